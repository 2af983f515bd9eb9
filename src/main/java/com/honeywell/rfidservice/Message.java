package com.honeywell.rfidservice;

/**
 * A message that a Connector sends to the device.
 */
public class Message {
}
