/*
 * Opens a UHF reader on a saved serial port, applies a saved output power and switches the module
 * on through a GPIO control file. Any failure in that sequence, including a null reader, leaves
 * connected false. InventoryLoop polls the reader every 40 ms on whichever thread runs it, adding
 * each EPC as hex to tags under the set's lock.
 */
package app.rfid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.alreno.uhfreaderlib.reader.Tools;
import com.alreno.uhfreaderlib.reader.UhfReader;

import app.power.PowerHelper;

import java.io.File;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.List;

public final class UhfInitializer {
    public Handler handler;
    public Context context;
    public UhfReader reader;
    public boolean connected = false;
    public final HashSet<String> tags = new HashSet<>();
    public Thread inventoryThread;
    /** The module's power switch; a field so a host without it can point elsewhere. */
    public static String uhfSwitchPath = "/proc/gpiocontrol/set_uhf";

    public UhfInitializer(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        try {
            SharedPreferences portPathPrefs = this.context.getSharedPreferences("portPath", Activity.MODE_PRIVATE);
            // Defaults to /dev/ttyS2 when no path was saved.
            String portPath = portPathPrefs.getString("portPath", "/dev/ttyS2");
            UhfReader.setPortPath(portPath);
            reader = UhfReader.getInstance();

            SharedPreferences valuePrefs = this.context.getSharedPreferences("power", Context.MODE_PRIVATE);
            // Power defaults to 26 when no value was saved.
            int power = valuePrefs.getInt("value", 26);
            Log.d("", "value" + power);
            // A null reader throws here and is caught below, so connected stays false.
            reader.setOutputPower(power);

            PowerHelper.applyPower(this.context);

            byte[] version = reader.getFirmware();
            if (version != null) {
                String fwVersion = new String(version);
            }

            // Switch the UHF module on through its GPIO control file
            FileWriter fw = new FileWriter(new File(uhfSwitchPath));
            fw.write("1");
            fw.close();
            connected = true;
        } catch (Throwable e) {
            connected = false;
        }

    }

    /** Polls the module until interrupted, keeping each tag's EPC as hex. */
    public final class InventoryLoop implements Runnable {
        @Override
        public final void run() {
            // Checked between polls, so an interrupt set during a poll ends the loop on the next
            // check.
            while (!Thread.currentThread().isInterrupted()) {
                List<byte[]> found = reader.inventoryRealTime();
                if (found != null) {
                    // Hold the same lock on tags when reading it from another thread; adding an
                    // EPC already present changes nothing.
                    synchronized (tags) {
                        for (byte[] epc : found) {
                            tags.add(Tools.Bytes2HexString(epc, epc.length));
                        }
                    }
                }
                try {
                    Thread.sleep(40L);
                } catch (InterruptedException e) {
                    // InterruptedException clears the interrupt flag, so returning here is what
                    // ends the loop when the interrupt lands during sleep.
                    return;
                }
            }
        }
    }
}
