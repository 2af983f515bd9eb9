package com.honeywell.rfidservice;

/**
 * Told by a Connector when its link comes up or goes down.
 */
public interface ConnectionListener {
    /**
     * deviceId is typed Object, so listeners cast or compare it themselves.
     */
    void onConnected(Object deviceId);

    void onDisconnected(Object deviceId);
}
