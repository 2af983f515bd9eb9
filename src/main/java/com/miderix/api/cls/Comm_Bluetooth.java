/*
 * Connects a reader over Bluetooth LE and adapts it to the Communication interface. Received
 * notification bytes enter through the listener registered in the constructor and are appended to
 * the shared mRecv list; Comm_Read drains that list in arrival order, blocking on its monitor.
 * Connect must come first, then SetServiceUUIDs, because Comm_Write refuses to send until a
 * service has been selected. The handle commands write to and read from their own characteristics,
 * so their replies never pass through mRecv.
 */
package com.miderix.api.cls;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.drarilor.inf.Communication;
import com.drarilor.inf.CommunicationException;
import com.honeywell.HoneyCMDHelper;
import com.norrilin.ReaderException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The reader link over Bluetooth LE: a Communication on top of BlueTooth4_C. Bytes the module
 * notifies on the read characteristic are queued for Comm_Read; Comm_Write sends in frames of at
 * most frameLength bytes, frameInterval ms apart. The handle's own commands (flash, beeper, LED,
 * battery and version) go through HoneyCMDHelper frames and characteristic reads.
 */
public class Comm_Bluetooth implements Communication {

	private final BlueTooth4_C mBt;
	private final Map<String, Object> mParams = new HashMap<String, Object>();
	/**
	 * FIFO of received bytes; its monitor guards both the listener's appends and Comm_Read's
	 * removals, and notifyAll on it wakes a blocked reader.
	 */
	private final List<Byte> mRecv = new ArrayList<Byte>();
	private Object mAddr;
	/**
	 * Set by Connect and cleared by DisConnect; lets ConnectState report connecting while the link
	 * is neither connected nor disconnected.
	 */
	private boolean mConnecting;
	private int mBaudRate;
	private int mReadTimeout = 3000;
	private int mWriteTimeout = 3000;
	/**
	 * Defaults of 20 bytes per frame and 100 ms between frames apply until SetFrameParams replaces
	 * them.
	 */
	private int mFrameLength = 20;
	private int mFrameInterval = 100;
	/**
	 * Null until SetServiceUUIDs succeeds; until then Comm_Write throws "No service".
	 */
	private UUID mServiceUuid;
	private UUID mWriteUuid;

	public Comm_Bluetooth(Context context) {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		// Without a BluetoothManager a null adapter is handed on to BlueTooth4_C.
		BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
		mBt = new BlueTooth4_C(adapter, context);
		mBt.eobject.addBleDataEventListener(mBt.new BleDataEventListener() {
			@Override
			public void fireCusEvent(BlueTooth4_C.BLEDataEvent event) {
				Object data = event.getSource();
				// Only byte[] payloads are queued; events with any other source are ignored.
				if (data instanceof byte[]) {
					synchronized (mRecv) {
						for (byte b : (byte[]) data) {
							mRecv.add(b);
						}
						mRecv.notifyAll();
					}
				}
			}
		});
	}

	/**
	 * Starts connecting to the device with this MAC; 0 when the request went out. The link is up
	 * once ConnectState reports 2.
	 */
	public int Connect(String mac, int retries) {
		mAddr = mac;
		mConnecting = true;
		int ret = -1;
		// Stops at the first attempt that returns 0. With retries 3, a first result of -1 and a
		// second of 0, two attempts are made and 0 is returned; with retries 0 or less nothing is
		// tried and -1 is returned.
		for (int i = 0; i < retries && ret != 0; i++) {
			ret = mBt.ConnectBth(mac, false);
		}
		return ret;
	}

	public int DisConnect() {
		mConnecting = false;
		return mBt.DisconnectBth();
	}

	/** BluetoothProfile states: 2 connected, 1 connecting, 0 disconnected. */
	public int ConnectState() {
		// Checked first, so a connected link reads as connected even after DisConnect cleared
		// mConnecting.
		if (mBt.intentAction == BlueTooth4_C.STATE_CONNECTED) {
			return BluetoothProfile.STATE_CONNECTED;
		}
		// Once mConnecting is false, every state other than connected reads as disconnected.
		if (mConnecting && mBt.intentAction != BlueTooth4_C.STATE_DISCONNECTED) {
			return BluetoothProfile.STATE_CONNECTING;
		}
		return BluetoothProfile.STATE_DISCONNECTED;
	}

	/** The services of the connected device, or null when discovery fails within timeout ms. */
	public List<BlueTooth4_C.BLEServices> FindServices(int timeout) {
		List<BluetoothGattService> services = mBt.FindService(timeout);
		if (services == null) {
			return null;
		}
		List<BlueTooth4_C.BLEServices> out = new ArrayList<BlueTooth4_C.BLEServices>();
		for (BluetoothGattService s : services) {
			List<BlueTooth4_C.BLECharater> chars = new ArrayList<BlueTooth4_C.BLECharater>();
			for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
				// Properties are kept as the decimal text of the characteristic's property
				// bitmask.
				chars.add(mBt.new BLECharater(c.getUuid().toString(), String.valueOf(c.getProperties())));
			}
			out.add(mBt.new BLEServices(s.getUuid().toString(), chars));
		}
		return out;
	}

	/**
	 * Selects the service and its read (notify) and write characteristics; false when the
	 * connected device lacks one of them.
	 */
	public boolean SetServiceUUIDs(String service, String read, String write) {
		List<BluetoothGattService> services = mBt.getSupportedGattServices();
		if (services == null) {
			return false;
		}
		// A malformed UUID string throws IllegalArgumentException here, which is not caught.
		UUID serviceUuid = UUID.fromString(service);
		for (BluetoothGattService s : services) {
			if (!s.getUuid().equals(serviceUuid)) {
				continue;
			}
			BluetoothGattCharacteristic readChar = s.getCharacteristic(UUID.fromString(read));
			BluetoothGattCharacteristic writeChar = s.getCharacteristic(UUID.fromString(write));
			// Only the first service with a matching UUID is examined; if it lacks either
			// characteristic the method returns false without looking further.
			if (readChar == null || writeChar == null) {
				return false;
			}
			// These fields are static, so the selection applies to every user of BlueTooth4_C, not
			// just this instance.
			BlueTooth4_C.UUID_BLH_COMMUNICATIONDATASEVICE = serviceUuid;
			BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_READ = readChar.getUuid();
			BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_WRITE = writeChar.getUuid();
			mServiceUuid = serviceUuid;
			mWriteUuid = writeChar.getUuid();
			// Notifications are enabled only after the UUIDs are recorded, so incoming data can be
			// routed to the listener that fills mRecv.
			mBt.setCharacteristicNotification(readChar, true);
			return true;
		}
		return false;
	}

	public void SetFrameParams(int frameLength, int frameInterval) {
		mFrameLength = frameLength;
		mFrameInterval = frameInterval;
	}

	public boolean writeCharacteristic(byte[] value, UUID service, UUID characteristic) {
		return mBt.writeCharacteristic(value, service, characteristic);
	}

	public int getCurrentMode() {
		return mBt.getCurrentMode();
	}

	public void setCurrentMode(int mode) {
		mBt.setCurrentMode(mode);
	}

	private boolean sendHoneyCmd(byte[] cmd) {
		// A null command returns false without any write.
		return cmd != null && mBt.writeCharacteristic(HoneyCMDHelper.generateCMD(cmd), HoneyCMDHelper.UUID_SEVICE,
				HoneyCMDHelper.UUID_HONEY_WRITE_CMD);
	}

	private byte[] read(UUID service, UUID characteristic) {
		return BlueTooth4_C.CollectionTobyteArray(mBt.readCharacteristic(service, characteristic));
	}

	private String readAscii(UUID service, UUID characteristic) {
		List<Byte> data = mBt.readCharacteristic(service, characteristic);
		// An empty read gives null rather than an empty string.
		return data.isEmpty() ? null : HoneyCMDHelper.parseAscii(data.toArray(new Byte[0]));
	}

	public boolean sendReadFlash() {
		return sendHoneyCmd(HoneyCMDHelper.sendReadFlash());
	}

	/** The result of the last flash command. */
	public byte[] getFlashProcessResult() {
		return read(HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HONEY_FLASH_OPT_RESULT);
	}

	public boolean wirteFlash(byte[] data) {
		return sendHoneyCmd(HoneyCMDHelper.writeFlash(data));
	}

	public boolean setBeeper(byte on, byte count, byte cycle) {
		return sendHoneyCmd(HoneyCMDHelper.setBeeper(on, count, cycle));
	}

	public boolean setLEDBlink(byte on) {
		return sendHoneyCmd(HoneyCMDHelper.setLEDBlink(on));
	}

	public boolean doBluetoothFotaUpdate() {
		return sendHoneyCmd(HoneyCMDHelper.setBlutoothFota((byte) 1));
	}

	public String getBLEModuleHwVersion() {
		return readAscii(HoneyCMDHelper.UUID_DEVICE_INFO_SERVICE, HoneyCMDHelper.UUID_HANDLER_HW_VERSION);
	}

	public String getBLEModuleSwVersion() {
		return readAscii(HoneyCMDHelper.UUID_DEVICE_INFO_SERVICE, HoneyCMDHelper.UUID_HANDLER_SW_VERSION);
	}

	/** The battery level in percent, as text. */
	public String getBatteryLevel() {
		byte[] level = read(HoneyCMDHelper.UUID_BATTERY_SEVICE, HoneyCMDHelper.UUID_BATTERY_LEVEL);
		// The first byte is read unsigned: 0xFF gives "255", not "-1"; an empty read gives null.
		return level.length == 0 ? null : String.valueOf(level[0] & 0xFF);
	}

	public String getBatteryTemperature() {
		return readAscii(HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HANDLER_BATTERY_TEMPERATURE);
	}

	public String getBatteryChargeCycle() {
		return readAscii(HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HANDLER_BATTERY_CHARGE_CYCLE);
	}

	@Override
	public boolean Comm_SetAddr(Object addr) {
		mAddr = addr;
		return true;
	}

	@Override
	public String Comm_GetAddr() {
		return mAddr == null ? "" : mAddr.toString();
	}

	/** The link is opened by Connect; this only checks that it is up. */
	@Override
	public boolean Comm_Open() throws CommunicationException {
		// Opening does not connect; it fails unless Connect has already brought the link up.
		if (ConnectState() != BluetoothProfile.STATE_CONNECTED) {
			throw new CommunicationException(ReaderException.ERROR.PORT_OP_EORROR, "Open");
		}
		return true;
	}

	@Override
	public void Comm_Close() {
	}

	@Override
	public void Comm_Clear() {
		synchronized (mRecv) {
			mRecv.clear();
		}
	}

	@Override
	public boolean Comm_SetParam(String name, Object value) {
		mParams.put(name, value);
		return true;
	}

	@Override
	public Object Comm_GetParam(String name) {
		return mParams.get(name);
	}

	/**
	 * Waits up to the read timeout for length bytes and moves them into the buffer at offset.
	 */
	@Override
	public int Comm_Read(byte[] buffer, int offset, int length) throws CommunicationException {
		long end = System.currentTimeMillis() + mReadTimeout;
		synchronized (mRecv) {
			// Looping re-checks the size after every wake-up, since a notification may bring too
			// few bytes. The remaining wait is recomputed from the fixed deadline: with 3000 ms
			// and a short batch at 1000 ms, the next wait is about 2000 ms.
			while (mRecv.size() < length) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					// On timeout nothing is removed, so any bytes already queued stay there for
					// the next read.
					throw new CommunicationException(ReaderException.ERROR.PORT_OP_EORROR, "Read timeout");
				}
				try {
					mRecv.wait(left);
				} catch (InterruptedException e) {
					throw new CommunicationException(ReaderException.ERROR.PORT_OP_EORROR, "Read interrupted");
				}
			}
			for (int i = 0; i < length; i++) {
				// Removing index 0 each time takes the oldest byte first, keeping arrival order.
				buffer[offset + i] = mRecv.remove(0);
			}
		}
		return length;
	}

	@Override
	public int Comm_Write(byte[] buffer, int offset, int length) throws CommunicationException {
		if (mServiceUuid == null) {
			throw new CommunicationException(ReaderException.ERROR.PORT_OP_EORROR, "No service");
		}
		// Splits the range into frames of mFrameLength bytes: 45 bytes with frames of 20 go out as
		// 20, 20 and 5.
		for (int pos = offset; pos < offset + length; pos += mFrameLength) {
			int n = Math.min(mFrameLength, offset + length - pos);
			byte[] frame = new byte[n];
			System.arraycopy(buffer, pos, frame, 0, n);
			// A failed frame aborts the write, but frames already sent are not taken back.
			if (!mBt.writeCharacteristic(frame, mServiceUuid, mWriteUuid)) {
				throw new CommunicationException(ReaderException.ERROR.PORT_OP_EORROR, "Write failed");
			}
			// Sleeps only between frames, so the 45-byte example pauses twice and not after the
			// final 5 bytes.
			if (pos + n < offset + length) {
				try {
					Thread.sleep(mFrameInterval);
				} catch (InterruptedException e) {
					throw new CommunicationException(ReaderException.ERROR.PORT_OP_EORROR, "Write interrupted");
				}
			}
		}
		return length;
	}

	@Override
	public int Comm_ResetStatistics() {
		// Resets the received-byte count kept by BlueTooth4_C; the result is always 0.
		mBt.ResetRevdDatacount();
		return 0;
	}

	@Override
	public int Comm_GetBaudRate() {
		return mBaudRate;
	}

	/** A Bluetooth link has no baud rate; the value is only kept. */
	@Override
	public void Comm_SetBaudRate(int baudrate) {
		mBaudRate = baudrate;
	}

	@Override
	public Object Comm_EventObject() {
		return mBt.eobject;
	}

	@Override
	public void Comm_SetReadTimeout(int ms) {
		mReadTimeout = ms;
	}

	@Override
	public void Comm_SetWriteTimeout(int ms) {
		mWriteTimeout = ms;
	}
}
