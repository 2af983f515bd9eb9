/*
 * Runnable that reports a scanner error through onScannerError on the listener Scanner.getListener
 * returns for callbacks.scanner, and skips the call when the lookup returns null.
 */
package fenrero.client.connection;

import com.smart.sdk.Scanner;
import com.smart.sdk.Scanner.ScannerEventListener;

public class ScannerErrorNotifier implements Runnable {
        public final ScannerEventListener callbacks;
        
        public ScannerErrorNotifier(ScannerEventListener scannerEventListener) {
            this.callbacks = scannerEventListener;
        }
    
        @Override
        public void run() {
            if (Scanner.getListener(this.callbacks.scanner) != null) {
                // The error code passed is the fixed value -1 in every case.
                Scanner.getListener(this.callbacks.scanner).onScannerError(-1);
            } 
        }
    }
