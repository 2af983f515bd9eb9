/*
 * Builds the byte commands and framed packets for the reader's vendor BLE characteristics, and
 * turns received bytes into hex or character text for logs. Builders such as setBeeper,
 * setLEDBlink, setBlutoothFota, sendReadFlash and writeFlash return a bare payload whose first
 * byte is a command code. generateCMD wraps a payload in a frame of head byte, length byte,
 * payload and an 8-bit additive checksum computed by calcCrc. The UUID constants and the read and
 * write lists, built once in the static initializer, name the GATT service and characteristics.
 * Every member is static, and the private constructor prevents instances.
 */
package com.honeywell;

import text.TextHelpers;

import com.honeywell.rfidservice.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class HoneyCMDHelper
{
    public static String ACTION_HONEY_BEGIN_INVENTORY = "com.honeywell.bccrfid.BEGIN_INVENTORY";
    public static String ACTION_HONEY_BEGIN_SCAN = "com.honeywell.bccrfid.BEGIN_SCAN";
    public static String ACTION_HONEY_MODE_SWITCH = "com.honeywell.bccrfid.MODE_SWITCH";
    public static String ACTION_HONEY_STOP_INVENTORY = "com.honeywell.bccrfid.STOP_INVENTORY";
    public static String ACTION_HONEY_STOP_SCAN = "com.honeywell.bccrfid.STOP_SCAN";
    public static final byte HONEY_CMD_BEEPER = 0;
    public static final byte HONEY_CMD_BLE_FOTA = 1;
    public static final byte HONEY_CMD_LED_BLINK = -16;
    public static final byte HONEY_CMD_READ_FLASH = 3;
    public static final byte HONEY_CMD_WRITE_FLASH = 2;
    public static final byte HONEY_HEAD = -86;
    public static final int MODE_RFID = 0;
    public static final int MODE_SCANNER = 1;
    public static UUID UUID_SEVICE = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40016e0edc24");
    public static UUID UUID_RFID_RESPONSE = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40026e0edc24");
    public static UUID UUID_RFID_WRITE_CMD = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40036e0edc24");
    public static UUID UUID_HANDLER_BTN = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40046e0edc24");
    public static UUID UUID_HANDLER_FACTORY_TEST = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40066e0edc24");
    public static UUID UUID_HANDLER_BATTERY_TEMPERATURE = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40076e0edc24");
    public static UUID UUID_HANDLER_BATTERY_CHARGE_CYCLE = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40096e0edc24");
    public static UUID UUID_HONEY_WRITE_CMD;
    public static UUID UUID_HONEY_RESPONSE;
    public static UUID UUID_HONEY_FLASH_OPT_RESULT;
    public static UUID UUID_DEVICE_INFO_SERVICE;
    public static UUID UUID_HANDLER_HW_VERSION;
    public static UUID UUID_HANDLER_SW_VERSION;
    public static UUID UUID_BATTERY_SEVICE;
    public static UUID UUID_BATTERY_LEVEL;
    public static List<UUID> UUID_HONEY_READ_LIST;
    public static List<UUID> UUID_HONEY_WRITE_LIST;
    /**
     * Nibble-to-character table indexed 0 to 15, read only by getHexString.
     */
    private static String[] hexDigits;
    
    static {
        UUID_HONEY_WRITE_CMD = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40086e0edc24");
        UUID_HONEY_RESPONSE = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40096e0edc24");
        UUID_HONEY_FLASH_OPT_RESULT = UUID.fromString("e093f3b5-00a3-a9e5-9eca-400a6e0edc24");
        // These five UUIDs are 16-bit Bluetooth SIG assigned numbers on the Bluetooth base UUID:
        // Device Information service, Hardware and Software Revision strings, Battery service and
        // Battery Level.
        UUID_DEVICE_INFO_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
        UUID_HANDLER_HW_VERSION = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
        UUID_HANDLER_SW_VERSION = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
        UUID_BATTERY_SEVICE = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
        UUID_BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
        // Both lists are ArrayList copies rather than fixed-size Arrays.asList views, so entries
        // can be added or removed later; the read list mixes standard and vendor characteristics.
        UUID_HONEY_READ_LIST = new ArrayList<UUID>(Arrays.asList(HoneyCMDHelper.UUID_HANDLER_SW_VERSION, HoneyCMDHelper.UUID_HANDLER_HW_VERSION, HoneyCMDHelper.UUID_HANDLER_BATTERY_TEMPERATURE, HoneyCMDHelper.UUID_HANDLER_BATTERY_CHARGE_CYCLE, HoneyCMDHelper.UUID_HONEY_FLASH_OPT_RESULT, HoneyCMDHelper.UUID_BATTERY_LEVEL));
        UUID_HONEY_WRITE_LIST = new ArrayList<UUID>(Arrays.asList(HoneyCMDHelper.UUID_HONEY_WRITE_CMD, HoneyCMDHelper.UUID_HANDLER_FACTORY_TEST));
        HoneyCMDHelper.hexDigits = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
    }
    
    /**
     * Logs the bytes as one run of two-digit lowercase hex after the prefix; does nothing for a
     * null array.
     */
    public static void byteToString(final byte[] data, final String prefix) {
        if (data == null) {
            return;
        }
        String hex = "";
        for (int i = 0; i < data.length; ++i) {
            // %02x on a byte prints its unsigned two-digit form, so -1 logs as ff rather than
            // ffffffff.
            hex = TextHelpers.newBuilder(hex).append(String.format("%02x", data[i])).toString();
        }
        Log.d("honRfid", prefix + hex);
    }
    
    private HoneyCMDHelper() {
    }
    
    /**
     * Boxed-array counterpart of byteToString that also returns the hex text and logs at error
     * level; a null array returns an empty string without logging.
     */
    public static String ByteToString(final Byte[] data, final String prefix) {
        final StringBuffer sb = new StringBuffer();
        if (data == null) {
            return sb.toString();
        }
        for (int i = 0; i < data.length; ++i) {
            sb.append(String.format("%02x", data[i]));
        }
        Log.e("honRfid", prefix + sb);
        return sb.toString();
    }
    
    /**
     * Sums lastOffset + 1 bytes, from index start through start + lastOffset inclusive, then keeps
     * only the low 8 bits. The caller must ensure start + lastOffset < data.length.
     */
    public static byte calcCrc(final byte[] data, final int start, final int lastOffset) {
        int sum = 0;
        for (int i = start; i <= start + lastOffset; ++i) {
            // Bytes are signed, so the sum can go negative, but masking keeps the same low 8 bits
            // unsigned addition would give: -86 + 0 + 3 = -83 becomes 173.
            sum += data[i];
        }
        return (byte)(sum & 0xFF);
    }
    
    // Frame: head byte, payload length - 1, payload, checksum over all preceding bytes
    public static byte[] generateCMD(final byte[] payload) {
        final byte[] frame = new byte[payload.length + 3];
        frame[0] = HONEY_HEAD;
        // One less than the payload length, masked to one byte: a 1-byte payload gives 0, and an
        // empty payload gives 0xFF.
        frame[1] = (byte)(payload.length - 1 & 0xFF);
        for (int i = 2; i < payload.length + 2; ++i) {
            frame[i] = payload[i - 2];
        }
        // The checksum covers frame[0] through frame[length - 2]; payload {3} gives frame {-86, 0,
        // 3, crc} with crc = (-86 + 0 + 3) & 0xFF = 173, stored as byte -83.
        frame[frame.length - 1] = calcCrc(frame, 0, frame.length - 2);
        return frame;
    }
    
    /**
     * Renders each byte as two lowercase hex digits followed by a space, leaving a trailing space;
     * {10, -1} gives "0a ff ".
     */
    public static String getHexString(final byte[] data) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; ++i) {
            // Masking maps the signed byte onto 0 to 255 before splitting it into nibbles, so -1
            // becomes 255 and indexes f twice.
            final int value = data[i] & 0xFF;
            int high;
            if (value < 16) {
                high = 0;
            }
            else {
                high = value >> 4;
            }
            sb.append(HoneyCMDHelper.hexDigits[high]);
            sb.append(HoneyCMDHelper.hexDigits[value & 0xF]);
            sb.append(" ");
        }
        return sb.toString();
    }
    
    /**
     * Maps each byte to one char by a plain cast with no charset decoding: 0 to 127 give their
     * ASCII character, a negative byte is sign-extended into 0xFF80 to 0xFFFF, and a null element
     * fails on unboxing.
     */
    public static String parseAscii(final Byte[] data) {
        final byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; ++i) {
            bytes[i] = data[i];
        }
        final StringBuffer sb = new StringBuffer();
        final char[] chars = new char[data.length];
        for (int j = 0; j < data.length; ++j) {
            chars[j] = (char)bytes[j];
        }
        return sb.append(chars).toString();
    }
    
    public static byte[] sendReadFlash() {
        return new byte[] { HONEY_CMD_READ_FLASH };
    }
    
    /**
     * Builds {command code, on, count, cycle}, reading count and cycle as unsigned and clamping
     * them to 1 through 10: 0 becomes 1, 12 becomes 10, and -1 (255 unsigned) becomes 10.
     */
    public static byte[] setBeeper(final byte on, final byte count, final byte cycle) {
        final byte[] cmd = new byte[4];
        cmd[0] = HONEY_CMD_BEEPER;
        cmd[1] = on;
        if ((count & 0xFF) > 10) {
            cmd[2] = 10;
        }
        else if ((count & 0xFF) < 1) {
            cmd[2] = 1;
        }
        else {
            cmd[2] = count;
        }
        if ((cycle & 0xFF) > 10) {
            cmd[3] = 10;
        }
        else if ((cycle & 0xFF) < 1) {
            cmd[3] = 1;
        }
        else {
            cmd[3] = cycle;
        }
        return cmd;
    }
    
    public static byte[] setBlutoothFota(final byte on) {
        return new byte[] { HONEY_CMD_BLE_FOTA, on };
    }
    
    public static byte[] setLEDBlink(final byte on) {
        return new byte[] { HONEY_CMD_LED_BLINK, on };
    }
    
    /**
     * Returns a fixed 33-byte payload, the command code then the data, zero past data.length: 5
     * bytes fill cmd[1..5] and leave cmd[6..32] zero. Data longer than 32 bytes gives null instead
     * of being cut short.
     */
    public static byte[] writeFlash(final byte[] data) {
        byte[] cmd = null;
        if (data.length <= 32) {
            cmd = new byte[33];
            cmd[0] = HONEY_CMD_WRITE_FLASH;
            System.arraycopy(data, 0, cmd, 1, data.length);
        }
        return cmd;
    }
}
