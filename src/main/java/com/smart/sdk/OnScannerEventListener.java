/*
 * Callbacks a scanner client receives for barcodes, open and close, decode timeouts and errors.
 */
package com.smart.sdk;

 public interface OnScannerEventListener {
     void onBarcodeEvent(String barcode);
     void onScannerClose();
     void onScannerOpen();
     void onDecodeTimeout();
     void onScannerError(int errorCode);
 }
