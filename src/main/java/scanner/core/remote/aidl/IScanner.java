/*
 * Client-side binding for a remote scanner service, covering start and stop, scan options, prefix,
 * suffix, charset, result mode and the registration of event listeners. The proxy uses two calling
 * styles: start, stop, addListener and removeListener make blocking calls with a reply parcel and
 * rethrow remote exceptions, while every other method sends a one-way call with no reply, so it
 * returns without waiting and a remote failure is not reported to the caller. Listeners are sent
 * as binders so the remote side can call back into this process through IScannerEventListener.
 * Each call's transaction constant selects the remote method.
 */
package scanner.core.remote.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IScanner extends IInterface {
    void start() throws RemoteException;
    void stop() throws RemoteException;

    void addPrefix(String prefix) throws RemoteException;
    void setCharset(String charset) throws RemoteException;
    void setScanResultMode(int mode) throws RemoteException;

    void continuousScan(boolean enabled)  throws RemoteException;
    void enableSound(boolean enabled)  throws RemoteException;
    void scan(boolean enable)  throws RemoteException;
    void enableVibrator(boolean enabled)  throws RemoteException;
    void addSuffix(String suffix)  throws RemoteException;
    void enableScanKey(boolean enable)  throws RemoteException;

    void addEnterKey(boolean enable)  throws RemoteException;


    void addListener(IScannerEventListener listener) throws RemoteException;
    void removeListener(IScannerEventListener listener) throws RemoteException;


    /**
     * Holds the descriptor and the transaction numbering shared by the nested proxy, through which
     * all calls go.
     */
    abstract class Stub extends Binder implements IScanner {

        private static final String DESCRIPTOR = "com.smart.kit.service.IScanner";
        /**
         * Serves as the base offset for the transaction codes and as the flags for the blocking
         * calls, where 0 means wait for a reply.
         */
        public static final int DEFAULT_CODE = 0;

        /**
         * Offsets must mirror the remote numbering, not declaration order. For example,
         * addPrefix is offset 8 while continuousScan is 3. Codes run 0 through 13 with no gaps.
         * Reordering or reusing one silently routes a call to another method.
         */
        private static final int TRANSACTION_start = Binder.FIRST_CALL_TRANSACTION+DEFAULT_CODE;
        private static final int TRANSACTION_stop = Binder.FIRST_CALL_TRANSACTION + DEFAULT_CODE + 1;
        private static final int TRANSACTION_addPrefix = Binder.FIRST_CALL_TRANSACTION + DEFAULT_CODE + 8;
        private static final int TRANSACTION_setCharset = Binder.FIRST_CALL_TRANSACTION + DEFAULT_CODE + 9;
        private static final int TRANSACTION_setScanResultMode = Binder.FIRST_CALL_TRANSACTION + DEFAULT_CODE + 10;

        private static final int TRANSACTION_continuousScan = Binder.FIRST_CALL_TRANSACTION + DEFAULT_CODE + 3;
        private static final int TRANSACTION_enableSound = Binder.FIRST_CALL_TRANSACTION + DEFAULT_CODE + 4;
        private static final int TRANSACTION_scan = Binder.FIRST_CALL_TRANSACTION + DEFAULT_CODE + 2;
        private static final int TRANSACTION_enableVibrator = Binder.FIRST_CALL_TRANSACTION + DEFAULT_CODE + 5;
        private static final int TRANSACTION_addSuffix = Binder.FIRST_CALL_TRANSACTION + DEFAULT_CODE + 7;
        private static final int TRANSACTION_enableScanKey = Binder.FIRST_CALL_TRANSACTION + DEFAULT_CODE + 11;

        private static final int TRANSACTION_addEnterKey = Binder.FIRST_CALL_TRANSACTION + DEFAULT_CODE + 6;

        private static final int TRANSACTION_addListener = Binder.FIRST_CALL_TRANSACTION + DEFAULT_CODE + 12;
        private static final int TRANSACTION_removeListener = Binder.FIRST_CALL_TRANSACTION + DEFAULT_CODE + 13;


        /**
         * Forwards every call to the IBinder given to the constructor and keeps no other state.
         */
        public static class Proxy implements IScanner {
            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }
            public IBinder mRemote;

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void start() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Takes no arguments, so the parcel carries only the interface token.
                    mRemote.transact(Stub.TRANSACTION_start, _data, _reply, DEFAULT_CODE);
                    // Blocking call: a remote exception is rethrown here before start returns.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // stop is offset 1; like start it waits for the reply, so it returns only
                    // after the remote side has replied.
                    mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, DEFAULT_CODE);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void enableSound(boolean enabled) throws RemoteException {
                // Only a request parcel is obtained because a one-way call takes no reply.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans go as a full int of 1 or 0, not as a single byte.
                    _data.writeInt(enabled ? 1 : 0);
                    // FLAG_ONEWAY with a null reply parcel: transact returns without waiting, so
                    // no result or remote exception comes back, and only the request parcel needs
                    // recycling.
                    mRemote.transact(Stub.TRANSACTION_enableSound, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void continuousScan(boolean enabled) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    // Offset 3; one-way like enableSound, so the caller cannot tell whether the
                    // remote side accepted the setting.
                    mRemote.transact(Stub.TRANSACTION_continuousScan, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void scan(boolean enable) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    // scan uses offset 2, between stop and continuousScan, and like the other
                    // option setters it does not wait for the remote side.
                    mRemote.transact(Stub.TRANSACTION_scan, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void enableVibrator(boolean enabled) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_enableVibrator, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void addEnterKey(boolean enable) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // addEnterKey is offset 6 even though it is declared last among the flag
                    // methods.
                    _data.writeInt(enable? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_addEnterKey, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void addSuffix(String suffix) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null and writes a null marker, so a null suffix reaches
                    // the remote side as null rather than as an empty string.
                    _data.writeString(suffix);
                    mRemote.transact(Stub.TRANSACTION_addSuffix, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setScanResultMode(int mode) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The mode is sent as-is; no range check happens on this side.
                    _data.writeInt(mode);
                    // The call is one-way, so an out-of-range mode is not reported back to the
                    // caller.
                    mRemote.transact(Stub.TRANSACTION_setScanResultMode, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void enableScanKey(boolean enable) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    // Offset 11, the highest of the one-way calls.
                    mRemote.transact(Stub.TRANSACTION_enableScanKey, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void addPrefix(String prefix) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written the same way as the suffix; offset 8 places it right after addSuffix
                    // at 7.
                    _data.writeString(prefix);
                    mRemote.transact(Stub.TRANSACTION_addPrefix, _data, null,FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setCharset(String charset) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The charset name is sent as a plain string and is not looked up locally, so
                    // an unknown name is not detected on this side.
                    _data.writeString(charset);
                    mRemote.transact(Stub.TRANSACTION_setCharset, _data, null,FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void addListener(IScannerEventListener listener) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The listener must be an IScannerEventListener.Stub, which is itself a
                    // Binder; any other implementation fails this cast with a ClassCastException.
                    // A null listener is written as a null binder.
                    android.os.IBinder binder = (listener != null) ? ((IScannerEventListener.Stub)listener) : null;
                    // Writing the local Stub as a strong binder lets the remote side hold a
                    // reference to it and call back into this process.
                    _data.writeStrongBinder(binder);
                    // Registration blocks with flags 0, so when this returns the remote side has
                    // received the binder, or else an exception is thrown below.
                    mRemote.transact(Stub.TRANSACTION_addListener, _data, _reply, DEFAULT_CODE);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeListener(IScannerEventListener listener) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Passing the same object that was given to addListener sends the same binder
                    // identity; a new Stub instance is a different binder.
                    _data.writeStrongBinder((listener != null) ? ((IScannerEventListener.Stub) listener) : null);
                    mRemote.transact(Stub.TRANSACTION_removeListener, _data, _reply, DEFAULT_CODE);
                    // Like addListener, this waits for the reply and rethrows any remote failure.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

    }
}
