/*
 * Client-side binding for a remote power-control service with six setters that each send one int.
 * Every proxy method follows the same sequence: obtain a request parcel and a reply parcel, write
 * the interface token, write the value, make a blocking transact with its fixed code, rethrow any
 * exception the remote side reported, then recycle both parcels in a finally block. The methods
 * differ only in their transaction constant, so the mapping of constants to methods decides which
 * remote operation runs.
 */
package scanner.core.remote.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDevicePower extends IInterface{
    void power3v3b(int value) throws RemoteException;
    void power3v3c(int value) throws RemoteException;
    void power3v3a(int value) throws RemoteException;

    void power5v3v3a(int value) throws RemoteException;

    void power5v(int value) throws RemoteException;

    void power5v3v3b(int value) throws RemoteException;

    abstract class Stub extends Binder implements IDevicePower {
        public Stub() {}
        private static final String DESCRIPTOR = "com.smart.kit.service.IDevicePower";
        /**
         * Used both as the base offset for the transaction codes and as the flags argument to
         * transact, where 0 selects a normal two-way call.
         */
        public static final int DEFAULT_CODE = 0;
        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION and must equal the remote
         * side's numbering exactly; the order here differs from declaration order. For example,
         * power3v3b is offset 3 and power3v3a is offset 2. Offsets 0 and 1 are unused
         * by this interface. Changing any offset sends the call to a different remote method.
         */
        private static final int TRANSACTION_power3v3b = Binder.FIRST_CALL_TRANSACTION+DEFAULT_CODE + 3;
        private static final int TRANSACTION_power3v3c = Binder.FIRST_CALL_TRANSACTION+DEFAULT_CODE + 4;
        private static final int TRANSACTION_power3v3a = Binder.FIRST_CALL_TRANSACTION+DEFAULT_CODE + 2;
        private static final int TRANSACTION_power5v3v3a = Binder.FIRST_CALL_TRANSACTION+DEFAULT_CODE + 6;
        private static final int TRANSACTION_power5v = Binder.FIRST_CALL_TRANSACTION+DEFAULT_CODE + 5;
        private static final int TRANSACTION_power5v3v3b = Binder.FIRST_CALL_TRANSACTION+DEFAULT_CODE + 7;

        /**
         * Holds whatever IBinder it is handed and forwards calls to it; nothing here checks the
         * binder's descriptor before the first call.
         */
        public static class Proxy implements IDevicePower {
            public Proxy(IBinder mRemote) { this.mRemote = mRemote;}

            public IBinder mRemote;
            @Override
            public void power5v3v3b(int value) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                try {
                    // The token is written first so the receiving side can verify that the request
                    // names this interface before it reads the int.
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The value is sent unchanged; any int, including a negative one, reaches the
                    // remote side without a range check here.
                    _data.writeInt(value);
                    // Blocks until the remote side answers, since the flags are 0; a dead remote
                    // binder raises a RemoteException out of this call.
                    this.mRemote.transact(Stub.TRANSACTION_power5v3v3b, _data, _reply, Stub.DEFAULT_CODE);

                    // Rethrows an exception that the remote side wrote into the reply; without
                    // this a remote failure would go unnoticed.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws,
                    // so they are not leaked on failure.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void power5v3v3a(int value) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(value);
                    // Offset 6; the same pattern as above, with only the transaction constant
                    // changed.
                    this.mRemote.transact(Stub.TRANSACTION_power5v3v3a, _data, _reply, Stub.DEFAULT_CODE);

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void power3v3b(int value) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(value);
                    // Uses offset 3, so swapping this constant with TRANSACTION_power3v3a at
                    // offset 2 would run the other method on the remote side.
                    this.mRemote.transact(Stub.TRANSACTION_power3v3b, _data, _reply, Stub.DEFAULT_CODE);

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void power3v3c(int value) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(value);
                    this.mRemote.transact(Stub.TRANSACTION_power3v3c, _data, _reply, Stub.DEFAULT_CODE);

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void power3v3a(int value) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(value);
                    this.mRemote.transact(Stub.TRANSACTION_power3v3a, _data, _reply, Stub.DEFAULT_CODE);

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void power5v(int value) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(value);
                    this.mRemote.transact(Stub.TRANSACTION_power5v, _data, _reply, Stub.DEFAULT_CODE);

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the remote binder so the proxy can be passed into other binder calls or
             * compared by identity.
             */
            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }
        }

    }
}
