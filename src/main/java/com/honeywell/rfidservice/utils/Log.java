package com.honeywell.rfidservice.utils;

/**
 * android.util.Log with a threshold: messages below level (an android.util.Log priority) are
 * dropped. RfidManager's debug mode sets it to VERBOSE (2), otherwise INFO (4).
 */
public class Log {
    /**
     * This is one process-wide threshold. At INFO (4), d() and hexViewer drop their output while
     * i, w and e log; at VERBOSE (2) everything logs.
     */
    public static int level = android.util.Log.INFO;

    public static void d(String tag, String msg) {
        if (level <= android.util.Log.DEBUG)
            android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (level <= android.util.Log.INFO)
            android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (level <= android.util.Log.WARN)
            android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (level <= android.util.Log.ERROR)
            android.util.Log.e(tag, msg);
    }

    /**
     * Logs the bytes at debug level as two-digit hex, 16 to a line; null logs "null".
     */
    public static void hexViewer(String tag, byte[] data) {
        if (level > android.util.Log.DEBUG)
            return;
        if (data == null) {
            android.util.Log.d(tag, "null");
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // %02X prints a negative byte unsigned: (byte) -1 shows as "FF".
            line.append(String.format("%02X ", data[i]));
            // 20 bytes log as a line of 16 and a line of 4. An empty array logs nothing.
            if (i % 16 == 15 || i == data.length - 1) {
                android.util.Log.d(tag, line.toString());
                line.setLength(0);
            }
        }
    }
}
