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
        public String targetName;
        public String targetAddress;
        public int timeout;
        public boolean fastMode;
        public boolean reportEnabled;
        public boolean retryEnabled;
        public boolean silent;
        public String pattern;
        public boolean autoConnect;
        public boolean debugEnabled;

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
        public void setTargetName(String targetName) {
            this.targetName = targetName;
        }

        @Override
        public void setTargetAddress(String targetAddress) {
            this.targetAddress = targetAddress;
        }

        @Override
        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        @Override
        public void setFastMode(boolean fastMode) {
            this.fastMode = fastMode;
        }

        @Override
        public void setReportEnabled(boolean enabled) {
            reportEnabled = enabled;
        }

        @Override
        public void setRetryEnabled(boolean enabled) {
            retryEnabled = enabled;
        }

        @Override
        public void setSilent(boolean silent) {
            this.silent = silent;
        }

        @Override
        public void setPattern(String pattern) {
            this.pattern = pattern;
        }

        @Override
        public void setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
        }

        @Override
        public void setDebugEnabled(boolean enabled) {
            debugEnabled = enabled;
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
