// Stand-in for the device's barcode scanner API (android.device.ScanDevice, a vendor addition that
// no registry serves). A code that a test or run hands it (deliver) is sent, once the scanner is
// open, as the broadcast scan.rcv.message with the bytes under "barocode" and their count under
// "length", as app.rfid.BarcodeScanner receives it. Called members only.
package android.device;

import android.content.Context;
import android.content.Intent;

public class ScanDevice {
    private static boolean opened;
    private static int outScanMode;

    public boolean openScan() {
        opened = true;
        return true;
    }

    public boolean setOutScanMode(int mode) {
        outScanMode = mode;
        return true;
    }

    /** A code read by the scanner; sent as a broadcast while the scanner is open. */
    public static void deliver(Context context, String code) {
        if (!opened) {
            return;
        }
        byte[] data = code.getBytes();
        context.sendBroadcast(new Intent("scan.rcv.message")
                .putExtra("barocode", data)
                .putExtra("length", data.length));
    }
}
