/*
 * Runs a two-way challenge-response handshake with a device over a Bluetooth link.
 * startDeviceAuthentication sets up the link, picks a random 32-bit value and sends it framed by
 * head and tail bytes. Replies arrive as local broadcasts, and onReceiverAuthData builds them up
 * into a 12-byte frame. A complete frame must carry the first six bytes of the salted digest of
 * the host value; the device's own value is then hashed the same way and sent back. A 3-second
 * handler timeout and onAuthFinish both test and clear mChecking, so the listener hears at most
 * one result per run.
 */
package com.honeywell.rfidservice;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miderix.api.cls.Comm_Bluetooth;
import com.honeywell.HoneyCMDHelper;
import com.honeywell.rfidservice.utils.HashUtil;
import com.honeywell.rfidservice.utils.Log;
import com.norrilin.ParamNames;

import java.security.SecureRandom;

class SecurityGuard {
    /**
     * These strings are passed to SetServiceUUIDs when authentication starts, and they match the
     * UUIDs BleConnector uses.
     */
    public static final String SERVICE_STR = "e093f3b5-00a3-a9e5-9eca-40016e0edc24";
    public static final String READ_CHAR_STR = "e093f3b5-00a3-a9e5-9eca-40026e0edc24";
    public static final String WRITE_CHAR_STR = "e093f3b5-00a3-a9e5-9eca-40036e0edc24";

    /**
     * Milliseconds before the posted timeout reports failure.
     */
    private static final int DEVICE_AUTH_TIMEOUT = 3000;

    private static final SecureRandom sRandom = new SecureRandom();

    private final int AUTH_MSG_HEAD = 0x55;
    private final int AUTH_MSG_TAIL = 0xAA;
    /**
     * Incoming frame layout: head at index 0, six digest bytes at 1..6, the device's big-endian
     * value at 7..10, and the tail at 11.
     */
    private final int AUTH_MSG_SIZE = 12;
    private final int AUTH_DATA_SIZE = 6;
    /**
     * Appended after the four value bytes before hashing, on both the checking side and the
     * sending side.
     */
    private final String AUTH_SALT = "&honRFID";

    /**
     * Host challenge, regenerated on each start; the incoming digest is checked against it.
     */
    private int mMyAuthVariable;
    private Handler mHandler = new Handler();
    private Comm_Bluetooth mComm;
    /**
     * True while a handshake runs; it blocks a second start and makes sure only one result is
     * reported.
     */
    private boolean mChecking;

    private LocalBroadcastManager mLocalBroadcastMgr;

    /**
     * Reassembly buffer, because one frame may arrive split across several broadcasts.
     */
    private byte[] mRecvAuthData = new byte[AUTH_MSG_SIZE];
    /**
     * Bytes filled so far; it is reset to 0 only when authentication starts.
     */
    private int mRecvAuthDataSize = 0;

    /**
     * Hands the byte array from the "data" extra of matching broadcasts to onReceiverAuthData.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("HON_RFID_RECV_AUTH_DATA")) {
                Log.e("ggg", "HON_RFID_RECV_AUTH_DATA");
                byte[] authData = intent.getByteArrayExtra("data");
                onReceiverAuthData(authData);
            }
        }
    };

    /**
     * Registers the receiver as soon as the object is built; release must be called to unregister
     * it.
     */
    public SecurityGuard(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("HON_RFID_RECV_AUTH_DATA");

        mLocalBroadcastMgr = LocalBroadcastManager.getInstance(context);
        mLocalBroadcastMgr.registerReceiver(mReceiver, filter);
    }

    public interface DeviceAuthListener {
        void onAuthFinish(boolean passed);
    }

    private DeviceAuthListener mListener;

    /**
     * Appends each chunk until 12 bytes are held. Example: chunks of 8 and 6 bytes leave sizeToDo
     * = 4 after the first, so the second is cut to 4 and the frame completes.
     */
    public void onReceiverAuthData(byte[] data) {
        Log.i("ggg", "onReceiverAuthData");
        Log.hexViewer("ggg", data);

        // The head is checked only on the first chunk; later chunks are appended without
        // inspection.
        if(mRecvAuthDataSize == 0 && (data[0] & 0x000000FF) != AUTH_MSG_HEAD) {
            Log.e("ggg", "Invalid msg head!");
            return;
        }

        int sizeToDo = AUTH_MSG_SIZE - mRecvAuthDataSize;
        int dataSize = data.length;

        // Bytes beyond the frame end are dropped, not kept for a later frame.
        if(data.length > sizeToDo) {
            Log.e("ggg", "Found redundant data, size = " + (data.length - sizeToDo));
            dataSize = sizeToDo;
        }

        System.arraycopy(data, 0, mRecvAuthData, mRecvAuthDataSize, dataSize);
        mRecvAuthDataSize += dataSize;

        if(mRecvAuthDataSize == AUTH_MSG_SIZE) {
            if((mRecvAuthData[AUTH_MSG_SIZE-1] & 0x000000FF) != AUTH_MSG_TAIL) {
                Log.e("ggg", "Invalid msg tail!");
                return;
            }

            byte[] authData = new byte[AUTH_DATA_SIZE];
            System.arraycopy(mRecvAuthData, 1, authData, 0, AUTH_DATA_SIZE);

            if(checkAuthData(mMyAuthVariable, authData)) {
                // Rebuilds the device value big-endian, e.g. bytes 00 00 01 02 give 258.
                int devAuthVariable = ((mRecvAuthData[7] & 0xFF) << 24) +
                        ((mRecvAuthData[8] & 0xFF) << 16) +
                        ((mRecvAuthData[9] & 0xFF) << 8) +
                        (mRecvAuthData[10] & 0xFF);

                Log.i("ggg", "Device auth variable is " + devAuthVariable);
                // Replying and reporting success happen only after the device has proved it knows
                // the salted digest of the host challenge.
                sendAuthData(devAuthVariable);
            } else {
                Log.i("ggg", "Device Authentication failed!");
                onAuthFinish(false);
            }

        } else {
            Log.i("ggg", "Need more date.");
        }
    }

    /**
     * Compares the first six digest bytes one by one; any other data length gives false.
     */
    private boolean checkAuthData(int authVariable, byte[] data) {
        boolean result = false;

        if(data.length == AUTH_DATA_SIZE) {
            byte[] hash = getAuthVariableHash(authVariable);
            Log.hexViewer("ggg", data);
            Log.hexViewer("ggg", hash);

            result = true;
            for(int i=0; i<AUTH_DATA_SIZE; i++) {
                if(data[i] != hash[i]) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Digest input is the variable's four bytes, high byte first, followed by the salt bytes; with
     * the 8-character salt that is 12 bytes.
     */
    private byte[] getAuthVariableHash(int variable) {
        byte[] val = AUTH_SALT.getBytes();
        byte[] auth_data = new byte[4+val.length];
        auth_data[0] = (byte) ((variable >> 24) & 0xFF);
        auth_data[1] = (byte) ((variable >> 16) & 0xFF);
        auth_data[2] = (byte) ((variable >> 8) & 0xFF);
        auth_data[3] = (byte) (variable & 0xFF);
        System.arraycopy(val, 0, auth_data, 4, val.length);

        return HashUtil.getSha1(auth_data);
    }

    /**
     * Scales nextDouble into [min, max]. For (0, Integer.MAX_VALUE) the bound is lowered by one,
     * so maxx - min + 1 equals MAX_VALUE instead of overflowing, and results fall in [0, MAX_VALUE
     * - 1]. Example: (1, 6) gives a range of 6 and results 1..6.
     */
    public static int getRandomNumber(int min, int max)
    {
        double maxx;

        if(min == 0 && max == Integer.MAX_VALUE) {
            maxx = max - 1;
        } else {
            maxx = max;
        }

        int rand = (int)(sRandom.nextDouble() * ((int) maxx - min + 1) + min);
        return rand;
    }

    /**
     * Does nothing once a result has been reported. Otherwise it removes the pending timeout so
     * that the timeout cannot report a second result.
     */
    private void onAuthFinish(boolean passed) {
        if(mChecking) {
            mChecking = false;
            mHandler.removeCallbacksAndMessages(null);
            if(mListener != null) {
                mListener.onAuthFinish(passed);
            }
        }
    }

    /**
     * Sends an 8-byte reply (head, six digest bytes, tail) and reports success straight after the
     * write. If the link is not connected, nothing is sent and the timeout later reports failure.
     */
    private void sendAuthData(int variable) {
        Log.i("ggg", "sendAuthData");
        if(mComm.ConnectState() == BluetoothProfile.STATE_CONNECTED) {
            byte[] hash = getAuthVariableHash(variable);
            int auth_msg_size = AUTH_DATA_SIZE + 2;
            byte[] send_data = new byte[auth_msg_size];
            send_data[0] = AUTH_MSG_HEAD;
            System.arraycopy(hash, 0, send_data, 1, AUTH_DATA_SIZE);
            // The cast is needed because the tail value 0xAA is above 127.
            send_data[auth_msg_size-1] = (byte) AUTH_MSG_TAIL;

            Log.hexViewer("ggg", send_data);
            mComm.writeCharacteristic(send_data,
                                HoneyCMDHelper.UUID_SEVICE,
                                HoneyCMDHelper.UUID_RFID_WRITE_CMD);

            onAuthFinish(true);
        }
    }

    /**
     * Sends the 6-byte challenge; nothing is sent if the link is down.
     */
    private void sendMyVariable() {
        if(mComm.ConnectState() == BluetoothProfile.STATE_CONNECTED) {
            // head, 4 bytes of the variable, tail
            byte[] send_data = new byte[6];
            send_data[0] = AUTH_MSG_HEAD;
            send_data[5] = (byte) AUTH_MSG_TAIL;
            int host_variable = mMyAuthVariable;

            Log.i("ggg", "My auth variable is " + host_variable);

            send_data[1] = (byte) ((host_variable >> 24) & 0xFF);
            send_data[2] = (byte) ((host_variable >> 16) & 0xFF);
            send_data[3] = (byte) ((host_variable >> 8) & 0xFF);
            send_data[4] = (byte) (host_variable & 0xFF);

            Log.hexViewer("ggg", send_data);
            mComm.writeCharacteristic(send_data,
                                HoneyCMDHelper.UUID_SEVICE,
                                HoneyCMDHelper.UUID_RFID_WRITE_CMD);
        }
    }

    public void release() {
        // Exceptions are printed rather than thrown, so release never throws to its caller.
        try {
            mLocalBroadcastMgr.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false and changes nothing while a run is in progress. The listener and link are
     * stored first because the timeout, the receiver and the send methods all read them.
     */
    public boolean startDeviceAuthentication(Comm_Bluetooth comm, DeviceAuthListener listener) {
        boolean result;

        if(mChecking) {
            result = false;
        } else {
            result = true;
            mChecking = true;
            mComm = comm;
            mListener = listener;
            // After 3000 ms this reports failure, unless a result was already reported.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mChecking) {
                        mChecking = false;
                        if (mListener != null) {
                            mListener.onAuthFinish(false);
                        }
                    }
                }
            }, DEVICE_AUTH_TIMEOUT);

            // Setup errors are only printed; the challenge is still sent, and the timeout covers a
            // link that fails.
            try {
                mComm.FindServices(2000);
                if (mComm.SetServiceUUIDs(SERVICE_STR, READ_CHAR_STR, WRITE_CHAR_STR)) {
                    mComm.Comm_SetParam(ParamNames.Communication_mode, 0);
                    mComm.SetFrameParams(0x14, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleared before the challenge goes out so that a reply is not appended to bytes left
            // over from an earlier run.
            mRecvAuthDataSize = 0;
            mMyAuthVariable = getRandomNumber(0, Integer.MAX_VALUE);
            sendMyVariable();
        }

        return result;
    }
}
