package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.alreno.uhfreaderlib.reader.Tools;
import com.fendelin.autoid.sdk.scan.ScanManager;

/**
 * The app's settings and shared helpers: the server address and company of the version check,
 * the scan service's manager, hex conversion for tag memory and the feedback on a tag read.
 */
public class AppConfig {
    /** The settings file and the key of the server address that {@link #init} reads. */
    public static final String SETTINGS = "user_data";
    public static final String BASE_URL_KEY = "baseUrl";

    public static String baseUrl = "";
    public static String companyNo = "";
    public static ScanManager fendelinScanner;
    public static AppConfig instance;

    private static Context appContext;

    private AppConfig() {
    }

    public AppConfig(Context context) {
        fendelinScanner = ScanManager.createScanManager(context);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        baseUrl = settings.getString(BASE_URL_KEY, "");
    }

    /** The shared feedback instance, made on first use. */
    public static synchronized AppConfig create() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** Writes the bytes of hex text into out, at most max of them; returns how many were written. */
    public static int hexToBytes(String hex, byte[] out, int max) {
        int count = Math.min(Math.min(hex.length() / 2, max), out.length);
        for (int i = 0; i < count; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return count;
    }

    public static byte[] parseHex(String hex) {
        return Tools.HexString2Bytes(hex);
    }

    /** A short vibration when a reader reports tags. */
    public static void notifyTagRead(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(60L);
        }
    }

    public static void onTagUpdate(Context context) {
        notifyTagRead(context);
    }
}
