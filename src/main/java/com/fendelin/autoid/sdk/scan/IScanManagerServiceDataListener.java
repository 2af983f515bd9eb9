/*
 * Defines a Binder callback that delivers one DecodeResult from one side of a Binder connection to
 * the other. The sender calls Proxy.onDataReceived, which writes the interface token, a presence
 * flag and the parcelled result, then transacts with code 1. On the receiving side,
 * Stub.onTransact checks the token, rebuilds the result through DecodeResult.CREATOR and calls the
 * subclass's onDataReceived. A static default implementation, settable once, handles the call when
 * the transaction reports failure.
 */
package com.fendelin.autoid.sdk.scan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IScanManagerServiceDataListener extends IInterface {

    void onDataReceived(DecodeResult decodeResult) throws RemoteException;

    abstract class Stub extends Binder implements IScanManagerServiceDataListener {

        public static final int TRANSACTION_onDataReceived = 1;

        private static final String DESCRIPTOR = "com.fendelin.autoid.sdk.scan.IScanManagerServiceDataListener";

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IScanManagerServiceDataListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local match skips marshalling entirely; any other binder is wrapped in a Proxy
            // that sends transactions.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IScanManagerServiceDataListener))) {
                return ((IScanManagerServiceDataListener) iin);
            }
            return new Proxy(obj);
        }

        public static IScanManagerServiceDataListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IScanManagerServiceDataListener impl) {
            // Only the first non-null implementation is kept; later calls or a null argument
            // return false and change nothing.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onDataReceived: {
                    // Throws if the caller's interface token does not match DESCRIPTOR, before any
                    // payload is read.
                    data.enforceInterface(DESCRIPTOR);
                    DecodeResult _arg0;
                    // The leading int is the null marker written by Proxy: 0 means the sender
                    // passed null, anything else means a parcelled DecodeResult follows.
                    if ((0 != data.readInt())) {
                        _arg0 = DecodeResult.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onDataReceived(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IScanManagerServiceDataListener {

            /**
             * Static, so one fallback is shared by every Proxy instance.
             */
            public static IScanManagerServiceDataListener sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onDataReceived(DecodeResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((result != null)) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onDataReceived, _data, _reply, 0);
                    // When transact returns false and a default implementation exists, the call is
                    // handled locally and no reply is read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onDataReceived(result);
                        return;
                    }
                    // Rethrows an exception that the receiving side recorded in the reply.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation with no binder, usable as a placeholder or as the default
     * implementation.
     */
    class Default implements IScanManagerServiceDataListener {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onDataReceived(DecodeResult result) {
        }
    }
}
