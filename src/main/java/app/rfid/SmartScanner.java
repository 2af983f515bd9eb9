/*
 * Opens a scanner SDK and forwards each decoded barcode, trimmed, to the caller's Handler as a
 * message with what 790001. ScannerListener receives the SDK's callbacks; only the open and
 * barcode events act.
 */
package app.rfid;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.smart.sdk.OnScannerEventListener;
import com.smart.sdk.Scanner;

public final class SmartScanner {
    public final ScannerListener listener;
    public final Handler handler;
    public Scanner scanner;

    public SmartScanner(Context context, Handler handler) {
        listener = new ScannerListener();
        this.handler = handler;

        try {
            // scanner is assigned before init, so a listener callback fired during init can
            // already use it.
            scanner = Scanner.getInstance();
            scanner.init(context, listener);
        } catch (Throwable e) {
            // Ignored: the scanner simply stays unavailable
        }

    }

    public final class ScannerListener implements OnScannerEventListener {
        @Override
        public final void onScannerOpen() {
            // Sound and vibration feedback are switched on each time the scanner opens.
            scanner.enableSound(true);
            scanner.enableVibrator(true);
        }

        @Override
        public final void onScannerClose() {
        }

        @Override
        public final void onBarcodeEvent(String barcode) {
            Message message = Message.obtain();
            message.what = 790001;
            message.obj = barcode.trim();
            Handler localHandler = handler;
            // With no handler the barcode is dropped.
            if (localHandler != null) {
                localHandler.sendMessage(message);
            }

        }

        @Override
        public final void onDecodeTimeout() {
        }

        @Override
        public final void onScannerError(int errorCode) {
        }
    }
}
