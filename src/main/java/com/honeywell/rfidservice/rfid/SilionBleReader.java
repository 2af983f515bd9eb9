/*
 * Drives a Silion RFID module over Bluetooth for RfidService. Each RawReader call becomes a
 * parameter read or write, an asynchronous or blocking inventory, or a single-tag memory, lock or
 * kill command. Asynchronous reads attach mDataListener to the module while they run; it converts
 * each batch and hands it to whichever OnTagReadListener is set at that moment. Module errors
 * leave as RfidReaderException through failure or paramGet. The chosen region is also kept as an
 * index in Common.regionId, which setRegion writes and getRegion consults. After release, mReader
 * is null and available reports false.
 */
package com.honeywell.rfidservice.rfid;

import com.honeywell.rfidservice.Common;
import com.honeywell.rfidservice.utils.Log;
import com.norrilin.AntPower;
import com.norrilin.DataListener;
import com.norrilin.ParamNames;
import com.norrilin.Reader;
import com.norrilin.ReaderException;
import com.norrilin.SimpleReadPlan;
import com.norrilin.TagFilter;
import com.norrilin.TagProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts a Silion module reached over Bluetooth (com.norrilin.Reader) to the RawReader interface.
 * Settings go through the reader's named parameters; tag operations address one tag by an EPC
 * filter. Tag data calls take their arguments in SilionSerialReader's order (EPC first, then
 * bank, address, and password and data). doSetRegion and doSetFreqHopTable are declared here because RfidService finds them with
 * getDeclaredMethod.
 */
public class SilionBleReader implements RawReader {

	private static final String TAG = "SilionBleReader";

	/**
	 * Set once by the constructor and set to null by release. Later calls other than available and
	 * release assume it is still set.
	 */
	private Reader mReader;
	/**
	 * Holds a single listener; setting a new one replaces the old.
	 */
	private OnTagReadListener mTagReadListener;

	/** Hands each batch of module tags to the listener. */
	private final DataListener mDataListener = new DataListener() {
		@Override
		public void ReadData(com.norrilin.TagReadData[] tags) {
			// Copied into a local so that a listener removed between the null check and the call
			// cannot be dereferenced as null.
			OnTagReadListener listener = mTagReadListener;
			if (listener != null) {
				listener.onTagRead(convert(tags));
			}
		}
	};

	public SilionBleReader(Reader reader) {
		mReader = reader;
	}

	private static TagReadData[] convert(com.norrilin.TagReadData[] tags) {
		// A null batch becomes an empty array, so the listener is still called, with zero tags.
		TagReadData[] out = new TagReadData[tags == null ? 0 : tags.length];
		for (int i = 0; i < out.length; i++) {
			out[i] = new TagReadData(tags[i]);
		}
		return out;
	}

	/**
	 * An odd-length string is padded with a trailing '0', so "ABC" becomes "ABC0" and yields 0xAB,
	 * 0xC0. Any non-hex pair raises RfidReaderException instead of NumberFormatException.
	 */
	private static byte[] hexStrToBytes(String hex) throws RfidReaderException {
		if (hex.length() % 2 != 0) {
			hex = hex.concat("0");
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			try {
				out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
			} catch (NumberFormatException e) {
				throw new RfidReaderException("Hex string format error!");
			}
		}
		return out;
	}

	/** Selects the tag whose EPC bank holds epc from bit 32 on, after CRC and PC. */
	private static TagFilter epcFilter(String epc) throws RfidReaderException {
		byte[] data = hexStrToBytes(epc);
		// The mask length is the EPC's full bit count. A 24-hex-character EPC gives 12 bytes, so
		// 96 bits are compared.
		return new com.norrilin.Gen2.Gen2TagFilter(com.norrilin.Gen2.MemBankE.EPC, 32, data, data.length * 8);
	}

	/**
	 * A null password is replaced by a fixed default string. readTagData and writeTagData call
	 * this only when a password is given, and leave the parameter alone otherwise.
	 */
	private void setAccessPassword(String password) throws RfidReaderException {
		try {
			paramSet(ParamNames.Reader_Gen2_AccessPassword,
					new com.norrilin.Gen2.Gen2Password(password == null ? "00000000" : password));
		} catch (ReaderException e) {
			throw failure(e);
		}
	}

	/** The module's error (Reader passes ReaderException on undeclared) as RfidReaderException. */
	private static RfidReaderException failure(Exception e) {
		// An RfidReaderException is passed through as it is, so killTag's catch keeps the
		// hex-format message from epcFilter instead of wrapping it again.
		if (e instanceof RfidReaderException)
			return (RfidReaderException) e;
		return new RfidReaderException(e instanceof ReaderException ? ((ReaderException) e).GetMessage() : e.getMessage());
	}

	private void paramSet(String name, Object value) throws RfidReaderException {
		try {
			mReader.paramSet(name, value);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	private Object paramGet(String name) throws RfidReaderException {
		try {
			return mReader.paramGet(name);
		} catch (ReaderException e) {
			throw new RfidReaderException(e.GetMessage());
		}
	}

	/**
	 * The read plan for the bank read along with each tag; the word ranges are those of
	 * SilionSerialReader.
	 */
	private SimpleReadPlan makeReadPlan(TagAdditionData dataType) {
		// Reads on antenna 1 only. The embedded read takes a byte count, so 6 words give 12 bytes
		// and the user bank's 32 words give 64.
		int[] ants = { 1 };
		com.norrilin.Gen2.MemBankE bank;
		int start = 0, words;
		switch (dataType) {
			case RESERVED_BANK:
				bank = com.norrilin.Gen2.MemBankE.RESERVED;
				start = Const.RESERVED_DEF_START_ADDR;
				words = 2;
				break;
			case EPC_BANK:
				bank = com.norrilin.Gen2.MemBankE.EPC;
				start = Const.EPC_DEF_START_ADDR;
				words = 6;
				break;
			case TID_BANK:
				bank = com.norrilin.Gen2.MemBankE.TID;
				words = 6;
				break;
			case USER_BANK:
				bank = com.norrilin.Gen2.MemBankE.USER;
				words = 32;
				break;
			default:
				return new SimpleReadPlan(ants, TagProtocol.TagProtocolE.Gen2);
		}
		return new SimpleReadPlan(ants, TagProtocol.TagProtocolE.Gen2, null,
				new com.norrilin.Gen2.ReadData(bank, start, (byte) (words * 2)), 1000);
	}

	@Override
	public boolean available() {
		return mReader != null;
	}

	@Override
	public AntennaPower[] getAntennaPower() throws RfidReaderException {
		// Copies the module's per-port powers field by field; a null list becomes an empty array.
		AntPower[] powers = (AntPower[]) paramGet(ParamNames.Reader_Radio_PortPowerList);
		if (powers == null) {
			return new AntennaPower[0];
		}
		AntennaPower[] out = new AntennaPower[powers.length];
		for (int i = 0; i < powers.length; i++) {
			out[i] = new AntennaPower(powers[i].antid, powers[i].readpower, powers[i].writepower);
		}
		return out;
	}

	@Override
	public int[] getEntireFreqHopTable(Region region) {
		return FreqHopTable.get(region);
	}

	@Override
	public int[] getFreqHopTable() throws RfidReaderException {
		int[] table = (int[]) paramGet(ParamNames.Reader_Region_HopTable);
		return table == null ? new int[0] : table;
	}

	@Override
	public String getHardwareVersion() throws RfidReaderException {
		return (String) paramGet(ParamNames.Reader_Version_Hardware);
	}

	@Override
	public int getProfile() throws RfidReaderException {
		Object profile = paramGet(ParamNames.Reader_Perma_WorkProfile);
		// Anything other than an Integer from the module is reported as -1.
		return profile instanceof Integer ? (Integer) profile : -1;
	}

	/**
	 * Like SilionSerialReader, the persisted region wins while it maps to what the module
	 * reports.
	 */
	@Override
	public Region getRegion() throws RfidReaderException {
		com.norrilin.Region.RegionE region = (com.norrilin.Region.RegionE) paramGet(ParamNames.Reader_Region_Id);
		int id = Common.regionId;
		// For example, with Common.regionId at 3 and Region.values()[3] mapping to the module
		// region just read, that Region is returned. With regionId at -1, an index out of range,
		// or a different mapping, the region comes from Region.getHonRegion.
		if (id != -1 && id < Region.values().length && Region.values()[id].getSilionRegion() == region) {
			return Region.values()[id];
		}
		return Region.getHonRegion(region);
	}

	@Override
	public Gen2.Session getSession() throws RfidReaderException {
		com.norrilin.Gen2.SessionE session = (com.norrilin.Gen2.SessionE) paramGet(ParamNames.Reader_Gen2_Session);
		// A null session from the module is reported as Session0.
		return session == null ? Gen2.Session.Session0 : Gen2.Session.getHonSession(session);
	}

	@Override
	public String getSoftwareVersion() throws RfidReaderException {
		return (String) paramGet(ParamNames.Reader_Version_Software);
	}

	@Override
	public float getTemperature() throws RfidReaderException {
		Object t = paramGet(ParamNames.Reader_Radio_Temperature);
		// A non-Integer temperature is reported as 0.
		return t instanceof Integer ? (Integer) t : 0f;
	}

	@Override
	public void killTag(String password, String epc) throws RfidReaderException {
		if (epc == null || epc.isEmpty()) {
			return;
		}
		try {
			// The password is parsed as hex into a long, then cast to int, so "FFFFFFFF" gives
			// 4294967295 and then -1 with the same 32 bits; Integer.parseInt would reject it. A
			// null password gives 0, and a null or empty EPC returns without touching the tag.
			mReader.KillTag(epcFilter(epc), (int) Long.parseLong(password == null ? "0" : password, 16));
		} catch (Exception e) {
			throw failure(e);
		}
	}

	/**
	 * The Gen2 lock payload: two mask and two action bits per area, kill password in the highest
	 * pair down to user memory in the lowest; unlock sets the action bits to 00, lock to 10,
	 * permanent lock to 11.
	 */
	@Override
	public void lockTag(String epc, Gen2.LockBank lockBank, Gen2.LockType lockType, String password) throws RfidReaderException {
		if (epc == null || epc.isEmpty()) {
			return;
		}
		int shift;
		switch (lockBank) {
			case KILL_PASSWORD:
				shift = 8;
				break;
			case ACCESS_PASSWORD:
				shift = 6;
				break;
			case EPC:
				shift = 4;
				break;
			case TID:
				shift = 2;
				break;
			default:
				shift = 0;
		}
		// UNLOCK gives 00, TEMPORARY_LOCK gives 10, and any other type gives 11. For an EPC
		// temporary lock the shift is 4, so the mask is 3 << 4 = 0x30 and the action is 2 << 4 =
		// 0x20.
		int action = lockType == Gen2.LockType.UNLOCK ? 0 : lockType == Gen2.LockType.TEMPORARY_LOCK ? 2 : 3;
		// Set before LockTag so that the lock runs under this password; it is also set when
		// password is null.
		setAccessPassword(password);
		try {
			mReader.LockTag(epcFilter(epc), new com.norrilin.Gen2.Gen2LockAction(3 << shift, action << shift));
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public boolean read(TagAdditionData tagAdditionData, TagReadOption quickOpt) {
		// The plan is set and the listener added before reading starts, so no early batch is
		// missed. A non-zero start result removes the listener again, so a failed start leaves no
		// registration behind.
		mReader.paramSet(ParamNames.Reader_Read_Plan, makeReadPlan(tagAdditionData));
		mReader.addDataListener(mDataListener);
		int ret = mReader.AsyncStartReading(quickOpt.getSilionOption());
		if (ret != 0) {
			Log.e(TAG, "read()    " + ret);
			mReader.removeDataListener(mDataListener);
			return false;
		}
		return true;
	}

	@Override
	public boolean read(TagReadOption quickOpt) {
		return read(TagAdditionData.NONE, quickOpt);
	}

	@Override
	public String readTagData(String epc, int bank, int offset, int len, String password) throws RfidReaderException {
		if (epc == null || epc.isEmpty()) {
			return null;
		}
		if (password != null) {
			setAccessPassword(password);
		}
		try {
			// offset and len count 16-bit words, while the module takes bytes, so offset 2 and len
			// 4 become byte offset 4 and 8 bytes. A bank index outside MemBankE also ends up as
			// RfidReaderException.
			byte[] data = mReader.ReadTagMemBytes(epcFilter(epc), com.norrilin.Gen2.MemBankE.values()[bank], offset * 2, len * 2);
			return SilionSerialReader.toHexString(data);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public void release() {
		if (mReader != null) {
			// The listener is removed before disconnecting. mReader is then set to null, so a
			// second release does nothing.
			mReader.removeDataListener(mDataListener);
			mReader.DisConnect();
			mReader = null;
		}
	}

	@Override
	public void removeOnTagReadListener(OnTagReadListener listener) {
		// Clears the single listener slot, whatever listener is passed.
		mTagReadListener = null;
	}

	@Override
	public void setAntennaPower(AntennaPower[] antennaPower) throws RfidReaderException {
		// The array's length sets how many port entries are sent to the module.
		AntPower[] powers = new AntPower[antennaPower.length];
		for (int i = 0; i < powers.length; i++) {
			powers[i] = new AntPower(antennaPower[i].id, antennaPower[i].readPower, antennaPower[i].writePower);
		}
		paramSet(ParamNames.Reader_Radio_PortPowerList, powers);
	}

	@Override
	public void setFreqHopTable(List<Integer> listFreqToSet) throws RfidReaderException {
		doSetFreqHopTable(listFreqToSet);
	}

	@Override
	public void setOnTagReadListener(OnTagReadListener listener) {
		mTagReadListener = listener;
	}

	@Override
	public void setProfile(int profile) throws RfidReaderException {
		paramSet(ParamNames.Reader_Perma_WorkProfile, profile);
	}

	@Override
	public void setRegion(Region region) throws RfidReaderException {
		doSetRegion(region);
		// The index is stored only after doSetRegion returns. If the module rejects the region,
		// Common.regionId keeps its previous value.
		Common.regionId = Region.getIndex(region);
	}

	@Override
	public void setRegion(String region) throws RfidReaderException {
		setRegion(Region.get(region));
	}

	@Override
	public void setSession(Gen2.Session session) throws RfidReaderException {
		paramSet(ParamNames.Reader_Gen2_Session, Gen2.Session.getSilionSession(session));
	}

	@Override
	public boolean stopRead() {
		// The listener is removed even when stopping fails; the result reflects only the stop
		// call.
		int ret = mReader.AsyncStopReading();
		mReader.removeDataListener(mDataListener);
		return ret == 0;
	}

	@Override
	public TagReadData[] syncRead(int tid_Offset) {
		// The int goes in as the second argument of the two-argument syncRead, where it becomes
		// the timeout passed to Read.
		return syncRead(TagAdditionData.NONE, tid_Offset);
	}

	@Override
	public TagReadData[] syncRead(TagAdditionData additionData, int timeout) {
		// Replaces whatever read plan an earlier read left on the module, then blocks in Read for
		// up to the given timeout.
		mReader.paramSet(ParamNames.Reader_Read_Plan, makeReadPlan(additionData));
		return convert(mReader.Read(timeout));
	}

	@Override
	public void writeTagData(String epc, int bank, int offset, String password, String data) throws RfidReaderException {
		// A null or empty EPC or data string returns without writing.
		if (epc == null || epc.isEmpty() || data == null || data.isEmpty()) {
			return;
		}
		if (password != null) {
			setAccessPassword(password);
		}
		try {
			// offset counts words, so offset 3 starts at byte 6. The data hex becomes bytes, so
			// "1234" writes 2 bytes, one word.
			mReader.WriteTagMemBytes(epcFilter(epc), com.norrilin.Gen2.MemBankE.values()[bank], offset * 2, hexStrToBytes(data));
		} catch (Exception e) {
			throw failure(e);
		}
	}

	/** The module over Bluetooth has no carrier test. */
	public void startCarrierTest(int carrierTime, int power) throws RfidReaderException {
		// Always throws, as does stopCarrierTest below.
		throw new RfidReaderException("Carrier test unsupported");
	}

	public void stopCarrierTest() throws RfidReaderException {
		throw new RfidReaderException("Carrier test unsupported");
	}

	private void doSetFreqHopTable(List<Integer> list) throws RfidReaderException {
		Log.d(TAG, "doSetFreqHopTable()    list size = " + list.size());
		// Unboxes the frequencies in list order into the int array that the module parameter
		// takes.
		int[] table = new int[list.size()];
		for (int i = 0; i < table.length; i++) {
			table[i] = list.get(i);
		}
		paramSet(ParamNames.Reader_Region_HopTable, table);
	}

	private void doSetRegion(Region region) throws RfidReaderException {
		Log.d(TAG, "doSetRegion(" + region + ")");
		// Sends the module's own region constant that this Region maps to.
		paramSet(ParamNames.Reader_Region_Id, region.getSilionRegion());
	}
}
