/*
 * Receives scanner events from the remote service and hands them to the local listener. The remote
 * side calls into this Stub by transaction code. onTransact reads any payload, then posts a
 * notifier object to the handler that Scanner.getHandler returns for the listener's scanner, so
 * the listener runs on that handler's thread rather than on the binder thread.
 */
package scanner.core.remote.aidl;

import fenrero.client.connection.BarcodeEventNotifier;
import fenrero.client.connection.DecodeTimeoutNotifier;
import fenrero.client.connection.ScannerCloseNotifier;
import fenrero.client.connection.ScannerErrorNotifier;
import fenrero.client.connection.ScannerOpenNotifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.smart.sdk.Scanner;

public interface IScannerEventListener extends IInterface{
    abstract class Stub extends Binder implements IScannerEventListener {
        private static final String DESCRIPTOR = "com.smart.kit.service.onScannerEventListener";
        private static final int FIRST_CODE_INDEX = Binder.FIRST_CALL_TRANSACTION;
        public Stub() {
            // Registering the descriptor with attachInterface lets a query for this descriptor
            // inside the same process return this object directly.
            this.attachInterface(this, DESCRIPTOR);
        }
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // INTERFACE_TRANSACTION asks for the descriptor; answering it lets the remote side
            // check which interface this binder implements.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }else if (code == FIRST_CODE_INDEX) {
                data.enforceInterface(DESCRIPTOR);
                // Codes run from FIRST_CALL_TRANSACTION: +0 posts ScannerOpenNotifier, +1 close,
                // +2 error, +3 barcode, +4 decode timeout. Each branch casts this to
                // Scanner.ScannerEventListener, so only subclasses of that type work here; any
                // other type throws ClassCastException.
                Scanner.getHandler(((Scanner.ScannerEventListener)this).scanner).post(new ScannerOpenNotifier((Scanner.ScannerEventListener)this));
                reply.writeNoException();
                return true;
            }else if (code == FIRST_CODE_INDEX+1) {
                data.enforceInterface(DESCRIPTOR);
                Scanner.getHandler(((Scanner.ScannerEventListener)this).scanner).post(new ScannerCloseNotifier((Scanner.ScannerEventListener)this));
                reply.writeNoException();
                return true;
            }else if (code == FIRST_CODE_INDEX+2) {
                data.enforceInterface(DESCRIPTOR);
                // the error code is read but not passed on
                data.readInt();
                Scanner.getHandler(((Scanner.ScannerEventListener)this).scanner).post(new ScannerErrorNotifier((Scanner.ScannerEventListener)this));
                reply.writeNoException();
                return true;
            }else if (code == FIRST_CODE_INDEX+3) {
                data.enforceInterface(DESCRIPTOR);
                // The barcode is read as a string, possibly null, and passed to the notifier as it
                // is.
                String barcode = data.readString();
                Scanner.getHandler(((Scanner.ScannerEventListener)this).scanner).post(new BarcodeEventNotifier((Scanner.ScannerEventListener)this, barcode));
                return true;
            }else if (code == FIRST_CODE_INDEX+4) {
                data.enforceInterface(DESCRIPTOR);
                Scanner.getHandler(((Scanner.ScannerEventListener)this).scanner).post(new DecodeTimeoutNotifier((Scanner.ScannerEventListener)this));
                reply.writeNoException();
                return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
