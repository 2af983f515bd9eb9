/*
 * Opens a BLE GATT connection to a device by MAC address and tells the inherited connection
 * listener when it connects or disconnects. bleConnect replaces any previous GATT client with a
 * new one. Once connected, the callback starts service discovery; on success, enableNotification
 * subscribes to the notify characteristic. Each callback ignores events from any GATT object other
 * than the current mBtGatt.
 */
package com.honeywell.rfidservice.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.honeywell.rfidservice.ConnectionListener;
import com.honeywell.rfidservice.Connector;
import com.honeywell.rfidservice.Message;
import com.honeywell.rfidservice.utils.Log;

import java.util.UUID;

public class BleConnector extends Connector {
    private final static String TAG = "BleConnector";

    /**
     * Same service and characteristic UUIDs that SecurityGuard passes to SetServiceUUIDs.
     */
    public final static UUID UART_SERVICE_UUID =
            UUID.fromString("e093f3b5-00a3-a9e5-9eca-40016e0edc24");

    public final static UUID UART_CHAR_NOTIFY_UUID =
            UUID.fromString("e093f3b5-00a3-a9e5-9eca-40026e0edc24");

    public final static UUID UART_CHAR_WRITE_UUID =
            UUID.fromString("e093f3b5-00a3-a9e5-9eca-40036e0edc24");

    /**
     * Standard Bluetooth Client Characteristic Configuration descriptor (0x2902); writing it turns
     * notifications on at the device.
     */
    public final static UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothManager mBtManager;
    private BluetoothAdapter mBtAdapter;
    private BluetoothGatt mBtGatt;


    public BleConnector(Context context) {
        init(context);
    }

    /**
     * On failure it only logs, which leaves mBtAdapter null; bleConnect checks for that and
     * refuses.
     */
    private void init(Context context) {
        if (mBtManager == null) {
            mBtManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBtManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return;
            }
        }

        mBtAdapter = mBtManager.getAdapter();
        if (mBtAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return;
        }
    }

    /**
     * Returning true means only that an attempt started; the outcome arrives later through
     * onConnectionStateChange.
     */
    public boolean bleConnect(Context context, String address) {
        if (mBtAdapter == null) {
            Log.e(TAG, "BluetoothAdapter not initialized!");
            return false;
        }

        if (address == null) {
            Log.e(TAG, "Mac address can't be null!");
            return false;
        }

        final BluetoothDevice device = mBtAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }

        // The old client is closed before it is replaced, which stops its callbacks and frees the
        // client; passing false to connectGatt asks for a direct connection.
        if (mBtGatt != null) {
            mBtGatt.close();
        }
        mBtGatt = device.connectGatt(context, false, mGattCallback);
        Log.i(TAG, "Trying to create a new BLE connection.");
        return true;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            Log.i(TAG, "onConnectionStateChange()    gatt = [" + gatt +
                    "], status = [" + status + "], newState = [" + newState + "]");

            // Filters out late events from a client that has already been replaced.
            if (mBtGatt != gatt) {
                Log.e(TAG, "GATT not match!");
                return;
            }

            String mac = gatt.getDevice().getAddress();

            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.i(TAG, "BLE connected, mac = " + mac);
                    if (mConnectionListener != null) {
                        mConnectionListener.onConnected(mac);
                    }

                    // Discovery starts only after the listener has been told of the connection;
                    // its result arrives in onServicesDiscovered.
                    Log.i(TAG, "Attempting to start service discovery: " + gatt.discoverServices());
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.i(TAG, "BLE disconnected, mac = " + mac);
                    gatt.close();
                    if (mConnectionListener != null) {
                        mConnectionListener.onDisconnected(mac);
                    }
                }
            } else {
                // Any failure status closes the client and is reported as a disconnect, whatever
                // newState says.
                Log.e(TAG, "******** status != BluetoothGatt.GATT_SUCCESS ********");
                gatt.close();
                if (mConnectionListener != null) {
                    mConnectionListener.onDisconnected(mac);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (mBtGatt != gatt) {
                Log.e(TAG, "GATT not match!");
                return;
            }

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Notifications can be enabled only here, after discovery, because getService
                // needs the discovered services.
                enableNotification(gatt);
            } else {
                Log.e(TAG, "******** onServicesDiscovered received: " + status + " ********");
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (mBtGatt != gatt) {
                Log.e(TAG, "GATT not match!");
                return;
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (mBtGatt != gatt) {
                Log.e(TAG, "GATT not match!");
                return;
            }
        }
    };

    /**
     * Needs two steps: setCharacteristicNotification enables local delivery, and writing
     * ENABLE_NOTIFICATION_VALUE to the CCCD tells the device to send. Returns false if the service
     * or characteristic is absent.
     */
    private boolean enableNotification(BluetoothGatt gatt) {
        Log.i(TAG, "enableNotification( " + gatt + " )");


        BluetoothGattService uartService = gatt.getService(UART_SERVICE_UUID);
        if(uartService == null) {
            Log.e(TAG, "******** Error: Uart service not found! ********");
            return false;
        }

        BluetoothGattCharacteristic notifyChar = uartService.getCharacteristic(UART_CHAR_NOTIFY_UUID);
        if(notifyChar == null) {
            Log.e(TAG, "******** Error: Tx characteristic not found! ********");
            return false;
        }

        gatt.setCharacteristicNotification(notifyChar,true);

        BluetoothGattDescriptor descriptor = notifyChar.getDescriptor(CCCD);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);

        return true;
    }


    /**
     * params must be the MAC address as a String; null or any other type is logged and returns
     * false.
     */
    @Override
    public boolean connect(Context context, Object params) {
        boolean result = false;
        String errorInfo = null;

        if (params == null) {
            errorInfo = "MAC address can't be null!";
        } else if (params instanceof String) {
            result = bleConnect(context, (String) params);
        } else {
            errorInfo = "Parameter should be a String object.";
        }

        if (errorInfo != null) {
            Log.e(TAG, errorInfo);
        }

        return result;
    }

    @Override
    public boolean send(Message message) {
        return false;
    }

    @Override
    public boolean disconnect() {
        // Only asks the device to disconnect; closing the client and notifying the listener happen
        // when the STATE_DISCONNECTED callback arrives. Returns false if no connection was ever
        // started.
        if (mBtGatt != null) {
            mBtGatt.disconnect();
            return true;
        } else {
            return false;
        }
    }
}
