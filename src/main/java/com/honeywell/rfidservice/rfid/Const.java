package com.honeywell.rfidservice.rfid;

/**
 * <h1>Const</h1>
 * This class is used to store some constant values.
 */
class Const {

	/**
	 * Block counts and default start addresses for each memory bank, used when the caller gives no
	 * offset.
	 */
	public static final int EPC_MAX_BLOCK = 8;
	//ignore crc and pc
	public static final int EPC_DEF_START_ADDR = 2;
	/**
	 * TID reads start at address 0 by default and cover at most 6 blocks.
	 */
	public static final int TID_MAX_BLOCK = 6;
	public static final int TID_DEF_START_ADDR = 0;
	public static final int USER_MAX_BLOCK = 32;
	public static final int USER_DEF_START_ADDR = 0;
	/**
	 * Reserved bank reads start at address 2 by default, like EPC.
	 */
	public static final int RESERVED_MAX_BLOCK = 4;
	public static final int RESERVED_DEF_START_ADDR = 2;

	public Const() {}
}
