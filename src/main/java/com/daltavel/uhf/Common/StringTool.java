package com.daltavel.uhf.Common;

import com.alreno.uhfreaderlib.reader.Tools;

/** Hex text to bytes and back, for EPCs and tag memory. */
public class StringTool {

    /** "0A1B" gives {0x0A, 0x1B}. */
    public static byte[] hexStringToBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        Str2Hex(hex, hex.length(), out);
        return out;
    }

    public static byte[] hex2byte(String hex) {
        return hexStringToBytes(hex);
    }

    /** Fills out with the bytes of the first len hex characters, as far as out reaches. */
    public static void Str2Hex(String hex, int len, byte[] out) {
        for (int i = 0; i < out.length && 2 * i + 1 < len; i++) {
            out[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4) | Character.digit(hex.charAt(2 * i + 1), 16));
        }
    }

    /** Uppercase hex, two digits a byte. */
    public static String bytesToHexString(byte[] bytes) {
        return Tools.Bytes2HexString(bytes, bytes.length);
    }
}
