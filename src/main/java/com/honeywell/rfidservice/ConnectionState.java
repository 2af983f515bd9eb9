package com.honeywell.rfidservice;

/**
 * Link state of the reader device as RfidService reports it.
 */
public enum ConnectionState {
    STATE_CONNECTED,
    STATE_CONNECTING,
    STATE_DISCONNECTED
}
