package com.honeywell.rfidservice;

/**
 * What the handle's trigger does: read RFID tags or scan barcodes.
 */
public enum TriggerMode {
    RFID,
    BARCODE_SCAN
}
