/*
 * Adapts a serial RFID module, driven through its vendor Reader handle, to the service's RawReader
 * interface. Settings such as power, region, hop table, session and profile map onto ParamGet and
 * ParamSet calls; failures are either logged or turned into RfidReaderException. Tag reads, writes
 * and locks target one tag by setting an EPC tag filter, calling the library, then clearing the
 * filter. Inventory runs two ways: syncRead polls tags once, while read starts module-side reading
 * and a FetchThread that drains tags every 50 ms into the one registered listener. Carrier tests
 * send raw calibration frames through SendandRev. The chosen region and hop table are saved in
 * Common.regionId and the default SharedPreferences.
 */
package com.honeywell.rfidservice.rfid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;

import com.honeywell.rfidservice.Common;
import com.honeywell.rfidservice.utils.Log;
import com.norrilin.DataListener;
import com.norrilin.ParamNames;
import com.norrilin.ReaderException;
import com.norrilin.SimpleReadPlan;
import com.norrilin.TagProtocol;
import com.daltavel.api.cls.R2000_calibration;
import com.daltavel.api.cls.Reader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapts a serial-attached Silion module (com.daltavel.api.cls.Reader) to the RawReader interface. Tag
 * operations that take a filter set an EPC-bank tag filter on the module first and clear it in a
 * finally block, so a failed read, write or lock never leaves the filter active for later
 * inventories.
 */
public class SilionSerialReader implements RawReader {

	private static final String TAG = "SilionSerialReader";
	private static final String DEFAULT_ACCESS_PWD = "00000000";
	/**
	 * Attempt limit for readTagData and writeTagData. Their do-while pre-decrements, so a value of
	 * 4 allows at most four library calls: after each failure the counter goes 3, 2, 1, 0 and the
	 * loop stops at 0.
	 */
	private static final int CMD_TRY_MAX_COUNT = 4;

	/**
	 * Module handle shared by every method and by FetchThread. release sets it to null, which is
	 * what available() and the FetchThread loop test.
	 */
	private com.daltavel.api.cls.Reader mSilionSerialReader;
	/**
	 * Held weakly so this reader does not keep the Context alive. writeFreqsToFlash skips
	 * persistence once the Context has been collected.
	 */
	private WeakReference<Context> mRefContext;
	/**
	 * Single listener slot, read by FetchThread on each poll. Setting a new listener replaces the
	 * old one.
	 */
	private OnTagReadListener mTagReadListener;
	private DataListener mSilionListener;
	/**
	 * Started in the constructor and quit in release, so every instance owns one live thread until
	 * release is called.
	 */
	private HandlerThread mHandlerThread;
	private FetchThread mFetchThread;
	private Handler mHandler;
	private long mPrevWriteTime;
	private int mDataValidCheckCount = 0;
	private long mDataValidCheckTime = 0;
	/** CRC-16 table. */
	private static int[] crcTable = { 0x0000, 0x1021, 0x2042, 0x3063, 0x4084, 0x50a5, 0x60c6, 0x70e7, 0x8108, 0x9129,
			0xa14a, 0xb16b, 0xc18c, 0xd1ad, 0xe1ce, 0xf1ef

	};

	/**
	 * Builds the calibration command frames that setCw and the carrier test methods send through
	 * SendandRev.
	 */
	public R2000_calibration r2000pcmd = new R2000_calibration();

	/**
	 * Takes a library reader that has already been built. The handler thread starts here, so
	 * release must be called to stop it and to close the reader.
	 */
	public SilionSerialReader(com.daltavel.api.cls.Reader rdr, Context context) {
		mSilionSerialReader = rdr;
		mHandlerThread = new HandlerThread("RfidReader");
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper());
		mRefContext = new WeakReference<Context>(context);
	}



	/**
	 * Sends a fixed 255-byte buffer of two marker bytes followed by zeros. SendandRev calls this
	 * after a bad, late or corrupt reply frame. The send result is not inspected, so the method
	 * returns MT_OK_ERR whenever DataTransportSend returns.
	 */
	public Reader.READER_ERR FlushDummyData2Mod() {
		byte[] dummyData = new byte[255];
		dummyData[0] = (byte) 0xFF;
		dummyData[1] = (byte) 0xFA;
		dummyData[2] = 0x00;
		for (int i = 3; i < 255; i++) {
			dummyData[i] = 0x00;
		}

		mSilionSerialReader.DataTransportSend(dummyData, 255, 2000);
		return Reader.READER_ERR.MT_OK_ERR;
	}

	/**
	 * Checks that the module answers at all: it sends a fixed five-byte frame and reads a
	 * five-byte reply header. It then reads rxbuff[1]+2 more bytes, which are the payload length
	 * from the header plus the two CRC bytes. For example, a length byte of 3 means 5 more bytes.
	 * Only transport failures (-1) count; the reply content is not checked.
	 */
	public Reader.READER_ERR TestModLive() {
		Reader.READER_ERR ret = Reader.READER_ERR.MT_OK_ERR;
		byte[] startFrame = new byte[] { (byte) 0xFF, (byte) 0x00, (byte) 0x03, (byte) 0x1D, (byte) 0x0C };
		byte[] rxbuff = new byte[50];
		byte[] Parsbuff = new byte[50];
		int len = 0;

		len = mSilionSerialReader.DataTransportSend(startFrame,
				startFrame.length, 1000);
		len = mSilionSerialReader.DataTransportRecv(rxbuff, 5, 1000);
		if (len == -1)
		{
			return Reader.READER_ERR.MT_CMD_FAILED_ERR;
		}
		// rxbuff[1] is the reply's length byte, taken from the same header layout that SendandRev
		// parses (SOH, length, opcode, two status bytes).
		len = mSilionSerialReader.DataTransportRecv(Parsbuff, rxbuff[1]+2, 1000);
		if (len == -1)
		{
			return Reader.READER_ERR.MT_CMD_FAILED_ERR;
		}

		return ret;
	}

	@Override
	public boolean available() {
		// True until release has run.
		return (mSilionSerialReader != null);
	}

	/**
	 * One reply frame split into its fields in wire order: SOH, length, opcode, two status bytes,
	 * payload and a two-byte CRC. SendandRev fills it field by field.
	 */
	public class MsgObj {
		public byte[] soh = new byte[1];
		public byte[] dataLen = new byte[1];
		public byte[] opCode = new byte[1];
		public byte[] status = new byte[2];
		public byte[] crc = new byte[2];
		/**
		 * Room for a payload of up to 250 bytes; only the first dataLen[0] bytes belong to the
		 * current frame.
		 */
		public byte[] data = new byte[250];

		/**
		 * Builds the bytes covered by the frame CRC: length, opcode, both status bytes, then the
		 * payload, without SOH or the CRC itself. For example, dataLen 2 gives a 6-byte array.
		 */
		public byte[] getcheckcrcdata() {
			byte[] checkcrc = new byte[4 + dataLen[0]];
			int i, n;
			checkcrc[0] = dataLen[0];
			checkcrc[1] = opCode[0];
			checkcrc[2] = status[0];
			checkcrc[3] = status[1];

			for (i = 0, n = 4; i < dataLen[0];) {
				checkcrc[n] = data[i];
				i++;
				n++;
			}
			return checkcrc;
		}
	}

	/**
	 * Sends cmd, then reads and checks one reply into msgdata. It returns 0 only for a complete
	 * frame whose CRC matches. Other results are 0xFEFD for most transport and framing failures,
	 * 0xFEFE when the module stays silent after a -4 receive, and the MT_IO_ERR value for a -1 on
	 * the first byte or a failed flush. Callers in this class judge the outcome from
	 * msgdata.opCode instead, because a fresh MsgObj keeps opCode at 0 until a reply is read.
	 */
	private int SendandRev(byte[] cmd, int revtimeout, MsgObj msgdata) {
		int len = 0;
		int i = mSilionSerialReader.DataTransportSend(cmd, cmd.length, revtimeout);
		// Any nonzero send result counts as failure before anything is read.
		if (i != 0)
		{
			return 0xFEFD;
		}
		Reader.READER_ERR ret = Reader.READER_ERR.MT_OK_ERR;
		System.out.print("revd:");
		// Each field read uses its own fixed 1000 ms timeout; revtimeout only governs the send.
		len = mSilionSerialReader.DataTransportRecv(msgdata.soh, 1, 1000);
		System.out.print(Reader.bytes_Hexstr(msgdata.soh));
		// The library's -2 and -3 results both map to 0xFEFD, while -1 on this first byte maps to
		// the MT_IO_ERR value. Later -1 reads map to 0xFEFD instead.
		if (len == -2)
		{
			return 0xFEFD;
		}
		else if (len == -3)
		{
			return 0xFEFD;
		}
		else if (len == -1) {

			return Reader.READER_ERR.MT_IO_ERR.value();
		} else if (len == -4) {
			if (FlushDummyData2Mod() != ret) {
				return Reader.READER_ERR.MT_IO_ERR.value();
			}
			// Check whether the module still responds
			if ((TestModLive() == ret)) {
				return 0xFEFD;
			}
			else
			{
				return 0xFEFE;
			}

		} else {
			// Every reply must start with 0xFF; masking makes the signed byte compare as unsigned.
			// Any other first byte is treated as stray data: the port is flushed and 0xFEFD
			// returned.
			if ((msgdata.soh[0] & 0xff) != 0xFF)
			{
				ret = FlushDummyData2Mod();
				if (ret != Reader.READER_ERR.MT_OK_ERR) {
					return Reader.READER_ERR.MT_IO_ERR.value();
				}
				return 0xFEFD;
			}

			{
				len = mSilionSerialReader.DataTransportRecv(msgdata.dataLen, 1, 1000);
				if (len == -1)
					return 0xFEFD;

				System.out.print(Reader.bytes_Hexstr(msgdata.dataLen));
				len = mSilionSerialReader.DataTransportRecv(msgdata.opCode, 1, 1000);
				if (len == -1)
					return 0xFEFD;
				System.out.print(Reader.bytes_Hexstr(msgdata.opCode));
				len = mSilionSerialReader.DataTransportRecv(msgdata.status, 2, 1000);
				if (len == -1)
					return 0xFEFD;
				System.out.print(Reader.bytes_Hexstr(msgdata.status));

				// A zero-length frame has no payload, so reading goes straight on to the CRC.
				if (msgdata.dataLen[0] > 0) {
					len = mSilionSerialReader.DataTransportRecv(msgdata.data, msgdata.dataLen[0], 1000);
					if (len == -1)
						return 0xFEFD;
					// Copies only the received part of the payload so the debug print shows
					// exactly dataLen bytes.
					byte[] bytes = new byte[msgdata.dataLen[0]];
					System.arraycopy(msgdata.data, 0, bytes, 0, msgdata.dataLen[0]);

					System.out.print(Reader.bytes_Hexstr(bytes));
				}
				len = mSilionSerialReader.DataTransportRecv(msgdata.crc, 2, 1000);
				if (len == -1)
					return 0xFEFD;
				System.out.println(Reader.bytes_Hexstr(msgdata.crc));
				// The CRC arrives high byte first, so bytes 0x12, 0x34 give 0x1234.
				short maccrc = (short) (((msgdata.crc[0] & 0xff) << 8) | (msgdata.crc[1] & 0xff));
				byte[] checkdata = msgdata.getcheckcrcdata();
				// The library's CRC over getcheckcrcdata() must equal the received value. On a
				// mismatch the link is flushed and 0xFEFD returned.
				if (R2000_calibration.calcCrc_short(checkdata) == maccrc)
					return 0;
				else
				{
					ret = FlushDummyData2Mod();
					if (ret != Reader.READER_ERR.MT_OK_ERR)
					{
						return Reader.READER_ERR.MT_IO_ERR.value();
					}
					else
					{

						return 0xFEFD;
					}
				}

			}

		}
	}

	private void TagsBufferResh(String epc, Reader.TAGINFO tagInfo) {
		if (epc.length() < 24) {
			String.format("%-24s", epc);
		}
		short embeddedLen = tagInfo.EmbededDatalen;
		if (embeddedLen > 0) {
			char[] embeddedChars = new char[embeddedLen * 2];
			mSilionSerialReader.Hex2Str(tagInfo.EmbededData, embeddedLen, embeddedChars);
			String.valueOf(embeddedChars);
		}
	}

	private byte calSubCrc(byte[] data, int start, int end) {
		int sum = 0;
		for (; start < end; start++) {
			sum += data[start];
		}
		return (byte) (sum & 0xff);
	}

	private static short calcCrc(byte[] data, int offset, int length) {
		int crc = 0xFFFF;
		for (int i = offset; i < offset + length; i++) {
			// Process the high nibble, then the low nibble
			int shifted = crc << 4 | data[i] >> 4 & 0xf;
			crc = (crcTable[crc >> 12] ^ shifted) & 0xffff;
			shifted = crc << 4 | data[i] & 0xf;
			crc = (crcTable[crc >> 12] ^ shifted) & 0xffff;
		}
		return (short) crc;
	}

	@Override
	public AntennaPower[] getAntennaPower() throws RfidReaderException {
		Reader.AntPowerConf data;
		try {
			data = mSilionSerialReader.new AntPowerConf();
			Reader.READER_ERR ret = mSilionSerialReader.ParamGet(Reader.Mtr_Param.MTR_PARAM_RF_ANTPOWER, data);
			if (ret != Reader.READER_ERR.MT_OK_ERR) {
				Log.e(TAG, "getAntennaPower()    " + ret);
			}
		} catch (Exception e) {
			throw new RfidReaderException(e.getMessage());
		}
		return toHonAntPowerArray(data);
	}

	@Override
	public int[] getEntireFreqHopTable(Region region) {
		return FreqHopTable.get(region);
	}

	@Override
	public int[] getFreqHopTable() {
		Reader.HoptableData_ST data = mSilionSerialReader.new HoptableData_ST();
		Reader.READER_ERR ret = mSilionSerialReader.ParamGet(Reader.Mtr_Param.MTR_PARAM_FREQUENCY_HOPTABLE, data);
		if (ret != Reader.READER_ERR.MT_OK_ERR) {
			Log.e(TAG, "getFreqHopTable()    " + ret);
			return new int[0];
		}

		int[] out = new int[data.lenhtb];
		System.arraycopy(data.htb, 0, out, 0, data.lenhtb);
		return out;
	}

	@Override
	public String getHardwareVersion() {
		try {
			Reader.ReaderVersion data = mSilionSerialReader.new ReaderVersion();
			Reader.READER_ERR ret = mSilionSerialReader.ParamGet(Reader.Mtr_Param.MTR_PARAM_READER_VERSION, data);
			return data.hardwareVer;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public int getProfile() {
		int[] data = new int[] { -1 };
		Reader.READER_ERR ret = mSilionSerialReader.ParamGet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_TAGENCODING, data);
		if (ret != Reader.READER_ERR.MT_OK_ERR) {
			Log.e(TAG, "getProfile()    " + ret);
		}
		if (data[0] != -1 && (data[0] & 0xf0) > 0)
			return (data[0] & 0x0f);
		else
			return -1;
	}

	@Override
	public Region getRegion() {
		Reader.Region_Conf[] regions = new Reader.Region_Conf[1];
		Reader.READER_ERR ret = mSilionSerialReader.ParamGet(Reader.Mtr_Param.MTR_PARAM_FREQUENCY_REGION, regions);
		if (ret != Reader.READER_ERR.MT_OK_ERR) {
			Log.e(TAG, "getRegion()    " + ret);
			return Region.Unknown;
		}

		// Convert Silion region to honeywell region.
		int id = Common.regionId;
		if (id != -1 && id < Region.values().length) {
			// Compare the saved Region with current silion region, if the same
			// will return the persisted region.
			Region hr = Region.values()[id];
			if (hr.getSilionRegion_serialDevice() == regions[0]) { return hr; }
		}

		return Region.getHonRegion_serialDevice(regions[0]);
	}

	@Override
	public Gen2.Session getSession() throws RfidReaderException {
		try {
			int[] data = new int[] { -1 };
			Reader.READER_ERR ret = mSilionSerialReader.ParamGet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_SESSION, data);
			if (ret == Reader.READER_ERR.MT_OK_ERR)
			{
				if (data[0] < Gen2.Session.values().length)
				{
					return Gen2.Session.values()[data[0]];
				}
			}
			else {
				Log.e(TAG, "getSession()    " + ret);
			}
		} catch (Exception e) {
			throw new RfidReaderException(e.getMessage());
		}

		return Gen2.Session.values()[0];
	}

	@Override
	public String getSoftwareVersion() {
		try {
			Reader.ReaderVersion data = mSilionSerialReader.new ReaderVersion();
			Reader.READER_ERR ret = mSilionSerialReader.ParamGet(Reader.Mtr_Param.MTR_PARAM_READER_VERSION, data);
			return data.softwareVer;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return "";
	}

	@Override
	public float getTemperature() {
		try {
			int[] data = new int[] { 0 };
			Reader.READER_ERR ret = mSilionSerialReader.ParamGet(Reader.Mtr_Param.MTR_PARAM_RF_TEMPERATURE, data);
			if (ret == Reader.READER_ERR.MT_OK_ERR)
				return data[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0.0f;
	}

	@Override
	public void killTag(String kill_pwd, String filter) {
	}

	@Override
	public void lockTag(String filter, Gen2.LockBank bank, Gen2.LockType type, String pwd) throws RfidReaderException {
		if ((filter == null) || filter.isEmpty()) { return; }

		setFilter(getFilter(filter));
        Reader.Lock_Obj Enbank = null;
        Reader.Lock_Type Entype = null;
		try {
			if (bank == Gen2.LockBank.ACCESS_PASSWORD) {
				Enbank = Reader.Lock_Obj.LOCK_OBJECT_ACCESS_PASSWD;
				if (type == Gen2.LockType.UNLOCK) {
					Entype = Reader.Lock_Type.ACCESS_PASSWD_UNLOCK;
				} else if (type == Gen2.LockType.TEMPORARY_LOCK) {
					Entype = Reader.Lock_Type.ACCESS_PASSWD_LOCK;
				} else if (type == Gen2.LockType.PERMANENT_LOCK) {
					Entype = Reader.Lock_Type.ACCESS_PASSWD_PERM_LOCK;
				}
			} else if (bank == Gen2.LockBank.KILL_PASSWORD) {
				Enbank = Reader.Lock_Obj.LOCK_OBJECT_KILL_PASSWORD;
				if (type == Gen2.LockType.UNLOCK) {
					Entype = Reader.Lock_Type.KILL_PASSWORD_UNLOCK;
				} else if (type == Gen2.LockType.TEMPORARY_LOCK) {
					Entype = Reader.Lock_Type.KILL_PASSWORD_LOCK;
				} else if (type == Gen2.LockType.PERMANENT_LOCK) {
					Entype = Reader.Lock_Type.KILL_PASSWORD_PERM_LOCK;
				}
			} else if (bank == Gen2.LockBank.EPC) {
				Enbank = Reader.Lock_Obj.LOCK_OBJECT_BANK1;
				if (type == Gen2.LockType.UNLOCK) {
					Entype = Reader.Lock_Type.BANK1_UNLOCK;
				} else if (type == Gen2.LockType.TEMPORARY_LOCK) {
					Entype = Reader.Lock_Type.BANK1_LOCK;
				} else if (type == Gen2.LockType.PERMANENT_LOCK) {
					Entype = Reader.Lock_Type.BANK1_PERM_LOCK;
				}
			} else if (bank == Gen2.LockBank.TID) {
				Enbank = Reader.Lock_Obj.LOCK_OBJECT_BANK2;
				if (type == Gen2.LockType.UNLOCK) {
					Entype = Reader.Lock_Type.BANK2_UNLOCK;
				} else if (type == Gen2.LockType.TEMPORARY_LOCK) {
					Entype = Reader.Lock_Type.BANK2_LOCK;
				} else if (type == Gen2.LockType.PERMANENT_LOCK) {
					Entype = Reader.Lock_Type.BANK2_PERM_LOCK;
				}
			} else if (bank == Gen2.LockBank.USER) {
				Enbank = Reader.Lock_Obj.LOCK_OBJECT_BANK3;
				if (type == Gen2.LockType.UNLOCK) {
					Entype = Reader.Lock_Type.BANK3_UNLOCK;
				} else if (type == Gen2.LockType.TEMPORARY_LOCK) {
					Entype = Reader.Lock_Type.BANK3_LOCK;
				} else if (type == Gen2.LockType.PERMANENT_LOCK) {
					Entype = Reader.Lock_Type.BANK3_PERM_LOCK;
				}
			} else {
				// Thrown inside the try, so the catch below rewraps it as RfidReaderException.
				throw new ReaderException("Wrong Bank");
			}
			byte[] accpwd = null;
			// A null password becomes four zero bytes.
			if (pwd == null) {
				accpwd = new byte[4];
			}
			else {
				accpwd = hexStrToBytes(pwd);
			}

			// Acts on antenna 1 with a 1000 ms timeout; any status other than OK becomes an
			// exception.
			Reader.READER_ERR ret = mSilionSerialReader.LockTag(1, (byte)Enbank.value(), (short)Entype.value(), accpwd, (short)1000);
			if (ret != Reader.READER_ERR.MT_OK_ERR)
			{
				throw new RfidReaderException(ret.toString());
			}
		} catch (Exception e) {
			throw new RfidReaderException(e.getMessage());
		} finally {
			// Runs on success and on failure alike, so the filter never stays applied for later
			// inventories.
			clearFilter();
		}
	}

	@Override
	public boolean read(TagAdditionData tagAddData, TagReadOption option) {
		return read(makeReadPlan(tagAddData), option);
	}

	@Override
	public boolean read(TagReadOption option) {
		return read(TagAdditionData.NONE, option);
	}

	@Override
	public String readTagData(String filter, int bank, int addr, int len, String pwd) throws RfidReaderException {
		if ((filter == null) || filter.isEmpty()) { return null; }

		Reader.TagFilter_ST data = getFilter(filter);
		if (!setFilter(data)) {
			Log.e(TAG, "Failed to set Filter before reading tag data!");
			throw new RfidReaderException("Failed to set Filter before reading tag data!");
		}

		try {
			byte[] out = new byte[len * 2];
			byte[] pwdBytes = null;
			// A null password is passed on as null here, unlike writeTagData and lockTag, which
			// send four zero bytes.
			if (pwd != null) {
				pwdBytes = hexStrToBytes(pwd);
			}
			int trycount = CMD_TRY_MAX_COUNT;

			Reader.READER_ERR ret = Reader.READER_ERR.MT_OK_ERR;
			// Each attempt waits a random 0 to 99 ms, applies the filter again and reads with a 50
			// ms timeout, for at most CMD_TRY_MAX_COUNT attempts.
			do {
				int randomvalue = (int) (Math.random() * 100);
				try {
					Thread.sleep(randomvalue);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				setFilter(data);
				ret = mSilionSerialReader.GetTagData(1, (char)bank, addr, len, out, pwdBytes, (short)50);
				Log.i(TAG, "readTagData trycount=" + trycount + " Random=" + randomvalue);
			} while ((--trycount > 0) && (ret != Reader.READER_ERR.MT_OK_ERR));

			if (ret != Reader.READER_ERR.MT_OK_ERR) {
				Log.e(TAG, "readTagData()    " + ret);
				throw new RfidReaderException(ret.toString());
			}

			return toHexString(out);
		} finally {
			clearFilter();
		}
	}

	@Override
	public void release() {
		stopFetchThread();
		mHandlerThread.quit();
		mHandler.removeCallbacks(null);
		mSilionSerialReader.CloseReader();
		mSilionSerialReader = null;
	}

	@Override
	public void removeOnTagReadListener(OnTagReadListener listener) {
		mTagReadListener = null;
	}

	@Override
	public void setAntennaPower(AntennaPower[] antPowerConf) throws RfidReaderException {
		try {
			Reader.READER_ERR ret = mSilionSerialReader.ParamSet(Reader.Mtr_Param.MTR_PARAM_RF_ANTPOWER,
					toSilionAntPowerArray(antPowerConf));
			if (ret != Reader.READER_ERR.MT_OK_ERR) {
				Log.e(TAG, "setAntennaPower()    " + ret);
			}
		} catch (Exception e) {
			throw new RfidReaderException(e.getMessage());
		}

	}

	/**
	 * Only 115200 and 230400 are accepted; any other rate returns false without contacting the
	 * module. The rate is written through the module's saved-parameter setting with isdefault
	 * false, and a failed write throws.
	 */
	public boolean setDeviceBaudRate(int baud) throws RfidReaderException {
		int newBaudRate = 0;
		switch (baud) {
			case 115200:
				newBaudRate = 115200;
				break;
			case 230400:
				newBaudRate = 230400;
				break;
            default:
                return false;
		}
		Reader.Default_Param defaultParam = mSilionSerialReader.new Default_Param();
		defaultParam.isdefault = false;
		defaultParam.key = Reader.Mtr_Param.MTR_PARAM_SAVEINMODULE_BAUD;
		defaultParam.val = newBaudRate;
		Reader.READER_ERR ret = mSilionSerialReader.ParamSet(Reader.Mtr_Param.MTR_PARAM_SAVEINMODULE, defaultParam);
		if (ret != Reader.READER_ERR.MT_OK_ERR) { throw new RfidReaderException(ret.toString()); }

		return true;
	}

	@Override
	public void setFreqHopTable(List<Integer> freqpoints) throws RfidReaderException {

		doSetFreqHopTable(freqpoints);
		writeFreqsToFlash(freqpoints);
	}

	@Override
	public void setOnTagReadListener(com.honeywell.rfidservice.rfid.OnTagReadListener listener) {
		mTagReadListener = listener;
	}

	@Override
	public void setProfile(int profile) {
		int[] data = new int[] { profile + 0x10 };
		Reader.READER_ERR ret = mSilionSerialReader.ParamSet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_TAGENCODING, data);
		if (ret != Reader.READER_ERR.MT_OK_ERR) {
			Log.e(TAG, "setProfile()    " + ret);
		}
	}

	@Override
	public void setRegion(Region region) throws RfidReaderException {
		Log.d(TAG, "setRegion(" + region + ")");

		doSetRegion(region);

		// Persist settings
		Common.regionId = Region.getIndex(region);

		int[] regionFreqs = getEntireFreqHopTable(region);
		List<Integer> freqList = new ArrayList<Integer>();
		for (int freq : regionFreqs) {
			freqList.add(freq);
		}

		if ((region != Region.NA) && (region != Region.Europe) && (region != Region.China)) {
			doSetFreqHopTable(freqList);
		}

		writeFreqsToFlash(freqList);
	}

	@Override
	public void setRegion(String cc) throws RfidReaderException {
		setRegion(Region.get(cc));
	}

	@Override
	public void setSession(Gen2.Session session) throws RfidReaderException {
		try {
			int[] data = new int[] { session.ordinal() };
			Reader.READER_ERR ret = mSilionSerialReader.ParamSet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_SESSION, data);
			if (ret != Reader.READER_ERR.MT_OK_ERR) {
				Log.e(TAG, "setSession()    " + ret);
			}
		} catch (Exception e) {
			throw new RfidReaderException(e.getMessage());
		}
	}

	/**
	 * Sends two calibration frames, first the test antenna power and then the test frequency, with
	 * a 1 s pause between them. A frame whose opCode stays 0 means no reply was parsed. The
	 * RfidReaderException thrown for it is caught by the same try, so its text ends up inside the
	 * toString of the rethrown exception.
	 */
	private void setCw(int antpowerlevel, int freq) throws RfidReaderException {
		try {
			R2000_calibration.ENGTest_DATA dataEngTestTxPow = r2000pcmd.new ENGTest_DATA((byte)R2000_calibration.SubCmd.SetTestAntPow.Value(), (byte)1, antpowerlevel);

			byte[] cmd = r2000pcmd.GetSendCmd(R2000_calibration.R2000cmd.ENGTEST, dataEngTestTxPow.ToByteData());
			MsgObj msgdata = new MsgObj();
			int ret = SendandRev(cmd, 1000, msgdata);
			if (msgdata.opCode[0] == 0) {
				throw new RfidReaderException("Error");
			}
		} catch (Exception e) {
			throw new RfidReaderException(e.toString());
		}
		try {
			Thread.sleep(1000);

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		try {
			// The frequency payload is four zero bytes followed by the bytes from
			// intTobytes(freq).
			ArrayList<Byte> DataFreq = new ArrayList<Byte>();
			DataFreq.add((byte) 0);
			DataFreq.add((byte) 0);
			DataFreq.add((byte) 0);
			DataFreq.add((byte) 0);
			DataFreq.addAll(com.daltavel.api.cls.R2000_calibration.bytesTolistbytes(com.daltavel.api.cls.R2000_calibration.intTobytes(freq)));

			byte[] cmd;
			cmd = r2000pcmd.GetSendCmd(R2000_calibration.R2000cmd.SetTestFre, com.daltavel.api.cls.R2000_calibration.ListBtobytes(DataFreq));
			MsgObj msgdata = new MsgObj();
			int ret = SendandRev(cmd, 1000, msgdata);

			if (msgdata.opCode[0] == 0) {
				throw new RfidReaderException("Error");
			}

		} catch (Exception e) {
			throw new RfidReaderException(e.toString());
		}
	}

	/**
	 * Configures power and frequency through setCw, then sends the carrier command with argument
	 * 1; stopCarrierTest sends the same command with 0.
	 */
	public void startCarrierTest(int antpowerlevel, int freq) throws RfidReaderException {
		MsgObj msgdata;
		byte[] cmd;
		try {
			setCw(antpowerlevel, freq);
			msgdata = new MsgObj();
			cmd = r2000pcmd.GetSendCmd(R2000_calibration.R2000cmd.carrier, new byte[] { 1 });// 开载波
			int ret = SendandRev(cmd, 1000, msgdata);
			if (msgdata.opCode[0] == 0) {
				throw new RfidReaderException("Error");
			}

		} catch (Exception e) {
			throw new RfidReaderException(e.toString());
		}
	}

	public void stopCarrierTest() throws RfidReaderException {

		MsgObj msgdatastop;
		byte[] cmdstop;
		try {
			msgdatastop = new MsgObj();
			cmdstop = r2000pcmd.GetSendCmd(R2000_calibration.R2000cmd.carrier, new byte[] { 0 });
			int ret = SendandRev(cmdstop, 1000, msgdatastop);
			if (msgdatastop.opCode[0] == 0) {
				throw new RfidReaderException("Error");
			}

		} catch (Exception e) {
			throw new RfidReaderException(e.toString());
		}
	}

	@Override
	public boolean stopRead() {
		stopFetchThread();

		mSilionSerialReader.AsyncStopReading();


		return false;
	}

	@Override
	public TagReadData[] syncRead(int timeout) {
		return syncRead(TagAdditionData.NONE, timeout);
	}

	@Override
	public TagReadData[] syncRead(TagAdditionData dataType, int baseTimeout) {
		return syncRead(makeReadPlan(dataType), baseTimeout);
	}

	@Override
	public void writeTagData(String filter, int bank, int addr, String pwd, String data) throws RfidReaderException {
		if ((filter == null) || filter.isEmpty() || (data == null) || data.isEmpty()) {
            return;
        }

		Reader.READER_ERR ret = Reader.READER_ERR.MT_OK_ERR;

		setFilter(getFilter(filter));
		try {

			byte[] dataBytes = hexStrToBytes(data);
			int trycount = CMD_TRY_MAX_COUNT;
			byte[] accessPwd = null;
			if (pwd == null) {
				accessPwd = new byte[4];
			}
			else {
				accessPwd = hexStrToBytes(pwd);
			}

			do {
				ret = mSilionSerialReader.WriteTagData(1, (char)bank, addr, dataBytes, dataBytes.length, accessPwd, (short)1000);
			} while ((--trycount > 0) && (ret != Reader.READER_ERR.MT_OK_ERR));

		} catch (Exception e) {
			e.printStackTrace();
			throw new RfidReaderException(e.getMessage());
		} finally {
			clearFilter();
		}
		if (ret != Reader.READER_ERR.MT_OK_ERR) {
			Log.e(TAG, "writeTagData()    " + ret);
			throw new RfidReaderException(ret.toString());
		}
	}

	/**
	 * Unboxes the list into the int array the library expects, with lenhtb set to the same count.
	 * A nonzero status throws.
	 */
	private void doSetFreqHopTable(List<Integer> list) throws RfidReaderException {
		Log.d(TAG, "doSetFreqHopTable()    list size = " + list.size());

		int[] freqTable = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			freqTable[i] = list.get(i).intValue();
		}

		Reader.HoptableData_ST data = mSilionSerialReader.new HoptableData_ST();
		data.lenhtb = list.size();
		data.htb = freqTable;
		Reader.READER_ERR ret = mSilionSerialReader.ParamSet(Reader.Mtr_Param.MTR_PARAM_FREQUENCY_HOPTABLE, data);
		if (ret != Reader.READER_ERR.MT_OK_ERR) {
			Log.e(TAG, "doSetFreqHopTable()    " + ret);
			throw new RfidReaderException(ret.toString());
		}
	}

	/**
	 * Converts the region to its module-side value; a nonzero status throws, which lets setRegion
	 * stop before saving anything.
	 */
	private void doSetRegion(Region region) throws RfidReaderException {
		Log.d(TAG, "doSetRegion(" + region + ")");
		Reader.READER_ERR ret = mSilionSerialReader.ParamSet(Reader.Mtr_Param.MTR_PARAM_FREQUENCY_REGION,
				region.getSilionRegion_serialDevice());
		if (ret != Reader.READER_ERR.MT_OK_ERR) {
			Log.e(TAG, "setRegion()    " + ret);
			throw new RfidReaderException(ret.toString());
		}
	}

	/**
	 * Filter bits are the filter bytes times 8; for example, "3000AB" gives 3 bytes and 24 bits.
	 * The match starts at address 32 of the EPC bank, where Gen2 places the EPC after the CRC and
	 * PC words.
	 */
	private Reader.TagFilter_ST getFilter(String filter) throws RfidReaderException {
		byte[] filterFdata = hexStrToBytes(filter);
		Reader.TagFilter_ST filterData = mSilionSerialReader.new TagFilter_ST();
		filterData.fdata = filterFdata;
		filterData.flen = filterFdata.length * 8;
		filterData.bank = com.norrilin.Gen2.MemBankE.EPC.ordinal();
		filterData.startaddr = 32;
		return filterData;
	}

	private void clearFilter() {
		// Passing null removes the tag filter; the status is not checked.
		mSilionSerialReader.ParamSet(Reader.Mtr_Param.MTR_PARAM_TAG_FILTER, null);
	}

	/**
	 * Returns false with a log line on a nonzero status; only readTagData acts on the result.
	 */
	private boolean setFilter(Reader.TagFilter_ST data) {
		Reader.READER_ERR ret = mSilionSerialReader.ParamSet(Reader.Mtr_Param.MTR_PARAM_TAG_FILTER, data);
		if (ret != Reader.READER_ERR.MT_OK_ERR) {
			Log.e(TAG, "Failed to set filter while reading tag data: " + ret);
            return false;
        }

		return true;
	}

	private Object getParam(String param) {
		return null;
	}

	private void setParam(String param, Object val) {
	}

	private void setOperatingAntenna(int ant) {
		setParam(ParamNames.Reader_Tagop_Antenna, ant);
	}

	private void resetRfTransceiver() {
	}

	private void setPassword(String pwd) throws RfidReaderException {
		try {
			if (pwd == null) {
				pwd = DEFAULT_ACCESS_PWD;
			}

			com.norrilin.Gen2.Gen2Password accessPwd = new com.norrilin.Gen2.Gen2Password(pwd);
			setParam(ParamNames.Reader_Gen2_AccessPassword, accessPwd);

		} catch (ReaderException e) {
			throw new RfidReaderException(e.GetMessage());
		}
	}

	/**
	 * Maps the extra bank request to a bank, a start word and a word count; ReadData takes the
	 * length in bytes, so count*2. For example, USER reads 32 words, which is 64 bytes. TID and
	 * USER start at word 0, and NONE returns null so no embedded data is requested. Reads use
	 * antenna 1 only.
	 */
	private SimpleReadPlan makeReadPlan(TagAdditionData dataType) {
		Log.d(TAG, "makeReadPlan()    dataType = " + dataType);

		int[] antnames = { 0x01 };
        int count = 0, startaddr = 0;
		com.norrilin.Gen2.MemBankE memBank = null;
		switch (dataType) {
		case RESERVED_BANK:
			memBank = com.norrilin.Gen2.MemBankE.RESERVED;
			startaddr = Const.RESERVED_DEF_START_ADDR;
			count = 2;
			break;
		case EPC_BANK:
			memBank = com.norrilin.Gen2.MemBankE.EPC;
			startaddr = Const.EPC_DEF_START_ADDR;
			count = 6;
			break;
		case TID_BANK:
			memBank = com.norrilin.Gen2.MemBankE.TID;
			count = 6;
			break;
		case USER_BANK:
			memBank = com.norrilin.Gen2.MemBankE.USER;
			count = 32;
			break;
		case NONE:
			memBank = null;
			break;
		}

		if (memBank != null) {
			com.norrilin.Gen2.ReadData readData = new com.norrilin.Gen2.ReadData(memBank, startaddr, (byte)(count * 2));
			return new SimpleReadPlan(antnames, TagProtocol.TagProtocolE.Gen2, null, readData, 10);
		}
		return null;
	}

	/**
	 * Copies the plan's bank ordinal, start word and byte length into the module's embedded-data
	 * setting, with no access password. A null plan sends a byte count of 0. Errors are logged or
	 * printed, never thrown.
	 */
	private void setReadPlan(SimpleReadPlan plan) {
		com.norrilin.Gen2.ReadData data = null;

		Reader.EmbededData_ST data_ST = mSilionSerialReader.new EmbededData_ST();
		int cnt = 0;
		if (plan == null) {
			cnt = 0;
		} else {
			data = (com.norrilin.Gen2.ReadData) plan.TOP();
			data_ST.accesspwd = null;
			data_ST.bank = data.Bank.ordinal();
			data_ST.startaddr = data.WordAddress;
			cnt = data.Len;
		}

		data_ST.bytecnt = cnt;
		Reader.READER_ERR ret = null;
		try {
			ret = mSilionSerialReader.ParamSet(Reader.Mtr_Param.MTR_PARAM_TAG_EMBEDEDDATA, data_ST);
			if (ret != Reader.READER_ERR.MT_OK_ERR) {
				Log.e(TAG, "setReadPlan()    " + ret);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Runs one inventory on antenna 1 for timeout ms, then pulls tagCount tags one by one. It
	 * stops at the first GetNextTag error and returns what was collected so far. A failed
	 * inventory gives an empty array.
	 */
	private TagReadData[] syncRead(SimpleReadPlan plan, int timeout) {
		final int antennas[] = { 1 };
		setReadPlan(plan);
		int[] tagCount = new int[1];
        final Reader.READER_ERR ret = mSilionSerialReader.TagInventory_Raw(antennas, 1, (short) timeout, tagCount);
		Log.i(TAG, "syncRead()    ret is: " + ret.toString());

		if (ret == Reader.READER_ERR.MT_OK_ERR) {
			List<Reader.TAGINFO> list = new ArrayList<Reader.TAGINFO>();
			for (int i = 0; i < tagCount[0]; i++) {
				Reader.TAGINFO tagData = mSilionSerialReader.new TAGINFO();
				Reader.READER_ERR er  = mSilionSerialReader.GetNextTag(tagData);
				if (er != Reader.READER_ERR.MT_OK_ERR) {
                    break;
                }

				list.add(tagData);
			}
			return convertTagReadDatas(list);
		}
		return new TagReadData[0];
	}

	/**
	 * Applies the plan, starts module-side reading on antenna 1 with the option's mode, and only
	 * on success starts a fresh fetch thread.
	 */
	private boolean read(SimpleReadPlan plan, TagReadOption option) {
		setReadPlan(plan);
		int[] antennas = { 1 };
		Reader.READER_ERR ret = mSilionSerialReader.AsyncStartReading(antennas, 1, option.getSilionOption());
		Log.i(TAG, "read()    opt is: " + option.getSilionOption() + "    ret is: " + ret.toString());

		if (ret == Reader.READER_ERR.MT_OK_ERR) {
			startFetchThread();
			return true;
		} else {
			Log.e(TAG, "read()    " + ret);
			return false;
		}
	}

	/**
	 * Polls the module every 50 ms while mRun is set and the handle is non-null. On each
	 * successful poll it drains the waiting tags and passes them to the listener, including an
	 * empty array when none are waiting.
	 */
	public class FetchThread extends Thread {
		private boolean mRun = true;

		private FetchThread() {
		}

		@Override
		public void run() {
			super.run();

			while (mRun && mSilionSerialReader != null) {
				try {
					int[] tagCount = { 0 };
					Reader.READER_ERR ret = mSilionSerialReader.AsyncGetTagCount(tagCount);
					// mRun is checked again here so a thread flagged to stop during the count call
					// delivers nothing.
					if (mRun && (ret == Reader.READER_ERR.MT_OK_ERR)) {
						List<Reader.TAGINFO> list = new ArrayList<Reader.TAGINFO>();
						for (int i = 0; i < tagCount[0]; i++) {
							Reader.TAGINFO tagData = mSilionSerialReader.new TAGINFO();
							Reader.READER_ERR err = mSilionSerialReader.AsyncGetNextTag(tagData);
							if (err != Reader.READER_ERR.MT_OK_ERR) {
                                break;
                            }

							list.add(tagData);
						}

                        if (mTagReadListener != null) {
                            mTagReadListener.onTagRead(convertTagReadDatas(list));
                        }
                    }

					try {
						sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} catch (NullPointerException e) {
					Log.e(TAG, "Reader is null!");
					break;
				}
			}
		}
	}

	/**
	 * Any previous thread is only flagged, not joined, so it may finish one more poll alongside
	 * the new one.
	 */
	private void startFetchThread() {
		if (mFetchThread != null) {
			mFetchThread.mRun = false;
		}

		mFetchThread = new FetchThread();
		mFetchThread.start();
	}

	private void stopFetchThread() {
		if (mFetchThread != null) {
			mFetchThread.mRun = false;
		}
	}

	/**
	 * Wraps each library tag record in a TagReadData, keeping the list order.
	 */
	private TagReadData[] convertTagReadDatas(List<Reader.TAGINFO> tagList) {
		TagReadData[] trds = new TagReadData[tagList.size()];
		for (int i = 0; i < trds.length; i++) {
			Reader.TAGINFO data = tagList.get(i);
			trds[i] = new TagReadData(data);
		}
		return trds;
	}

	/**
	 * Antenna indexes here start at 0, while toSilionAntPowerArray writes antid as i+1, so index 0
	 * here is module antenna 1. A null structure or a zero count gives an empty array.
	 */
	private AntennaPower[] toHonAntPowerArray(final Reader.AntPowerConf apc) {
		if (apc != null && apc.antcnt != 0) {
			AntennaPower[] hap = new AntennaPower[apc.antcnt];
			for (int i = 0; i < apc.antcnt; i++) {
				hap[i] = new AntennaPower(i, apc.Powers[i].readPower, apc.Powers[i].writePower);
			}
			return hap;
		}

		return (new AntennaPower[0]);
	}

	/**
	 * A null or empty input returns a fresh configuration with antcnt left at its default. Power
	 * values are narrowed to short.
	 */
	private Reader.AntPowerConf toSilionAntPowerArray(final AntennaPower[] antennaPowers) {
		Reader.AntPowerConf silionAntPowerConf = mSilionSerialReader.new AntPowerConf();
		if (antennaPowers == null || antennaPowers.length == 0) {
            return (silionAntPowerConf);
        }

		silionAntPowerConf.antcnt = antennaPowers.length;
        for (int i = 0; i < antennaPowers.length; i++) {
            Reader.AntPower aPower;

            aPower = mSilionSerialReader.new AntPower();
            aPower.antid = i + 1;
            aPower.readPower = (short) antennaPowers[i].readPower;
            aPower.writePower = (short) antennaPowers[i].writePower;

            silionAntPowerConf.Powers[i] = aPower;
        }

		return (silionAntPowerConf);
	}

	private static short[] bytesToShorts(byte[] data) throws RfidReaderException {
		if (data.length % 2 != 0) { throw new RfidReaderException("Hex string format error!"); }

		short[] out = new short[data.length / 2];
		for (int i = 0; i < out.length; i++) {
			out[i] = data[i * 2];
			out[i] = (short) (out[i] & 0xFF);
			out[i] = (short) (out[i] << 8);
			out[i] = (short) (out[i] | (data[i * 2 + 1] & 0xFF));
		}

		return out;
	}

	private static short[] hexStrToShorts(String dataStr) throws RfidReaderException {
		byte[] dataByte = new byte[dataStr.length() / 2];
		for (int i = 0; i < dataByte.length; i++) {
			try {
				dataByte[i] = (byte) Integer.parseInt(dataStr.substring((i * 2), (i * 2 + 2)), 16);
			} catch (Exception e) {
				throw new RfidReaderException("Hex string format error!");
			}
		}
		return bytesToShorts(dataByte);
	}

	/**
	 * An odd-length string gets a trailing zero, so "ABC" becomes "ABC0", giving bytes 0xAB and
	 * 0xC0. Any non-hex pair throws RfidReaderException, and an empty string gives an empty array.
	 */
	private static byte[] hexStrToBytes(String dataStr) throws RfidReaderException {
		if ((dataStr.length() % 2) != 0) {
			// Pad an odd-length string with a trailing zero.
			dataStr = dataStr.concat("0");
		}

		byte[] dataByte = new byte[dataStr.length() / 2];
		for (int i = 0; i < dataByte.length; i++) {
			try {
				dataByte[i] = (byte) Integer.parseInt(dataStr.substring((i * 2), (i * 2 + 2)), 16);
			} catch (Exception e) {
				throw new RfidReaderException("Hex string format error!");
			}
		}
		return dataByte;
	}

	/**
	 * Formats the bytes as lowercase hex, two digits per byte.
	 */
	public static String toHexString(byte[] value) {
		StringBuilder hexChars = new StringBuilder();
		for (byte b : value) {
			int v = b & 0xFF;
			// Values below 16 get a leading zero so each byte is always two characters; 0x0A gives
			// "0a".
			if (v < 16) {
				hexChars.append("0");
			}
			hexChars.append(Integer.toHexString(v));
		}
		return hexChars.toString();
	}

	/**
	 * Joins the frequencies with commas, for example "920125,920625", and saves them under
	 * "__freqs" with Common.regionId under "__regionId". commit writes synchronously. Nothing is
	 * saved once the Context has been collected.
	 */
	private void writeFreqsToFlash(List<Integer> list) {
		Context c = mRefContext.get();
		if (c == null) { return; }

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i != 0) {
				sb.append(",");
			}
			sb.append(list.get(i));
		}

		SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(c);
		spf.edit().putString("__freqs", sb.toString()).putInt("__regionId", Common.regionId).commit();
	}

}
