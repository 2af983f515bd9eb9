// Stand-in for the smart-kit scanner service (action com.smart.kit.service, package com.smart.kit)
// that fenrero.client.connection.BinderPoolManager binds, which no registry serves. Its binder pool
// hands out the scanner binder under code 0; the scanner stores the settings it is sent, keeps the
// event listeners added to it, and sends each code a test or run hands it (deliver) to them as the
// barcode event transaction. Called members only.
package com.smart.kit.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import scanner.core.remote.aidl.IBinderPool;
import scanner.core.remote.aidl.IScanner;
import scanner.core.remote.aidl.IScannerEventListener;

public class ScannerService extends Service {
    private static final String LISTENER_DESCRIPTOR = "com.smart.kit.service.onScannerEventListener";
    /** Transaction of the barcode event on the listener binder. */
    private static final int TRANSACTION_onBarcodeEvent = Binder.FIRST_CALL_TRANSACTION + 3;

    public final ScannerBinder scanner = new ScannerBinder();
    public final PoolBinder pool = new PoolBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return pool;
    }

    public class PoolBinder extends IBinderPool.Stub {
        PoolBinder() {
            attachInterface(this, "com.smart.kit.service.IBinderPool");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public IBinder queryBinder(int binderCode) {
            return binderCode == 0 ? scanner : null;
        }
    }

    public static class ScannerBinder extends IScanner.Stub {
        public final List<IBinder> listeners = new ArrayList<>();
        public boolean started;
        public String prefix;
        public String charset;
        public int scanResultMode;
        public boolean continuousScan;
        public boolean soundEnabled;
        public boolean scanning;
        public boolean vibratorEnabled;
        public String suffix;
        public boolean scanKeyEnabled;
        public boolean enterKey;

        ScannerBinder() {
            attachInterface(this, "com.smart.kit.service.IScanner");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void start() {
            started = true;
        }

        @Override
        public void stop() {
            started = false;
        }

        @Override
        public void addPrefix(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public void setCharset(String charset) {
            this.charset = charset;
        }

        @Override
        public void setScanResultMode(int mode) {
            scanResultMode = mode;
        }

        @Override
        public void continuousScan(boolean enabled) {
            continuousScan = enabled;
        }

        @Override
        public void enableSound(boolean enabled) {
            soundEnabled = enabled;
        }

        @Override
        public void scan(boolean enabled) {
            scanning = enabled;
        }

        @Override
        public void enableVibrator(boolean enabled) {
            vibratorEnabled = enabled;
        }

        @Override
        public void addSuffix(String suffix) {
            this.suffix = suffix;
        }

        @Override
        public void enableScanKey(boolean enabled) {
            scanKeyEnabled = enabled;
        }

        @Override
        public void addEnterKey(boolean enabled) {
            enterKey = enabled;
        }

        @Override
        public synchronized void addListener(IScannerEventListener listener) {
            listeners.add(listener.asBinder());
        }

        @Override
        public synchronized void removeListener(IScannerEventListener listener) {
            listeners.remove(listener.asBinder());
        }

        /** A code read by the scanner: sent to every listener as a one-way barcode event. */
        public synchronized void deliver(String code) throws RemoteException {
            for (IBinder listener : listeners) {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(LISTENER_DESCRIPTOR);
                    data.writeString(code);
                    listener.transact(TRANSACTION_onBarcodeEvent, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
