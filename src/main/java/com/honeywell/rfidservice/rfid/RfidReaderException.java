package com.honeywell.rfidservice.rfid;

/**
 * A failed reader operation; the message carries the module's error.
 */
public class RfidReaderException extends Exception {
	/**
	 * The message can be null when the wrapped error carried none.
	 */
	public RfidReaderException(String message) {
		super(message);
	}
}
