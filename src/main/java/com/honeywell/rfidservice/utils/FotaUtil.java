package com.honeywell.rfidservice.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Firmware (OTA) file helpers.
 */
public class FotaUtil {

    private static final String TAG = "FotaUtil";

    /**
     * An OTA file ends with two bytes, high byte first, holding the 16-bit sum of all the bytes
     * before them. True when the file is at least that long and the sum matches.
     */
    public static boolean otaFileChecksum(InputStream is) {
        // The stream is not closed here; the caller owns it.
        try {
            byte[] buf = new byte[4096];
            int sum = 0;
            // prev1 and prev2 hold the last two bytes, and -1 means not yet seen. Each byte is
            // added only once two later bytes have arrived, so the final pair never enters the
            // sum.
            int prev1 = -1, prev2 = -1;
            int n;
            while ((n = is.read(buf)) > 0) {
                for (int i = 0; i < n; i++) {
                    if (prev2 >= 0) {
                        sum += prev2;
                    }
                    prev2 = prev1;
                    prev1 = buf[i] & 0xFF;
                }
            }
            // A file of fewer than two bytes fails.
            if (prev2 < 0) {
                return false;
            }
            // For example, bytes 01 02 03 00 06 pass, since 1+2+3 = 0x0006. If sum overflows on a
            // large file the result is unaffected, because wrapping keeps the low 16 bits.
            return (sum & 0xFFFF) == ((prev2 << 8) | prev1);
        } catch (IOException e) {
            Log.e(TAG, "otaFileChecksum() " + e.getMessage());
            return false;
        }
    }

    /**
     * Copies the firmware file to newPath, replacing any file there; false if either file cannot
     * be opened or the copy fails.
     */
    public static boolean saveFirmwareToNewFile(String path, String newPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(path);
            // FileOutputStream truncates an existing file at newPath.
            out = new FileOutputStream(newPath);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "saveFirmwareToNewFile() " + e.getMessage());
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
