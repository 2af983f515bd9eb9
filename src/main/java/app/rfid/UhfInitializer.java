package app.rfid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.alreno.uhfreaderlib.reader.UhfReader;

import app.power.PowerHelper;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

public final class UhfInitializer {
    public Handler handler;
    public Context context;
    public UhfReader reader;
    public boolean ready = false;

    public UhfInitializer(Context context, Handler handler) {
        Collections.emptyList();
        this.context = context;
        this.handler = handler;

        try {
            SharedPreferences portPathPrefs = this.context.getSharedPreferences("portPath", Activity.MODE_PRIVATE);
            String portPath = portPathPrefs.getString("portPath", "/dev/ttyS2");
            UhfReader.setPortPath(portPath);
            reader = UhfReader.getInstance();

            SharedPreferences valuePrefs = this.context.getSharedPreferences("power", 0);
            int power = valuePrefs.getInt("value", 26);
            Log.d("", "value" + power);
            reader.setOutputPower(power);

            PowerHelper.applyPower(this.context);

            byte[] version = reader.getFirmware();
            if (version != null) {
                String fwVersion = new String(version);
            }

            // Switch the UHF module on through its GPIO control file
            FileWriter fw = new FileWriter(new File("/proc/gpiocontrol/set_uhf"));
            fw.write("1");
            fw.close();
            ready = true;
        } catch (Throwable e) {
            ready = false;
        }

    }
}
