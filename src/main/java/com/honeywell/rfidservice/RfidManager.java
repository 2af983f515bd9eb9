/*
 * Client-side facade that binds to RfidService and forwards each call to its binder. create()
 * hands back an instance through a callback only once the binding is up, while getInstance()
 * returns a shared instance at once and binds in the background. Until the binder arrives,
 * mService is null, and forwarding methods return defaults such as false, null, 0,
 * STATE_DISCONNECTED or TriggerMode.RFID. Both construction paths restore the baud rate kept in
 * default SharedPreferences under "hostBaudRate" (default 230400) into Common, which builds the
 * serial port address.
 */
package com.honeywell.rfidservice;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.honeywell.rfidservice.utils.FotaUtil;
import com.honeywell.rfidservice.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class RfidManager {

    private static final String TAG = "RfidManager";

    /**
     * Null until onServiceConnected delivers the binder; checkService guards every forwarding call
     * on it.
     */
    private RfidService.MyBinder mService;
    /**
     * getInstance sets this only when it is null, while create replaces it each time its binding
     * connects.
     */
    private static RfidManager sInstance;
    private static Application mApplication;

    /**
     * Used by getInstance; the binding completes later, so the new instance starts without a
     * service.
     */
    private RfidManager(Context context) {
        init(context);
    }

    /**
     * Used by create; the binder is already in hand, so this instance is usable immediately.
     */
    private RfidManager(Context context, IBinder service) {
        this.mService = (RfidService.MyBinder) service;

        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context);
        int baudRate = preference.getInt("hostBaudRate", 230400);
        // A stored 0 is skipped and leaves Common's current rate as it is; an accepted rate is
        // also written back to preferences.
        if (baudRate != 0) {
            setHostBaudRate(baudRate);
        }

    }

    /**
     * Logs an error and returns false while unbound, and logs an info line on every successful
     * check.
     */
    private boolean checkService() {
        if (mService == null) {
            Log.e(TAG, "Service not started!");
            return false;
        }
        Log.i(TAG, "Service success started!");
        return true;
    }

    public static void create(Context context, final CreatedCallback callback) {
        final Context ctx = context.getApplicationContext();
        ServiceConnection conn = new ServiceConnection() {

            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.i(TAG, "create onServiceConnected");
                sInstance = new RfidManager(ctx, service);
                // If the binding is re-established, this runs again, replacing sInstance and
                // calling the callback once more.
                callback.onCreated(sInstance);
            }

            public void onServiceDisconnected(ComponentName name) {
                // Nothing is cleared here, so the instance keeps its old binder after a
                // disconnect.
                Log.i(TAG, "create onServiceDisconnected");
            }
        };

        // BIND_AUTO_CREATE starts RfidService if it is not already running.
        ctx.bindService(new Intent(ctx, RfidService.class), conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Cached after the first lookup; if the reflective lookup returns null, it is retried on the
     * next call.
     */
    private static Application getApplication() {
        if (mApplication == null) {
            mApplication = getApplicationInner();
        }
        return mApplication;
    }

    /**
     * Reaches the process's Application through ActivityThread by reflection, with no Context
     * needed; any failure is printed and null is returned.
     */
    private static Application getApplicationInner() {
        Application application = null;
        try {
            Class<?> activeThread = Class.forName("android.app.ActivityThread");
            Method currentApplication = activeThread.getDeclaredMethod("currentApplication");
            Method current = activeThread.getDeclaredMethod("currentActivityThread");
            Object thread = current.invoke(null);
            return (Application) currentApplication.invoke(thread);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return application;
    }

    /**
     * The context matters only on the first call; later calls return the cached instance whatever
     * context they pass.
     */
    public static RfidManager getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        if (sInstance == null) {
            sInstance = new RfidManager(context);
        }
        return sInstance;
    }

    /**
     * bindService is asynchronous, so mService is still null when init returns and is filled in by
     * the callback.
     */
    private void init(Context context) {
        Log.i(TAG, "init rfidmanager ts bindservice");
        final Context ctx = context.getApplicationContext();
        ServiceConnection conn = new ServiceConnection() {

            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.i(TAG, "onServiceConnected");
                mService = (RfidService.MyBinder) service;
            }

            public void onServiceDisconnected(ComponentName name) {
                Log.i(TAG, "onServiceDisconnected");
            }
        };

        ctx.bindService(new Intent(ctx, RfidService.class), conn, Context.BIND_AUTO_CREATE);

        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The default 230400 applies when nothing has been stored yet.
        int baudRate = preference.getInt("hostBaudRate", 230400);
        Log.i(TAG, "init baud:" + baudRate);

        if (baudRate != 0) {
            setHostBaudRate(baudRate);
        }
    }

    /**
     * VERBOSE lets every log level through, while INFO hides debug and verbose output.
     */
    private void setDebugMode(boolean flag) {
        Log.i(TAG, "setDebugMode(" + flag + ")");
        Log.level = flag ? android.util.Log.VERBOSE : android.util.Log.INFO;
    }

    /**
     * Persists the rate only when Common accepts it; commit writes synchronously. For 9600, Common
     * rejects it, nothing is stored and false is returned.
     */
    private boolean setHostBaudRate(int baudRate) {
        Log.i(TAG, "setHostBaudRate(" + baudRate + ")");
        if (Common.setHostBaudRate(baudRate)) {
            PreferenceManager.getDefaultSharedPreferences(getApplication()).edit()
                    .putInt("hostBaudRate", baudRate).commit();
            return true;
        }
        return false;
    }

    public void addEventListener(EventListener listener) {
        if (checkService()) {
            mService.addEventListener(listener);
        }
    }

    /**
     * Same null check as checkService, but without the success log line.
     */
    public boolean connect(Object params) {
        if (mService == null) {
            Log.e(TAG, "Service not started!");
            return false;
        }

        return mService.connect(params);
    }

    public void createReader() {
        if (checkService()) {
            mService.createReader();
        }
    }

    /**
     * Returns the service's result, or false when no service is bound.
     */
    public boolean disconnect() {
        if (checkService()) {
            return mService.disconnect();
        }
        return false;
    }

    public boolean enableBluetoothFota() {
        if (checkService()) {
            return mService.updateBluetoothFirmware();
        }
        return false;
    }

    @SuppressWarnings("rawtypes")
    public boolean firmwareUpdate(String path, RfidFirmwareUpdateListener listener) {
        if (checkService()) {
            return mService.firmwareUpdate(path, listener);
        }
        return false;
    }

    /**
     * Returns 0 while unbound, so callers cannot tell a missing service from a reading of 0.
     */
    public int getBatteryChargeCycle() {
        if (checkService()) {
            return mService.getBatteryChargeCycle();
        }
        return 0;
    }

    /**
     * Returns null while unbound.
     */
    public String getBatteryLevel() {
        if (checkService()) {
            return mService.getBatteryLevel();
        }
        return null;
    }

    public float getBatteryTemperature() {
        if (checkService()) {
            return mService.getBatteryTemperature();
        }
        return 0;
    }

    public String getBluetoothModuleHwVersion() {
        if (checkService()) {
            return mService.getBLEModuleHwVersion();
        }
        return null;
    }

    public String getBluetoothModuleSwVersion() {
        if (checkService()) {
            return mService.getBLEModuleSwVersion();
        }
        return null;
    }

    /**
     * While unbound the state reads as disconnected rather than unknown.
     */
    public ConnectionState getConnectionState() {
        if (checkService()) {
            return mService.getConnectionState();
        }
        return ConnectionState.STATE_DISCONNECTED;
    }

    /**
     * While unbound the mode reads as RFID.
     */
    public TriggerMode getTriggerMode() {
        if (checkService()) {
            return mService.getTriggerMode();
        }
        return TriggerMode.RFID;
    }

    public boolean isConnected() {
        if (checkService()) {
            return mService.isConnected();
        }
        return false;
    }

    public boolean isSerialDevice() {
        // Needs no bound service; the answer comes from the transport Common chose at class load.
        return Common.isSerialDevice();
    }

    /**
     * Opens the file and hands the stream to FotaUtil, closing it in finally; a missing file
     * returns false.
     */
    public boolean otaFileChecksum(String filepath) {
        InputStream is = null;
        boolean checksum = false;
        File file = new File(filepath);
        try {
            is = new FileInputStream(file);
            checksum = FotaUtil.otaFileChecksum(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return checksum;
    }

    public boolean readerAvailable() {
        if (checkService()) {
            return mService.readerAvailable();
        }
        return false;
    }

    public void removeEventListener(EventListener listener) {
        if (checkService()) {
            mService.removeEventListener(listener);
        }
    }

    public void setAutoReconnect(boolean flag) {
        if (checkService()) {
            mService.setAutoReconnect(flag);
        }
    }

    public boolean setBeeper(boolean flag, int mode, int times) {
        if (checkService()) {
            return mService.setBeeper(flag, mode, times);
        }
        return false;
    }

    public void setDevicePower(boolean flag) {
        // Uses a broadcast rather than the service, so it works while unbound.
        Intent intent = new Intent("com.honeywell.intent.action.RFID_POWER");
        intent.putExtra("powerOn", flag);
        getApplication().sendBroadcast(intent);
        try {
            // Blocks the calling thread for 200 ms after sending the broadcast.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public boolean setLEDBlink(boolean flag) {
        if (checkService()) {
            return mService.setLEDBlink(flag);
        }
        return false;
    }

    public void setTriggerMode(TriggerMode mode) {
        if (checkService()) {
            mService.setTriggerMode(mode);
        }
    }

    /**
     * Receives an instance whose service is already bound.
     */
    public interface CreatedCallback {
        void onCreated(RfidManager instance);
    }
}
