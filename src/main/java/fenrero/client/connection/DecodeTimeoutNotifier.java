/*
 * Runnable that calls onDecodeTimeout on the listener Scanner.getListener returns for
 * callbacks.scanner, and skips the call when that lookup returns null. It carries no data besides
 * the callbacks reference.
 */
package fenrero.client.connection;

import com.smart.sdk.Scanner;
import com.smart.sdk.Scanner.ScannerEventListener;

public class DecodeTimeoutNotifier implements Runnable {
        public final ScannerEventListener callbacks;
        
        public DecodeTimeoutNotifier(ScannerEventListener scannerEventListener) {
            this.callbacks = scannerEventListener;
        }

        @Override
        public void run() {
            if(Scanner.getListener(this.callbacks.scanner) != null) {
                Scanner.getListener(this.callbacks.scanner).onDecodeTimeout();
            }
        }
    }
