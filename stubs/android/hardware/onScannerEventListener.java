// Stand-in for the scanner event callback of the device's "scanner" system service (a vendor
// addition to android.hardware that no registry serves). Called members only.
package android.hardware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface onScannerEventListener extends IInterface {
    void onBarcodeEvent(String barcode);

    void onDecodeTimeout();

    void onScannerClose();

    void onScannerError(int error);

    void onScannerOpen();

    abstract class Stub extends Binder implements onScannerEventListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
