/*
 * Sends one request to a remote binder pool: the caller passes an integer code and gets back
 * whatever IBinder the remote side returns for it. The Stub holds the shared descriptor and
 * transaction number, and its nested proxy does the marshalling over a remote IBinder it is given.
 */
package scanner.core.remote.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBinderPool extends IInterface{
    IBinder queryBinder(int binderCode) throws RemoteException;

    abstract class Stub extends Binder implements IBinderPool {
        private static final String DESCRIPTOR = "com.smart.kit.service.IBinderPool";
        public static final int DEFAULT_CODE = 0;

        /**
         * With DEFAULT_CODE at 0 this equals FIRST_CALL_TRANSACTION, and it must match the remote
         * numbering for queryBinder.
         */
        private static final int TRANSACTION_queryBinder=Binder.FIRST_CALL_TRANSACTION+DEFAULT_CODE;

        public Stub() {}

        public static class BinderPoolProxy implements IBinderPool {
            public IBinder mRemote;

            public BinderPoolProxy(IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {

                return this.mRemote;
            }

            @Override
            public IBinder queryBinder(int code) throws RemoteException {
                IBinder binder = null;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                try {
                    _data.writeInterfaceToken(IBinderPool.Stub.DESCRIPTOR);
                    _data.writeInt(code);
                    // The last argument is the transact flags; 0 means a two-way call that blocks
                    // until the reply arrives.
                    this.mRemote.transact(Stub.TRANSACTION_queryBinder, _data,
                            _reply, IBinderPool.Stub.DEFAULT_CODE);

                    _reply.readException();
                    binder = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return binder;
            }
        }

        }

}
