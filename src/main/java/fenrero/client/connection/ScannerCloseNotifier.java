/*
 * Runnable that calls onScannerClose on the listener Scanner.getListener returns for
 * callbacks.scanner. When the lookup returns null, the task ends without making any call.
 */
package fenrero.client.connection;

import com.smart.sdk.Scanner;
import com.smart.sdk.Scanner.ScannerEventListener;

public class ScannerCloseNotifier implements Runnable {
        public final ScannerEventListener callbacks;
        
        public ScannerCloseNotifier(ScannerEventListener scannerEventListener) {
            this.callbacks = scannerEventListener;
        }
    
        @Override
        public void run() {
            if (Scanner.getListener(this.callbacks.scanner) != null) {
                Scanner.getListener(this.callbacks.scanner).onScannerClose();
            } 
        }
    }
