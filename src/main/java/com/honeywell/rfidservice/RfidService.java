/*
 * Bound Android service that owns the link to an RFID reader, reached over Bluetooth LE through a
 * shared communication object or over a local serial port, and reports link, reader and trigger
 * events to registered listeners. Clients work through MyBinder: they connect, then call
 * createReader once connected, which builds a low-level reader and installs it into the long-lived
 * RfidReader by reflection. Connection changes arrive as local broadcasts. On connect, the service
 * discovers the device's Bluetooth services and, after a delay, reads the device flash to learn
 * the region and enabled hop frequencies, which are pushed to the reader when a reader is created.
 * An optional ConnectionDaemon reconnects to the last address after a drop and recreates the
 * reader. Listener iteration is guarded by the listener set, daemon state by the service instance,
 * and service discovery by a dedicated lock, because several worker threads perform it.
 */
package com.honeywell.rfidservice;

import android.app.Service;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miderix.api.cls.BlueTooth4_C;
import com.miderix.api.cls.Comm_Bluetooth;
import com.honeywell.HoneyCMDHelper;
import com.honeywell.rfidservice.rfid.FreqHopTable;
import com.honeywell.rfidservice.rfid.Region;
import com.honeywell.rfidservice.rfid.RfidReader;
import com.honeywell.rfidservice.rfid.RfidReaderException;
import com.honeywell.rfidservice.rfid.SilionBleReader;
import com.honeywell.rfidservice.rfid.SilionSerialReader;
import com.honeywell.rfidservice.utils.FotaUtil;
import com.honeywell.rfidservice.utils.Log;
import com.norrilin.HardWareDetector;
import com.norrilin.ParamNames;
import com.norrilin.Reader;
import com.norrilin.ReaderType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RfidService extends Service {

    private static final String TAG = "RfidService";

    private static final int AUTH_PHASE_SEND_VARIABLE = 0;
    private static final int AUTH_PHASE_SEND_AUTH_DATA = 1;

    /**
     * The three UUIDs are passed together to SetServiceUUIDs after each service discovery; a true
     * result from that call is what ends each discovery retry loop.
     */
    public static final String SERVICE_STR = "e093f3b5-00a3-a9e5-9eca-40016e0edc24";
    public static final String READ_CHAR_STR = "e093f3b5-00a3-a9e5-9eca-40026e0edc24";
    public static final String WRITE_CHAR_STR = "e093f3b5-00a3-a9e5-9eca-40036e0edc24";

    /**
     * One flag per entry of FreqHopTable.ALL_AVAILABLE, at the same index, true when that
     * frequency is enabled. Serial devices fill it from preferences and Bluetooth devices from the
     * flash reply; when filled from flash it may hold more flags than the table has entries.
     */
    private List<Boolean> mPropRegionFrequencies;

    private final String TRIGGER_MODE_PROP = "persist.vendor.hsm.trigger.mode";
    /**
     * Mode strings broadcast by setTriggerMode(String): internal when barcode scan is chosen, rfid
     * otherwise.
     */
    private final String TRIGGER_MODE_INTERNAL = "internal";
    private final String TRIGGER_MODE_RFID = "rfid";
    private final String TRIGGER_MODE_VALUE = "trigger_mode";
    public final String ACTION_TRIGGER_MODE_CHANGE = "com.honneywell.action.TRIGGER_MODE_CHANGE";

    /**
     * Reader created only by createReaderForFirmwareUpdate and used only by firmwareUpdate; it is
     * separate from mReader.
     */
    private Reader mReaderForFirmwareUpdate;
    private MyBinder mBinder = new MyBinder();
    /**
     * Shared Bluetooth communication object used for connecting, service discovery, flash access
     * and device queries, and as the transport of each Bluetooth raw reader.
     */
    public Comm_Bluetooth mComm_Bluetooth;
    /**
     * Handler on the thread that creates the service, used for the delayed flash read, the
     * daemon's reconnect timer and serial disconnect notifications.
     */
    private Handler mHandler = new Handler();

    /**
     * Registered listeners. Every iteration and change happens while synchronized on this set,
     * because notifications come from broadcast, handler and worker threads.
     */
    private Set<EventListener> mEventListenerSet = new HashSet<>();
    private ConnectionState mState;
    /**
     * True only from a connected broadcast until a disconnect. It separates a verified device from
     * a Bluetooth link that is merely up, and on Bluetooth it alone decides isConnected.
     */
    private boolean mDeviceVerified;
    /**
     * Long-lived reader object handed to listeners. Its low-level reader is swapped through
     * setRawReader instead of replacing this object, except when createReader(true) builds a new
     * one.
     */
    private RfidReader mReader = new RfidReader();
    /**
     * Auto-reconnect state, changed only under the service monitor; mConnDaemonRunning is true
     * exactly while mConnDaemon holds a daemon created by onReaderCreated or setAutoReconnect.
     */
    private boolean mAutoReconnect = false;
    private boolean mConnDaemonRunning = false;
    private ConnectionDaemon mConnDaemon;
    /**
     * Address of the last accepted connect: a MAC, or the serial port address. The daemon
     * reconnects to it, and its constructor rejects null, so a daemon can be built only after a
     * successful connect.
     */
    private String mPrevConnectedMac;
    /**
     * Connection flag for serial devices, set by the connect thread on success and cleared by
     * disconnect().
     */
    private boolean mSerialPortConnected;
    /**
     * Last raw reader installed into mReader. It is updated only when the reflective setRawReader
     * call succeeds; setFreqHopTable calls region and table methods on it.
     */
    private Object mRawReader;
    /**
     * Serializes each FindServices plus SetServiceUUIDs pair across the post-connect thread, the
     * createReader thread and the firmware path, so that discoveries do not overlap.
     */
    private Object mFindServicesLock = new Object();

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the daemon removes its pending reconnect callback from mHandler, so it cannot
        // fire after destruction.
        stopConnectionDaemon();
        // init registers the same receiver both locally and system-wide, so it is removed from
        // both here; each removal is wrapped so that one failure does not skip the other.
        try {
            mLocalBroadcastMgr.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener-style counterpart of the broadcast handling: it updates the state and the verified
     * flag, then notifies listeners, but does not touch the daemon or start a flash read.
     */
    private ConnectionListener mConnListener = new ConnectionListener() {
        @Override
        public void onConnected(Object deviceId) {
            setState(ConnectionState.STATE_CONNECTED);
            mDeviceVerified = true;
            synchronized (mEventListenerSet) {
                if (mEventListenerSet.size() > 0) {
                    for (EventListener listener : mEventListenerSet) {
                        listener.onDeviceConnected(deviceId);
                    }
                }
            }
        }

        @Override
        public void onDisconnected(Object deviceId) {
            setState(ConnectionState.STATE_DISCONNECTED);
            mDeviceVerified = false;
            synchronized (mEventListenerSet) {
                if (mEventListenerSet.size() > 0) {
                    for (EventListener listener : mEventListenerSet) {
                        listener.onDeviceDisconnected(deviceId);
                    }
                }
            }
        }
    };

    private LocalBroadcastManager mLocalBroadcastMgr;

    private void init() {
        Log.i(TAG, "RfidService    init()    " + Build.DEVICE);
        setState(ConnectionState.STATE_DISCONNECTED);

        // Connection, inventory and mode-switch actions come as local broadcasts; the trigger key
        // action is received through the system-wide registration below.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Common.ACTION_DEVICE_CONNECTED);
        intentFilter.addAction(Common.ACTION_DEVICE_DISCONNECTED);
        intentFilter.addAction(HoneyCMDHelper.ACTION_HONEY_BEGIN_INVENTORY);
        intentFilter.addAction(HoneyCMDHelper.ACTION_HONEY_STOP_INVENTORY);
        intentFilter.addAction(HoneyCMDHelper.ACTION_HONEY_MODE_SWITCH);

        mLocalBroadcastMgr = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastMgr.registerReceiver(mBroadcastReceiver, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction(Common.ACTION_TRIGGER_KEY);
        registerReceiver(mBroadcastReceiver, intentFilter);

        mComm_Bluetooth = new Comm_Bluetooth(this);

        // Serial devices have no flash reply, so the region and enabled frequencies come from the
        // preference keys __regionId and __freqs.
        if (isSerialDevice()) {
            readFrequencyInfo();
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            Log.i(TAG, "onReceive " + action);
            // On connect: mark the device verified, notify listeners with the mac extra, let a
            // running daemon recreate the reader, then start the delayed flash read and a
            // discovery thread.
            if (Common.ACTION_DEVICE_CONNECTED.equals(action)) {
                setState(ConnectionState.STATE_CONNECTED);
                mDeviceVerified = true;
                String mac = intent.getStringExtra("mac");

                Log.i(TAG, "Device connected: " + mac + "    listener.size=" + mEventListenerSet.size());
                synchronized (mEventListenerSet) {
                    if (mEventListenerSet.size() > 0) {
                        for (EventListener listener : mEventListenerSet) {
                            listener.onDeviceConnected(mac);
                        }
                    }
                }

                // Daemon fields are guarded by the service monitor; onConnected makes a running
                // daemon call createReader(false), which keeps the existing RfidReader instance.
                synchronized (RfidService.this) {
                    if (mConnDaemonRunning) {
                        mConnDaemon.onConnected();
                    }
                }

                // Clears mHasReadFlash and the region id at once, so a reader created before the
                // flash reply is parsed gets no region or frequency table applied.
                readFrequencyInfoFromFlash();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Up to 8 discovery attempts. The thread ends on the first attempt that
                        // finds services and where SetServiceUUIDs succeeds; an exception only
                        // moves on to the next attempt.
                        for (int i = 0; i < 8; i++) {
                            try {
                                synchronized (mFindServicesLock) {
                                    List<BlueTooth4_C.BLEServices> friendlyServices = mComm_Bluetooth.FindServices(200);
                                    if (friendlyServices != null) {
                                        if ((friendlyServices.size() > 0) &&
                                                mComm_Bluetooth.SetServiceUUIDs(SERVICE_STR, READ_CHAR_STR, WRITE_CHAR_STR))
                                        {
                                            return;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            } else if (Common.ACTION_DEVICE_DISCONNECTED.equals(action)) {
                // On disconnect: clear verification and the raw reader, reset the trigger mode to
                // RFID (which also broadcasts the rfid mode), notify listeners, then let a running
                // daemon schedule a reconnect.
                setState(ConnectionState.STATE_DISCONNECTED);
                mDeviceVerified = false;
                setRawReader(null);
                setTriggerMode(TriggerMode.RFID);

                String mac = intent.getStringExtra("mac");
                Log.i(TAG, "Device disconnected: " + mac + "    listener.size=" + mEventListenerSet.size());
                synchronized (mEventListenerSet) {
                    if (mEventListenerSet.size() > 0) {
                        for (EventListener listener : mEventListenerSet) {
                            listener.onDeviceDisconnected(mac);
                        }
                    }
                }

                synchronized (RfidService.this) {
                    if (mConnDaemonRunning) {
                        mConnDaemon.onDisconnected();
                    }
                }
            } else if (HoneyCMDHelper.ACTION_HONEY_BEGIN_INVENTORY.equals(action)) {
                onTrigger(true);
            } else if (HoneyCMDHelper.ACTION_HONEY_STOP_INVENTORY.equals(action)) {
                onTrigger(false);
            } else if (HoneyCMDHelper.ACTION_HONEY_MODE_SWITCH.equals(action)) {
                // A missing mode extra counts as RFID, and any value other than MODE_RFID is
                // reported as barcode scan. Only listeners are told; the communication object's
                // mode is not changed here.
                final int mode = intent.getIntExtra("mode", HoneyCMDHelper.MODE_RFID);
                synchronized (mEventListenerSet) {
                    if (mEventListenerSet.size() > 0) {
                        for (EventListener listener : mEventListenerSet) {
                            listener.onTriggerModeSwitched(mode == HoneyCMDHelper.MODE_RFID
                                    ?
                                    TriggerMode.RFID
                                    :
                                    TriggerMode.BARCODE_SCAN);
                        }
                    }
                }
            } else if (Common.ACTION_TRIGGER_KEY.equals(action)) {
                Log.i(TAG, "ACTION_TRIGGER_KEY");
                KeyEvent event = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                if (event == null) return;

                // Repeats from a held key are dropped, so one press gives one onTrigger(true) and
                // the release gives one onTrigger(false).
                if (event.getRepeatCount() != 0) return;

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    onTrigger(true);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    onTrigger(false);
                }
            }
        }
    };

    /**
     * Returns whether the connect request was accepted, not whether the device is ready. Bluetooth
     * completion arrives later as ACTION_DEVICE_CONNECTED; the serial path always returns true and
     * reports its result through listeners.
     */
    private boolean connect(Object deviceId) {
        if (isSerialDevice()) {
            return connectSerialPortDevice(deviceId);
        } else {
            String errMsg = null;
            if (deviceId == null) {
                errMsg = "MAC address can't be null!";
            } else if (!(deviceId instanceof String)) {
                errMsg = "Parameter should be a String object.";
            } else {

                Log.i(TAG, "connect(" + deviceId + ")");

                // A return of 0 means the request was accepted, and only then is the MAC
                // remembered as the reconnect target. Any other value is logged and yields false.
                int ret = mComm_Bluetooth.Connect((String)deviceId, 4);
                if (ret == 0) {
                    mPrevConnectedMac = (String) deviceId;
                    return true;
                }
                errMsg = "connect()    ret = " + ret;
            }

            Log.e(TAG, errMsg);
            return false;
        }
    }

    /**
     * Opens the serial reader on a worker thread and returns true at once. Success installs a
     * serial raw reader into mReader and calls onDeviceConnected(null); failure calls
     * onDeviceDisconnected with the error's name. This path sends no broadcast itself, so the
     * daemon is not notified.
     */
    private boolean connectSerialPortDevice(Object deviceId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long t = System.currentTimeMillis();

                // Recreates the reader object if it is null, so setRawReader below has a target.
                if (mReader == null) {
                    mReader = new RfidReader();
                }
                com.daltavel.api.cls.Reader rawReader = new com.daltavel.api.cls.Reader();
                com.daltavel.api.cls.Reader.READER_ERR ret = rawReader.InitReader_Notype(Common.getSerialPortAddress(), 1);
                Log.i(TAG, "Connect serial port, ret is: " + ret.toString() + "    spend time: " + (System.currentTimeMillis() - t)
                        + " address=" + Common.getSerialPortAddress());

                if (ret == com.daltavel.api.cls.Reader.READER_ERR.MT_OK_ERR) {
                    mSerialPortConnected = true;
                    // The port address also serves as the reconnect target.
                    mPrevConnectedMac = Common.getSerialPortAddress();

                    SilionSerialReader uhfReader = new SilionSerialReader(rawReader, getApplication());
                    setRawReader(uhfReader);
                    synchronized (mEventListenerSet) {
                        for (EventListener listener : mEventListenerSet) {
                            listener.onDeviceConnected(null);
                        }
                    }
                } else {
                    Log.e(TAG, "Failed to connected: " + ret.toString());
                    synchronized (mEventListenerSet) {
                        for (EventListener listener : mEventListenerSet) {
                            listener.onDeviceDisconnected(ret.toString());
                        }
                    }
                }
            }
        }).start();

        return true;
    }

    /**
     * Builds a raw reader for the current link and reports the result to listeners; it does
     * nothing when not connected. Serial devices already got their raw reader at connect time, so
     * that branch only notifies listeners and applies the stored frequencies.
     */
    private void createReader(boolean release) {
        if (isConnected()) {
            if (isSerialDevice()) {
                synchronized (mEventListenerSet) {
                    for (EventListener listener : mEventListenerSet) {
                        listener.onReaderCreated(true, mReader);
                    }
                }

                resetRegionFreq();
            } else {
                // With release set (the binder path), the old RfidReader is released and replaced.
                // The daemon passes false, so the instance listeners already hold receives the new
                // raw reader.
                if (release) {
                    if (mReader != null) {
                        mReader.release();
                    }
                    mReader = new RfidReader();
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean succ = false;
                        // Three attempts, each a discovery with argument 2000 followed by
                        // SetServiceUUIDs. The first attempt whose UUIDs are set configures the
                        // link and builds the reader; an exception only uses up that attempt.
                        int remaining = 3;

                        while (remaining-- > 0) {
                            try {
                                boolean servicesSet;
                                synchronized (mFindServicesLock) {
                                    mComm_Bluetooth.FindServices(2000);
                                    servicesSet = mComm_Bluetooth.SetServiceUUIDs(SERVICE_STR, READ_CHAR_STR, WRITE_CHAR_STR);
                                }
                                if (servicesSet) {
                                    // Link setup before Reader.Create: communication mode 0 and
                                    // frame parameters 20 and 100. The firmware path uses mode 2
                                    // instead.
                                    mComm_Bluetooth.Comm_SetParam(ParamNames.Communication_mode, 0);
                                    mComm_Bluetooth.SetFrameParams(20, 100);

                                    Reader rawReader = Reader.Create(ReaderType.AntTypeE.valueOf(1), mComm_Bluetooth);

                                    SilionBleReader uhfReader = new SilionBleReader(rawReader);
                                    setRawReader(uhfReader);
                                    succ = true;
                                    break;
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Exception on create reader: " + e.toString());
                                e.printStackTrace();
                            }
                        }

                        // The result is reported on this worker thread either way; onReaderCreated
                        // also manages the daemon and applies the flash-derived frequencies.
                        try {
                            if (succ) {
                                onReaderCreated(true, mReader);
                            } else {
                                onReaderCreated(false, null);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "Exception on notify reader created: " + e.toString());
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Blocking counterpart used for firmware loading. It makes the same three discovery attempts
     * but sets communication mode 2 and the module type, and stores the reader in
     * mReaderForFirmwareUpdate. Returns false when not connected or when every attempt fails.
     */
    private boolean createReaderForFirmwareUpdate() {
        if (isConnected()) {
            int remaining = 3;
            while  (remaining-- > 0 ) {
                try {
                    boolean succ;
                    synchronized (mFindServicesLock) {
                        mComm_Bluetooth.FindServices(2000);
                        succ = mComm_Bluetooth.SetServiceUUIDs(SERVICE_STR, READ_CHAR_STR, WRITE_CHAR_STR);
                    }
                    if (succ) {
                        mComm_Bluetooth.Comm_SetParam(ParamNames.Communication_mode, 2);
                        mComm_Bluetooth.Comm_SetParam(ParamNames.Communication_module, HardWareDetector.Module_Type.MODOULE_SLR5300);
                        mComm_Bluetooth.SetFrameParams(20, 100);

                        mReaderForFirmwareUpdate = Reader.Create(ReaderType.AntTypeE.valueOf(1), mComm_Bluetooth);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Copies the firmware to temp_ota.bin under the app's external files directory, builds the
     * firmware reader, then loads the copy with the listener. Returns true only when FirmwareLoad
     * returns without throwing; a failed copy or failed reader creation returns false after
     * logging.
     */
    private boolean firmwareUpdate(String fwFilePath, RfidFirmwareUpdateListener listener) {
        String otaFilePath = getExternalFilesDir("").getPath() + "/temp_ota.bin";
        Log.d(TAG, "Try to save ota file to: " + otaFilePath);
        if (FotaUtil.saveFirmwareToNewFile(fwFilePath, otaFilePath)) {
            if (createReaderForFirmwareUpdate()) {
                try {
                    mReaderForFirmwareUpdate.FirmwareLoad(otaFilePath, listener);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                Log.e(TAG, "Failed to create reader for firmware update!");
            }
        } else {
            Log.e(TAG, "Failed to handle the firmware file!");
        }

        return false;
    }

    /**
     * Serial devices are simply connected or not. On Bluetooth, a link reported as connected
     * counts as STATE_CONNECTED only after the connected broadcast has set mDeviceVerified; before
     * that it reads as STATE_CONNECTING, and any other link state is disconnected.
     */
    private ConnectionState getConnectionState() {
        if (isSerialDevice()) {
            return mSerialPortConnected ? ConnectionState.STATE_CONNECTED : ConnectionState.STATE_DISCONNECTED;
        } else {
            int connState = mComm_Bluetooth.ConnectState();
            if (connState == BluetoothProfile.STATE_CONNECTED) {
                if (mDeviceVerified) {
                    return ConnectionState.STATE_CONNECTED;
                } else {
                    return ConnectionState.STATE_CONNECTING;
                }
            } else if (connState == BluetoothProfile.STATE_CONNECTING) {
                return ConnectionState.STATE_CONNECTING;
            } else {
                return ConnectionState.STATE_DISCONNECTED;
            }
        }
    }

    private byte[] getFlashProcessResult() {
        return mComm_Bluetooth.getFlashProcessResult();
    }

    /**
     * Logs on every call; the answer comes from Common.
     */
    private boolean isSerialDevice() {
        Log.i(TAG, "isSerialDevice=" + Common.isSerialDevice());
        return Common.isSerialDevice();
    }

    private boolean isConnected() {
        if (isSerialDevice()) {
            return mSerialPortConnected;
        } else {
            return mDeviceVerified;
        }
    }

    /**
     * Runs on the createReader worker thread. Success replaces any daemon with a fresh one when
     * auto-reconnect is on; failure while a daemon runs calls disconnect(), which stops the
     * daemon. Listeners are then notified and the region frequencies re-applied.
     */
    private void onReaderCreated(boolean succ, RfidReader reader) {
        Log.i(TAG, "onReaderCreated()    succ=" + succ + "    reader=" + reader);
        synchronized (RfidService.this) {
            if (succ) {
                stopConnectionDaemon();
                if (mAutoReconnect) {
                    Log.i(TAG, "Create connection daemon.");
                    mConnDaemonRunning = true;
                    mConnDaemon = new ConnectionDaemon(mPrevConnectedMac, mHandler);
                }
            } else {
                if (mConnDaemonRunning) {
                    disconnect();
                }
            }
        }

        synchronized (mEventListenerSet) {
            if (mEventListenerSet.size() > 0) {
                for (EventListener listener : mEventListenerSet) {
                    listener.onReaderCreated(succ, reader);
                }
            }
        }

        resetRegionFreq();
    }

    private void onTrigger(boolean pressed) {
        synchronized (mEventListenerSet) {
            if (mEventListenerSet.size() > 0) {
                for (EventListener listener : mEventListenerSet) {
                    listener.onRfidTriggered(pressed);
                }
            }
        }
    }

    /**
     * mHasReadFlash is set even when nothing is stored; the flag list then stays empty and
     * resetRegionFreq returns early. Otherwise a table entry is enabled when its value appears in
     * the comma list, and non-numeric items are skipped. For example, with table [A, B, C] and
     * stored "C,A,x", the flags become [true, false, true].
     */
    private void readFrequencyInfo() {
        mHasReadFlash = true;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Common.regionId = sp.getInt("__regionId", 0);
        String freqs = sp.getString("__freqs", "");
        Log.i(TAG, "readFrequencyInfo()    regionId=" + Common.regionId + "    freqs=" + freqs);

        mPropRegionFrequencies = new ArrayList<>();
        if (freqs != null && !freqs.isEmpty()) {
            String[] fs = freqs.split(",");
            int[] freqFromTable = FreqHopTable.ALL_AVAILABLE;
            List<Integer> tempFs = new ArrayList<>();
            for (int i = 0; i < fs.length; ++i) {
                try {
                    tempFs.add(Integer.parseInt(fs[i]));
                } catch (NumberFormatException e) {
                }
            }

            for (int i = 0; i < freqFromTable.length; ++i) {
                boolean isEnabled = false;
                for (int e : tempFs) {
                    if (freqFromTable[i] == e) {
                        isEnabled = true;
                        break;
                    }
                }

                mPropRegionFrequencies.add(isEnabled);
            }
        }
    }

    /**
     * Turns the flags into the list of enabled table values and installs it, with the current
     * region, through setFreqHopTable. Flag i pairs with table entry i, so flags beyond the table
     * length are never read, and nothing is set when no entry is enabled.
     */
    private void resetRegionFreq() {
        Log.d(TAG, "resetRegionFreq()    mHasReadFlash=" + mHasReadFlash);

        //读取到手持设备信息才会重设频率
        if (mHasReadFlash) {
            try {
                int[] freqFromTable = FreqHopTable.ALL_AVAILABLE;
                if (freqFromTable.length < 1) return;

                if (mPropRegionFrequencies.size() < 1) return;

                ArrayList<Integer> freqList = new ArrayList<>();
                for (int i = 0; i < freqFromTable.length; ++i) {
                    if (mPropRegionFrequencies.get(i)) {
                        Log.d(TAG, "available freq " + i + " : " + freqFromTable[i]);
                        freqList.add(freqFromTable[i]);
                    }
                }

                if (freqList.size() > 0) {
                    Log.d(TAG, "Set freq hop table,    size=" + freqList.size());
                    setFreqHopTable(freqList);
                }
            } catch (Exception e) {
                // Any failure here, such as too few flags for the table, is logged and leaves the
                // reader's table unchanged.
                e.printStackTrace();
                Log.e(TAG, "resetRegionFreq() Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Whether mPropRegionFrequencies and Common.regionId hold parsed values; it gates
     * resetRegionFreq. readFrequencyInfo or a valid flash reply sets it, and the start of each
     * Bluetooth flash read clears it.
     */
    private boolean mHasReadFlash = false;

    /**
     * Waits 1000 ms on mHandler, then polls the device flash on a worker thread for up to five
     * rounds. Each round sends a request, waits 10 ms, fetches the reply and accepts it only if it
     * is exactly 34 bytes starting with 0x55 0xAA; otherwise it waits 100 ms and retries.
     */
    private void readFrequencyInfoFromFlash() {
        Log.d(TAG, "readFrequencyInfoFromFlash()");
        mHasReadFlash = false;
        Common.regionId = -1;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        byte cmd1[] = null;

                        boolean succ = false;
                        int remaining = 5;
                        while (remaining-- > 0) {
                            sendReadFlash();
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            cmd1 = getFlashProcessResult();
                            Log.hexViewer(TAG, cmd1);
                            if (cmd1 != null && cmd1.length == 34) {
                                if ((cmd1[0] & 0xFF) == 0x55 && (cmd1[1] & 0xFF) == 0xAA) {
                                    succ = true;
                                    break;
                                }
                            }

                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        if (succ) {
                            // Byte 2 is the index into Region.values(). An out-of-range index
                            // returns with mHasReadFlash still false, so no frequencies are
                            // applied.
                            Common.regionId = cmd1[2] & 0xFF;
                            if (Common.regionId >= Region.values().length) {
                                Log.e(TAG, "Invalid region id: " + Common.regionId);
                                return;
                            }

                            mPropRegionFrequencies = new ArrayList<>();
                            int freqCount = 0;

                            // One bit per frequency of the table, starting at byte 3
                            int[] freqFromTable = FreqHopTable.ALL_AVAILABLE;
                            // Bitmap length in bytes, rounded up. A 50-entry table needs 50/8 = 6
                            // full bytes plus one, so bytes 3 to 9 are read and 56 flags are
                            // produced, the last 6 lying beyond the table.
                            int byteLen = freqFromTable.length / 8;
                            if (freqFromTable.length % 8 != 0) {
                                byteLen++;
                            }

                            int idx = 0;
                            for (int i = 0; i < byteLen; ++i) {
                                int freqs = cmd1[i + 3] & 0xFF;
                                for (int j = 0; j < 8; ++j) {
                                    // Bit j of bitmap byte i, least significant bit first, sets
                                    // flag i*8+j. For example, a first bitmap byte of 0x05 enables
                                    // table entries 0 and 2.
                                    boolean isAvailable = (freqs >> j & 1) == 1;
                                    mPropRegionFrequencies.add(idx++, isAvailable);
                                    freqCount += isAvailable ? 1 : 0;
                                }
                            }

                            Log.d(TAG, "Common.regionId = " + Common.regionId + "    Frequencies count = " + freqCount);
                            // Set only after the flag list is fully built.
                            mHasReadFlash = true;
                        }
                    }
                }).start();
            }
        }, 1000);
    }

    private boolean sendReadFlash() {
        return mComm_Bluetooth.sendReadFlash();
    }

    /**
     * For internal use.
     * @param freqList Frequency list.
     */
    private void setFreqHopTable(ArrayList<Integer> freqList) {
        // Needs an installed raw reader; after setRawReader(null) on disconnect, this only logs
        // and returns.
        if (mRawReader == null) {
            Log.e(TAG, "Raw reader not exist!");
            return;
        }

        try {
            Method method = null;

            //region
            Region region = Region.values()[Common.regionId];
            // Both lookups use getDeclaredMethod on the raw reader's own class, so that class must
            // declare doSetRegion and doSetFreqHopTable itself; an inherited method raises
            // NoSuchMethodException. The region is set before the table, and Common.regionId must
            // be a valid index into Region.values().
            method = mRawReader.getClass().getDeclaredMethod("doSetRegion", Region.class);
            method.setAccessible(true);
            method.invoke(mRawReader, region);

            //frequency
            method = mRawReader.getClass().getDeclaredMethod("doSetFreqHopTable", List.class);
            method.setAccessible(true);
            method.invoke(mRawReader, freqList);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.e(TAG, "NoSuchMethodException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(TAG, "IllegalAccessException: " + e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Throwable t = e.getCause();
            if (t instanceof RfidReaderException) {
                Log.e(TAG, "RfidReaderException: " + t.getMessage());
            }
        }
    }

    /**
     * Installs rawReader into mReader through its setRawReader(RawReader) method, found by
     * reflection; passing null detaches the current one. mRawReader changes only when the call
     * succeeds, and each failure is printed and logged.
     */
    private void setRawReader(Object rawReader) {
        Log.d(TAG, "setRawReader(" + rawReader + ")");
        try {
            Method method = null;
            Class<?> c = Class.forName("com.honeywell.rfidservice.rfid.RawReader");
            method = mReader.getClass().getDeclaredMethod("setRawReader", c);
            method.setAccessible(true);
            method.invoke(mReader, rawReader);

            mRawReader = rawReader;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "ClassNotFoundException: " + e.getMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.e(TAG, "NoSuchMethodException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(TAG, "IllegalAccessException: " + e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Throwable t = e.getCause();
            Log.e(TAG, "InvocationTargetException: " + t.getMessage());
        }
    }

    private void setState(ConnectionState state) {
        mState = state;
    }

    private ConnectionState getState() {
        return mState;
    }

    /**
     * 0: RFID
     * 1: barcode scan
     * */
    private void setTriggerMode(TriggerMode triggerMode) {
        // Sets the mode on the communication object, then broadcasts it system-wide: RFID maps to
        // rfid and barcode scan to internal.
        mComm_Bluetooth.setCurrentMode(triggerMode == TriggerMode.RFID ? HoneyCMDHelper.MODE_RFID : HoneyCMDHelper.MODE_SCANNER);
        setTriggerMode(triggerMode == TriggerMode.RFID ? TRIGGER_MODE_RFID : TRIGGER_MODE_INTERNAL);
    }

    /**
     * Broadcasts ACTION_TRIGGER_MODE_CHANGE with the mode under trigger_mode. Null, or any value
     * other than the two known strings, sends nothing.
     */
    private void setTriggerMode(String mode) {
        android.util.Log.i(TAG, "setTriggerMode mode=" + mode);
        if (mode == null) {
            return;
        }

        Intent intent = new Intent(ACTION_TRIGGER_MODE_CHANGE);
        String triggerMode;
        if (mode.equals(TRIGGER_MODE_INTERNAL)) {
            triggerMode = TRIGGER_MODE_INTERNAL;
        } else if (mode.equals(TRIGGER_MODE_RFID)) {
            triggerMode = TRIGGER_MODE_RFID;
        } else {
            android.util.Log.e(TAG, "Err trigger mode value");
            return;
        }
        intent.putExtra(TRIGGER_MODE_VALUE, triggerMode);
        sendBroadcast(intent);
    }

    /**
     * Can be called repeatedly: under the service monitor, which is reentrant, it clears the
     * running flag and stops and drops any daemon. Callers already holding that monitor, such as
     * onReaderCreated and setAutoReconnect, can therefore call it.
     */
    private void stopConnectionDaemon() {
        Log.i(TAG, "stopConnectionDaemon()");
        synchronized (RfidService.this) {
            mConnDaemonRunning = false;
            if (mConnDaemon != null) {
                mConnDaemon.stop();
                mConnDaemon = null;
            }
        }
    }

    private boolean wirteFlash(byte bt[]) {
        return mComm_Bluetooth.wirteFlash(bt);
    }

    /**
     * Client interface returned by onBind; each call forwards to the service or straight to the
     * communication object.
     */
    public class MyBinder extends Binder {
        public void addEventListener(EventListener l) {
            synchronized (mEventListenerSet) {
                mEventListenerSet.add(l);
            }
        }

        public boolean connect(Object deviceId) {
            return RfidService.this.connect(deviceId);
        }

        /**
         * Always releases and replaces mReader; the outcome arrives through onReaderCreated.
         */
        public void createReader() {
            RfidService.this.createReader(true);
        }

        public boolean disconnect() {
            return RfidService.this.disconnect();
        }

        public boolean firmwareUpdate(String firmwareFilePath, RfidFirmwareUpdateListener listener) {
            return RfidService.this.firmwareUpdate(firmwareFilePath, listener);
        }

        public String getBLEModuleHwVersion() {
            return mComm_Bluetooth.getBLEModuleHwVersion();
        }

        public String getBLEModuleSwVersion() {
            return mComm_Bluetooth.getBLEModuleSwVersion();
        }

        /**
         * Parses the reported count; null or non-numeric text yields 0.
         */
        public int getBatteryChargeCycle() {
            String cycle = mComm_Bluetooth.getBatteryChargeCycle();
            try {
                return Integer.valueOf(cycle);
            } catch (Exception e) {
            }

            return 0;
        }

        public String getBatteryLevel() {
            return mComm_Bluetooth.getBatteryLevel();
        }

        /**
         * Parses the reported temperature; any parse failure, including null, yields 0f.
         */
        public float getBatteryTemperature() {
            String t = mComm_Bluetooth.getBatteryTemperature();
            try {
                return Float.valueOf(t);
            } catch (Exception e) {
            }

            return 0f;
        }

        public ConnectionState getConnectionState() {
            return RfidService.this.getConnectionState();
        }

        /**
         * Read from the communication object's current mode, which setTriggerMode writes.
         */
        public TriggerMode getTriggerMode() {
            return mComm_Bluetooth.getCurrentMode() == HoneyCMDHelper.MODE_RFID ? TriggerMode.RFID : TriggerMode.BARCODE_SCAN;
        }

        public boolean isConnected() {
            return RfidService.this.isConnected();
        }

        public boolean isSerialDevice() {
            return RfidService.this.isSerialDevice();
        }

        /**
         * True only while the reader object exists and reports itself available.
         */
        public boolean readerAvailable() {
            return mReader != null && mReader.available();
        }

        public void removeEventListener(EventListener l) {
            synchronized (mEventListenerSet) {
                mEventListenerSet.remove(l);
            }
        }

        /**
         * Enabling starts a daemon at once only if a reader is available and none is running;
         * otherwise the next successful onReaderCreated starts one. Disabling stops any daemon.
         */
        public void setAutoReconnect(boolean enabled) {
            Log.i(TAG, "setAutoReconnect(" + enabled + ")");
            synchronized (RfidService.this) {
                mAutoReconnect = enabled;
                if (enabled) {
                    if (mReader.available() && !mConnDaemonRunning) {
                        Log.i(TAG, "Create connection daemon.");
                        mConnDaemonRunning = true;
                        mConnDaemon = new ConnectionDaemon(mPrevConnectedMac, mHandler);
                    }
                } else {
                    stopConnectionDaemon();
                }
            }
        }

        /**
         * count and cycleMs are cast to byte, keeping only the low 8 bits, so 300 is sent as 44.
         */
        public boolean setBeeper(boolean on, int count, int cycleMs) {
            return mComm_Bluetooth.setBeeper((byte)(on ? 1 : 0), (byte)count, (byte)cycleMs);
        }

        public boolean setLEDBlink(boolean on) {
            return mComm_Bluetooth.setLEDBlink((byte)(on ? 1 : 0));
        }

        public void setTriggerMode(TriggerMode triggerMode) {
            RfidService.this.setTriggerMode(triggerMode);
        }

        public boolean updateBluetoothFirmware() {
            return mComm_Bluetooth.doBluetoothFotaUpdate();
        }
    }

    /**
     * Reconnect helper bound to one address. The service forwards connected and disconnected
     * broadcasts to it. After a disconnect it retries every 3000 ms on the handler until connect()
     * accepts the request; after a connect it recreates the reader. stop() is final, because
     * nothing sets run back to true.
     */
    public class ConnectionDaemon {
        private static final int RECONNECT_RETRY_INTERVAL = 3000;

        /**
         * Volatile because stop() runs on worker threads while the retry runnable runs on the
         * handler thread.
         */
        private volatile boolean run;
        private String mac;
        private Handler handler;

        private ConnectionDaemon(String mac, Handler handler) {

            if (mac == null)
                throw new IllegalArgumentException("The MAC cannot be null!");

            this.run = true;
            this.mac = mac;
            this.handler = handler;
        }

        private void onConnected() {
            if (run) {
                Log.i(TAG, "== Attempt to create reader ==");
                RfidService.this.createReader(false);
            }
        }

        private void onDisconnected() {
            if (run) {
                startTimer();
            }
        }

        /**
         * Removing first keeps at most one pending retry of this runnable.
         */
        private void startTimer() {
            stopTimer();
            handler.postDelayed(mReconnectRunnable, RECONNECT_RETRY_INTERVAL);
        }

        private void stop() {
            run = false;
            stopTimer();
        }

        private void stopTimer() {
            handler.removeCallbacks(mReconnectRunnable);
        }

        private Runnable mReconnectRunnable = new Runnable() {
            @Override
            public void run() {
                if (run) {
                    Log.i(TAG, "======== Attempt to reconnect ========");
                    // Drops any half-open link before retrying. A rejected connect reschedules; an
                    // accepted one waits for the next connected or disconnected broadcast to
                    // continue.
                    mComm_Bluetooth.DisConnect();
                    if (!RfidService.this.connect(mac)) {
                        startTimer();
                    }
                }
            }
        };
    }

    /**
     * Public, and also used by onReaderCreated. Serial: clears the flag, releases the reader
     * object, notifies listeners with null on the handler thread and returns true. Bluetooth:
     * stops the daemon first so the coming disconnected broadcast does not schedule a reconnect,
     * detaches the raw reader, and returns whether DisConnect returned 0.
     */
    public boolean disconnect() {
        Log.i(TAG, "disconnect()");
        mDeviceVerified = false;

        if (isSerialDevice()) {
            mSerialPortConnected = false;
            mReader.release();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mEventListenerSet) {
                        for (EventListener listener : mEventListenerSet) {
                            listener.onDeviceDisconnected(null);
                        }
                    }
                }
            });
            return true;
        }

        stopConnectionDaemon();
        setRawReader(null);
        return mComm_Bluetooth.DisConnect() == 0;
    }
}
