package com.ralvovo.shengxinji.utils.print;

import text.TextHelpers;

import android.app.IntentService;
import android.content.Intent;
import android.device.PrinterManager;

/**
 * Background print worker that handles one intent at a time on the IntentService thread. Content
 * that is not empty is printed as a barcode with text below it on a 384-pixel-wide page through
 * the device PrinterManager. The result code is then broadcast as android.prnt.message with the
 * extra ret.
 */
public class ybxPrintService extends IntentService {

    public ybxPrintService() {
        super("ybxPrint");
    }

    public PrinterManager printerManager;


    @Override
    public final void onCreate() {
        super.onCreate();
        // Created once per service instance and reused for every intent.
        printerManager = new PrinterManager();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        // BarCode
        String barcode = intent.getStringExtra("barcode");
        // String
        String printStr = intent.getStringExtra("content");
        // Holds the row returned by drawBarcode; the text is drawn starting textHeight (24) below
        // it.
        int globalRow;
        int startColumn = 5;
        int imgWidth = 384;
        int textHeight = 24;
        int barcodeX = 120;
        String fontFamily = "arial";
        int fontSize = 24;
        int rotate = 0;
        int style = 0;
        int format = 0;


        // Missing or empty content skips printing and sends no broadcast, even when a barcode is
        // given.
        if (printStr != null && !printStr.equals("")) {
            String toSend = TextHelpers.concatStrings(printStr, " \r\n \r\n \r\n");

            // Setup
            printerManager.setupPage(imgWidth, -1);

            // Barcode
            globalRow = printerManager.drawBarcode(barcode, barcodeX, 0, 58, 4, 0, 0);

            // Text
            printerManager.drawTextEx(toSend, startColumn, globalRow + textHeight, imgWidth, -1, fontFamily, fontSize, rotate, style, format);

            // Print
            int ret = printerManager.printPage(0);
            // Send an intent to notify that the print task has ended
            Intent iDone = new Intent("android.prnt.message");
            iDone.putExtra("ret", ret);
            sendBroadcast(iDone);
        }

    }


}
