package com.honeywell.rfidservice.rfid;

/**
 * Receives each batch of tags that a running read delivers.
 */
public interface OnTagReadListener {
	/**
	 * From SilionBleReader the array is never null; a null batch from the module arrives as an
	 * empty one.
	 */
	void onTagRead(TagReadData[] tagData);
}
