package com.honeywell.rfidservice;

/**
 * Follows a module firmware update started by RfidManager.firmwareUpdate.
 */
public interface RfidFirmwareUpdateListener {
}
