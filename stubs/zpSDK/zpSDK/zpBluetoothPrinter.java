// Stand-in for the Zicox Bluetooth label printer library (zpSDK.zpSDK.zpBluetoothPrinter), which no
// registry serves. It answers from what a test or run hands it: the addresses of the printers that
// answer a connect, and the status the printer reports. Pages drawn with pageSetup and drawText go to
// printedPages on print, for a test or run to read.
package zpSDK.zpSDK;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class zpBluetoothPrinter {
    /** Addresses of the printers that answer a connect. */
    public static final Set<String> reachableAddresses = new HashSet<>();
    /** What GetStatus reports on a connection: 0 ready, 1 out of paper, 2 cover open. */
    public static int status = 0;
    public static final List<Page> printedPages = new ArrayList<>();

    public static class Page {
        public String address;
        public int width;
        public int height;
        public final List<String> texts = new ArrayList<>();
    }

    private String address;
    private Page page;

    public zpBluetoothPrinter(Context context) {
    }

    public boolean connect(String address) {
        this.address = reachableAddresses.contains(address) ? address : null;
        return this.address != null;
    }

    public void disconnect() {
        address = null;
    }

    /** The printer's status, or -1 when no printer answers within the timeout. */
    public int GetStatus(int timeout) {
        return address == null ? -1 : status;
    }

    public void pageSetup(int width, int height) {
        page = new Page();
        page.width = width;
        page.height = height;
    }

    /**
     * Only the text is kept; the stub ignores position and font size, which the real library draws
     * with.
     */
    public void drawText(int x, int y, String text, int fontSize) {
        page.texts.add(text);
    }

    public void print() {
        page.address = address;
        printedPages.add(page);
    }
}
