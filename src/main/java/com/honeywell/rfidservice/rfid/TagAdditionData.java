package com.honeywell.rfidservice.rfid;

/**
 * The memory bank read along with each tag during inventory, or NONE for the EPC alone.
 */
public enum TagAdditionData {
	NONE("None"),
	RESERVED_BANK("Reserved"),
	EPC_BANK("EPC"),
	TID_BANK("TID"),
	USER_BANK("User");

	private String mName;

	TagAdditionData(String name) {
		mName = name;
	}

	/**
	 * Case-insensitive match on the display name; anything else gives NONE.
	 */
	public static TagAdditionData get(String name) {
		for (TagAdditionData d : values()) {
			if (d.mName.equalsIgnoreCase(name))
				return d;
		}
		return NONE;
	}

	public String getName() {
		return mName;
	}
}
