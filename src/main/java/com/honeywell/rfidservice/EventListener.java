package com.honeywell.rfidservice;

import com.honeywell.rfidservice.rfid.RfidReader;

/**
 * Events that RfidService sends to the clients registered through RfidManager.addEventListener.
 */
public interface EventListener {
    void onDeviceConnected(Object deviceId);

    void onDeviceDisconnected(Object deviceId);

    void onReaderCreated(boolean success, RfidReader reader);

    void onRfidTriggered(boolean start);

    /**
     * Reports the mode now in force, either RFID or BARCODE_SCAN.
     */
    void onTriggerModeSwitched(TriggerMode mode);
}
