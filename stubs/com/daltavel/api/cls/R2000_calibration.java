/*
 * Stand-in for the maker's R2000 engineering-command helper (com.daltavel.api.cls.R2000_calibration)
 * that SilionSerialReader uses for the carrier test; no registry serves it. It builds the command
 * frames (0xFF, data length, opcode, data, CRC-16 high byte first) that the Reader stand-in
 * answers. Only the members the app calls are here.
 */
package com.daltavel.api.cls;

import java.util.ArrayList;
import java.util.List;

public class R2000_calibration {

	public enum R2000cmd {
		carrier(0x01),
		ENGTEST(0x02),
		SetTestFre(0x03);

		private final int v;

		R2000cmd(int v) {
			this.v = v;
		}

		public int Value() {
			return v;
		}
	}

	public enum SubCmd {
		SetTestAntPow(0x01);

		private final int v;

		SubCmd(int v) {
			this.v = v;
		}

		public int Value() {
			return v;
		}
	}

	/** An engineering test: sub-command, antenna and a 32-bit value. */
	public class ENGTest_DATA {
		private final byte subcmd;
		private final byte ant;
		private final int value;

		public ENGTest_DATA(byte subcmd, byte ant, int value) {
			this.subcmd = subcmd;
			this.ant = ant;
			this.value = value;
		}

		public byte[] ToByteData() {
			byte[] v = intTobytes(value);
			return new byte[] { subcmd, ant, v[0], v[1], v[2], v[3] };
		}
	}

	public byte[] GetSendCmd(R2000cmd cmd, byte[] data) {
		byte[] frame = new byte[data.length + 5];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) data.length;
		frame[2] = (byte) cmd.Value();
		System.arraycopy(data, 0, frame, 3, data.length);
		byte[] body = new byte[data.length + 2];
		System.arraycopy(frame, 1, body, 0, body.length);
		short crc = calcCrc_short(body);
		frame[frame.length - 2] = (byte) (crc >> 8);
		frame[frame.length - 1] = (byte) crc;
		return frame;
	}

	/** CRC-16/CCITT: polynomial 0x1021, initial value 0xFFFF. */
	public static short calcCrc_short(byte[] data) {
		int crc = 0xFFFF;
		for (byte b : data) {
			crc ^= (b & 0xFF) << 8;
			for (int i = 0; i < 8; i++)
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			crc &= 0xFFFF;
		}
		return (short) crc;
	}

	/** Big-endian bytes of the value. */
	public static byte[] intTobytes(int v) {
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}

	public static List<Byte> bytesTolistbytes(byte[] data) {
		List<Byte> out = new ArrayList<Byte>();
		for (byte b : data)
			out.add(b);
		return out;
	}

	public static byte[] ListBtobytes(List<Byte> list) {
		byte[] out = new byte[list.size()];
		for (int i = 0; i < out.length; i++)
			out[i] = list.get(i);
		return out;
	}
}
