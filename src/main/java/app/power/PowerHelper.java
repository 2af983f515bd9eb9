package app.power;

import android.content.Context;
import android.content.SharedPreferences;

import com.alreno.uhfreaderlib.reader.UhfReader;

/**
 * Gives the serial UHF module the output power saved in the "power" settings (26 when none is saved).
 */
public final class PowerHelper {
    private PowerHelper() {
    }

    public static void applyPower(Context context) {
        SharedPreferences powerPrefs = context.getSharedPreferences("power", Context.MODE_PRIVATE);
        UhfReader reader = UhfReader.getInstance();
        if (reader != null) {
            reader.setOutputPower(powerPrefs.getInt("value", 26));
        }
    }
}
