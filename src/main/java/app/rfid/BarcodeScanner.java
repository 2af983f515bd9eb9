/*
 * Opens the device's built-in scan engine and relays each decoded barcode, trimmed, to the
 * caller's Handler as a message with what 790001. Results arrive by broadcast, so the constructor
 * opens the device and then registers ScanReceiver. If any step throws, nothing is registered and
 * no messages arrive.
 */
package app.rfid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanDevice;
import android.os.Handler;
import android.os.Message;

public final class BarcodeScanner {
    public ScanDevice scanDevice;
    public BarcodeScanner.ScanReceiver receiver = null;
    public String barcode;
    public Context context;
    public Handler handler;

    public BarcodeScanner(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        try {
            scanDevice = new ScanDevice();
            scanDevice.openScan();
            scanDevice.setOutScanMode(0);
            // receiver starts null, so a new ScanReceiver is always made here.
            if (receiver == null) {
                receiver = new BarcodeScanner.ScanReceiver();
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction("scan.rcv.message");
            this.context.registerReceiver(receiver, filter);
        } catch (Throwable e) {
            // Ignored: the scanner simply stays unavailable
        }

    }

    public final class ScanReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            byte[] data = intent.getByteArrayExtra("barocode");
            int length = intent.getIntExtra("length", 0);
            // The byte count must fit inside the array; for example, length 12 with a 10-byte
            // array is rejected rather than reading past its end, and a missing array ends the
            // call.
            if (data == null || length < 0 || length > data.length) {
                return;
            }
            // Decodes with the platform default charset; the untrimmed text stays in barcode while
            // the message gets the trimmed copy.
            barcode = new String(data, 0, length);
            Message message = Message.obtain();
            message.what = 790001;
            message.obj = barcode.trim();
            Handler localHandler = handler;
            if (localHandler != null) {
                localHandler.sendMessage(message);
            }
        }
    }
}
