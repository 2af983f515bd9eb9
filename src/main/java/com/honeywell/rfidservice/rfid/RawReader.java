package com.honeywell.rfidservice.rfid;

import java.util.List;

/**
 * Common contract for reader back ends; RfidReader implements it by delegating to whichever back
 * end is current.
 */
interface RawReader {
	/**
	 * If this reader is available
	 * @return true if available
	 */
	boolean available();

	/**
	 * Get power of each antenna
	 *
	 */
	AntennaPower[] getAntennaPower() throws RfidReaderException;

	/**
	 * Returns all frequencies of corresponding region
	 * @param region
	 * @return int[]
	 */
	int[] getEntireFreqHopTable(Region region);

	/**
	 * Returns current frequency hopping table
	 * @return int[]
	 */
	int[] getFreqHopTable() throws RfidReaderException;

	/**
	 * Get hardware version of the reader
	 * @return
	 */
	String getHardwareVersion() throws RfidReaderException;

	/**
	 * Get profile of the reader
	 * @return
	 */
	int getProfile() throws RfidReaderException;

	/**
	 * Get RFID chip configs
	 * @return
	 */
	Region getRegion() throws RfidReaderException;

	/**
	 * Get session of the reader
	 *
	 * @return
	 */
	Gen2.Session getSession() throws RfidReaderException;

	/**
	 * Get software version of the reader
	 * @return
	 */
	String getSoftwareVersion() throws RfidReaderException;

	/**
	 * Get temperature of working environment
	 *
	 * @return the temperature
	 */
	float getTemperature() throws RfidReaderException;

	/**
	 * Set tag to disable status
	 * @param password
	 * @param epc tag epc to be disabled
	 */
	void killTag(String password, String epc) throws RfidReaderException;

	/**
	 * lock tag data
	 * @param password
	 * @param lockBank select mem bank
	 * @param lockType select lock type, Enum LockType
	 * @param epc tag epc to lock
	 */
	void lockTag(String password, Gen2.LockBank lockBank, Gen2.LockType lockType, String epc) throws RfidReaderException;

	/**
	 * Start tag data reading with given tag addition data
	 * @param quickOpt  please use TagReadOption to call rfid Read Quick mode
	 * @return  if read started
	 */
	boolean read(TagAdditionData tagAdditionData, TagReadOption quickOpt);

	/**
	 * Start tag data reading
	 * @param quickOpt  please use TagReadOption to call rfid Read Quick mode
	 */
	boolean read(TagReadOption quickOpt);

	/**
	 * Returns the data read from the given bank, offset and length of the tag selected by epc.
	 */
	String readTagData(String password, int bank, int offset, int len, String epc) throws RfidReaderException;

	void release();

	void removeOnTagReadListener(OnTagReadListener listener);

	/**
	 * Set power of each antenna
	 *
	 */
	void setAntennaPower(AntennaPower[] antennaPower) throws RfidReaderException;

	/**
	 * Set frequency hopping table of device
	 *
	 * @param listFreqToSet   The frequency hopping table will be set
	 */
	void setFreqHopTable(List<Integer> listFreqToSet) throws RfidReaderException;

	/**
	 * set a listener for tag read events.
	 * @param listener
	 */
	void setOnTagReadListener(OnTagReadListener listener);

	/**
	 * Set profile of the reader
	 *
	 * @param profile
	 */
	void setProfile(int profile) throws RfidReaderException;

	/**
	 * Set region of the reader
	 * @param region
	 */
	void setRegion(Region region) throws RfidReaderException;

	/**
	 * String form of setRegion; the region name is passed through unchanged.
	 */
	void setRegion(String region) throws RfidReaderException;

	/**
	 * Set session of the reader
	 *
	 * @param session
	 */
	void setSession(Gen2.Session session) throws RfidReaderException;

	/**
	 * Stops a read started by either read overload.
	 */
	boolean stopRead();

	/**
	 * Blocking read that returns the tags found rather than reporting them through the listener.
	 */
	TagReadData[] syncRead(int tid_Offset);

	TagReadData[] syncRead(TagAdditionData additionData, int tid_Offset);

	/**
	 * Writes data into the given bank at the given offset of the tag selected by epc.
	 */
	void writeTagData(String password, int bank, int offset, String data, String epc) throws RfidReaderException;
}
