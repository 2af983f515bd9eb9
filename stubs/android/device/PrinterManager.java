// Stand-in for the handheld maker's built-in thermal printer (android.device.PrinterManager), which no
// registry serves. It keeps the page it was given: setupPage starts a page, the draw calls add to it and
// printPage hands it to printedPages, which a test or run reads. printResult is what the printer answers
// to printPage (0 printed; a test sets another value, e.g. for no paper, and then nothing is printed).
package android.device;

import java.util.ArrayList;
import java.util.List;

public class PrinterManager {
    public static int printResult = 0;
    public static final List<Page> printedPages = new ArrayList<>();

    public static class Page {
        public int width;
        public int height;
        public final List<String> barcodes = new ArrayList<>();
        public final List<String> texts = new ArrayList<>();
    }

    private Page page;

    public int setupPage(int width, int height) {
        page = new Page();
        page.width = width;
        page.height = height;
        return 0;
    }

    /** Draws the barcode at x, y and returns the row under it. */
    public int drawBarcode(String data, int x, int y, int barcodeType, int lineWidth, int height, int rotate) {
        page.barcodes.add(data);
        return y + height;
    }

    public int drawTextEx(String text, int x, int y, int width, int height, String fontName, int fontSize,
                          int rotate, int style, int format) {
        page.texts.add(text);
        return y + fontSize;
    }

    public int printPage(int rotate) {
        if (printResult == 0) {
            printedPages.add(page);
        }
        return printResult;
    }
}
