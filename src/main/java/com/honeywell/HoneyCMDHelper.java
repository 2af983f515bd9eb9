package com.honeywell;

import text.TextHelpers;

import com.honeywell.rfidservice.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Static helpers that build the byte commands sent to the reader and format bytes for logging; it
 * is never instantiated.
 */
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
    /**
     * Assigned in the static block below; UUID_HONEY_RESPONSE has the same value as
     * UUID_HANDLER_BATTERY_CHARGE_CYCLE.
     */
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
    private static String[] hexDigits;
    
    static {
        UUID_HONEY_WRITE_CMD = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40086e0edc24");
        UUID_HONEY_RESPONSE = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40096e0edc24");
        UUID_HONEY_FLASH_OPT_RESULT = UUID.fromString("e093f3b5-00a3-a9e5-9eca-400a6e0edc24");
        UUID_DEVICE_INFO_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
        UUID_HANDLER_HW_VERSION = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
        UUID_HANDLER_SW_VERSION = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
        UUID_BATTERY_SEVICE = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
        UUID_BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
        // Mutable copies, so callers can add or remove entries without affecting Arrays.asList.
        UUID_HONEY_READ_LIST = new ArrayList<UUID>(Arrays.asList(HoneyCMDHelper.UUID_HANDLER_SW_VERSION, HoneyCMDHelper.UUID_HANDLER_HW_VERSION, HoneyCMDHelper.UUID_HANDLER_BATTERY_TEMPERATURE, HoneyCMDHelper.UUID_HANDLER_BATTERY_CHARGE_CYCLE, HoneyCMDHelper.UUID_HONEY_FLASH_OPT_RESULT, HoneyCMDHelper.UUID_BATTERY_LEVEL));
        UUID_HONEY_WRITE_LIST = new ArrayList<UUID>(Arrays.asList(HoneyCMDHelper.UUID_HONEY_WRITE_CMD, HoneyCMDHelper.UUID_HANDLER_FACTORY_TEST));
        HoneyCMDHelper.hexDigits = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
    }
    
    /**
     * Logs the bytes as one run of two-digit lowercase hex after the prefix s; does nothing for a
     * null array.
     */
    public static void byteToString(final byte[] array, final String s) {
        if (array == null) {
            return;
        }
        String s2 = "";
        for (int i = 0; i < array.length; ++i) {
            s2 = TextHelpers.newBuilder(s2).append(String.format("%02x", array[i])).toString();
        }
        Log.d("honRfid", s + s2);
    }
    
    private HoneyCMDHelper() {
    }
    
    /**
     * Returns an empty string for a null array, with nothing logged; otherwise it logs at error
     * level and returns the hex.
     */
    public static String ByteToString(final Byte[] array, final String s) {
        final StringBuffer sb = new StringBuffer();
        if (array == null) {
            return sb.toString();
        }
        for (int i = 0; i < array.length; ++i) {
            sb.append(String.format("%02x", array[i]));
        }
        Log.e("honRfid", s + sb);
        return sb.toString();
    }
    
    /**
     * Sums n2 + 1 bytes, from index n through n + n2 inclusive, then keeps only the low 8 bits.
     * The caller must ensure n + n2 < array.length.
     */
    public static byte calcCrc(final byte[] array, final int n, final int n2) {
        int n3 = 0;
        for (int i = n; i <= n + n2; ++i) {
            n3 += array[i];
        }
        return (byte)(n3 & 0xFF);
    }
    
    // Frame: head byte, payload length - 1, payload, checksum over all preceding bytes
    public static byte[] generateCMD(final byte[] array) {
        // The frame is three bytes longer than the payload. An empty payload gives a 3-byte frame
        // whose length byte is 0xFF.
        final byte[] array2 = new byte[array.length + 3];
        array2[0] = HONEY_HEAD;
        array2[1] = (byte)(array.length - 1 & 0xFF);
        for (int i = 2; i < array.length + 2; ++i) {
            array2[i] = array[i - 2];
        }
        // Covers every byte except the checksum itself. For payload {3}: 0xAA + 0x00 + 0x03 gives
        // 0xAD as a signed sum (-86 + 0 + 3 = -83, then & 0xFF).
        array2[array2.length - 1] = calcCrc(array2, 0, array2.length - 2);
        return array2;
    }
    
    /**
     * Each byte becomes two lowercase hex digits and a space, so the result keeps a trailing
     * space. A null array throws.
     */
    public static String getHexString(final byte[] array) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; ++i) {
            final int n = array[i] & 0xFF;
            int n2;
            // For values below 16 the high nibble is already 0, so both branches give the same
            // digit.
            if (n < 16) {
                n2 = 0;
            }
            else {
                n2 = n >> 4;
            }
            sb.append(HoneyCMDHelper.hexDigits[n2]);
            sb.append(HoneyCMDHelper.hexDigits[n & 0xF]);
            sb.append(" ");
        }
        return sb.toString();
    }
    
    /**
     * Each byte is cast straight to char. Negative bytes sign-extend to chars from U+FF80 to
     * U+FFFF rather than Latin-1. A null element throws on unboxing.
     */
    public static String parseAscii(final Byte[] array) {
        final byte[] array2 = new byte[array.length];
        for (int i = 0; i < array.length; ++i) {
            array2[i] = array[i];
        }
        final StringBuffer sb = new StringBuffer();
        final char[] array3 = new char[array.length];
        for (int j = 0; j < array.length; ++j) {
            array3[j] = (char)array2[j];
        }
        return sb.append(array3).toString();
    }
    
    public static byte[] sendReadFlash() {
        return new byte[] { HONEY_CMD_READ_FLASH };
    }
    
    public static byte[] setBeeper(final byte b, final byte b2, final byte b3) {
        final byte[] array = new byte[4];
        array[0] = HONEY_CMD_BEEPER;
        array[1] = b;
        // Both count bytes are read as unsigned and clamped to 1..10. For example, 0 becomes 1,
        // and 200 or -1 (255) becomes 10.
        if ((b2 & 0xFF) > 10) {
            array[2] = 10;
        }
        else if ((b2 & 0xFF) < 1) {
            array[2] = 1;
        }
        else {
            array[2] = b2;
        }
        if ((b3 & 0xFF) > 10) {
            array[3] = 10;
        }
        else if ((b3 & 0xFF) < 1) {
            array[3] = 1;
        }
        else {
            array[3] = b3;
        }
        return array;
    }
    
    public static byte[] setBlutoothFota(final byte b) {
        return new byte[] { HONEY_CMD_BLE_FOTA, b };
    }
    
    public static byte[] setLEDBlink(final byte b) {
        return new byte[] { HONEY_CMD_LED_BLINK, b };
    }
    
    /**
     * Returns null when the data is longer than 32 bytes. Shorter data is zero-padded, so the
     * command is always 33 bytes.
     */
    public static byte[] writeFlash(final byte[] array) {
        byte[] array2 = null;
        if (array.length <= 32) {
            array2 = new byte[33];
            array2[0] = HONEY_CMD_WRITE_FLASH;
            System.arraycopy(array, 0, array2, 1, array.length);
        }
        return array2;
    }
}
