/*
 * Runnable that hands one barcode string to the listener Scanner.getListener returns for
 * callbacks.scanner, and does nothing when that lookup returns null.
 */
package fenrero.client.connection;

import com.smart.sdk.Scanner;
import com.smart.sdk.Scanner.ScannerEventListener;

public class BarcodeEventNotifier implements Runnable {
        public final ScannerEventListener callbacks;
        public final String barcode;
        
        public BarcodeEventNotifier(ScannerEventListener scannerEventListener, String code) {
            this.callbacks = scannerEventListener;
            this.barcode = code;
        }
    
        @Override
        public void run() {
            // The listener is looked up when the task runs, not when the task is built.
            if (Scanner.getListener(this.callbacks.scanner) != null) {
                Scanner.getListener(this.callbacks.scanner).onBarcodeEvent(this.barcode);
            } 
        }
    }
