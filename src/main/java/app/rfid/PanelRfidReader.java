/*
 * Powers up a serial UHF RFID module, connects to it and reads tags in a background loop. The
 * constructor switches module power on through three PowerCtl lines and opens the reader on a port
 * path saved in shared preferences. On failure it power-cycles once with a two-second pause before
 * retrying. Only when a reader is obtained does it build the AppConfig, apply power settings,
 * register a screen on/off receiver and set connected. InventoryTask then alternates between
 * polling the reader and publishing each tag's EPC as hex into the tags set on the main thread.
 */
package app.rfid;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.alreno.uhfreaderlib.reader.Tools;
import com.alreno.uhfreaderlib.reader.UhfReader;
import com.znht.iodev2.PowerCtl;

import app.power.PowerHelper;
import app.screen.ScreenStateReceiver;
import app.util.AppConfig;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class PanelRfidReader {
    public String portPath = "/dev/ttysWK2";
    public PowerCtl powerCtl;
    public boolean connected = false;

    public final Context context;
    public final Handler handler;

    /**
     * Read by onProgressUpdate without locking; volatile only makes a newly assigned set visible
     * across threads, and adds are skipped while it is null.
     */
    public volatile HashSet<String> tags;
    public UhfReader reader;
    public AppConfig feedback;

    public PanelRfidReader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        try {
            // Falls back to /dev/ttysWK2 when no path was saved, the same default as the field.
            SharedPreferences portPathPrefs = context.getSharedPreferences("portPath", Context.MODE_PRIVATE);
            portPath = portPathPrefs.getString("portPath", "/dev/ttysWK2");

            // Power on the reader
            powerCtl = new PowerCtl();
            powerCtl.identity_uhf_power(1);
            powerCtl.identity_ctl(1);
            powerCtl.uhf_ctl(1);

            // The port must be set before getInstance, which opens the reader on that path.
            UhfReader.setPortPath(portPath);
            reader = UhfReader.getInstance();

            // A null instance means the reader could not be opened on the port.
            if (reader == null) {
                // Reset, power-cycle the reader and try once more
                if (AppConfig.instance != null) {
                    AppConfig.instance = null;
                }

                // Power-off mirrors the power-on order, and the module stays off for two seconds
                // before it is switched on again.
                powerCtl.identity_uhf_power(0);
                powerCtl.identity_ctl(0);
                powerCtl.uhf_ctl(0);

                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                powerCtl = new PowerCtl();
                powerCtl.identity_uhf_power(1);
                powerCtl.identity_ctl(1);
                powerCtl.uhf_ctl(1);
                UhfReader.setPortPath(portPath);
                reader = UhfReader.getInstance();
            }

            if (reader == null) {
                Log.w("g", "Panl RFID 串口连接失败");
            } else {
                // A null AppConfig is only logged; connected is still set true below.
                feedback = AppConfig.create();
                if (feedback == null) {
                    Log.w("g", "Panl RFID 启动失败");
                }

                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Runs after a 100 ms pause that follows a successful connection.
                PowerHelper.applyPower(this.context);
                screenReceiver = new ScreenStateReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.SCREEN_ON");
                filter.addAction("android.intent.action.SCREEN_OFF");
                this.context.registerReceiver(screenReceiver, filter);

                connected = true;
            }
        } catch (Throwable e) {
            // Any Throwable above, including a failing power call, leaves connected false.
            connected = false;
        }
    }

    /**
     * Last EPC hex string produced by the task; set to empty when the task finds itself cancelled.
     */
    public String tagStr;
    public InventoryTask task;
    public ScreenStateReceiver screenReceiver;

    public final class InventoryTask extends AsyncTask<Void, String, Void> {
        public List<byte[]> pendingData;

        @Override
        public final Void doInBackground(Void[] params) {
            if (this.isCancelled()) {
                tagStr = "";
            } else {
                // One poll and one publish never happen in the same pass. A pass with pending tags
                // reports them and empties the list, and the next pass polls again. Each pass ends
                // with a 40 ms sleep, so a poll starts at most every second pass.
                while (!this.isCancelled()) {
                    // Report tags from the previous poll first, otherwise poll the reader
                    if (pendingData != null && !pendingData.isEmpty() && pendingData.size() > 0) {
                        if (context != null) {
                            // Called once per non-empty batch, before its tags are published.
                            AppConfig.onTagUpdate(context);
                        }

                        for (int index = 0; index < pendingData.size(); ++index) {
                            byte[] tagBytes = pendingData.get(index);
                            if (tagBytes != null) {
                                tagStr = Tools.Bytes2HexString(tagBytes, tagBytes.length);
                                // publishProgress hands the hex string to onProgressUpdate on the
                                // main thread, where it is added to tags; duplicates collapse in
                                // the set.
                                this.publishProgress(tagStr);
                            }
                        }

                        pendingData = Collections.emptyList();
                    } else {
                        // Runs on the background thread; a null or empty result sends the next
                        // pass back here to poll again.
                        pendingData = reader.inventoryRealTime();
                    }

                    try {
                        Thread.sleep(40L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }

        @Override
        public final void onProgressUpdate(String[] progresses) {
            super.onProgressUpdate(progresses);
            if (this.isCancelled()) {
                tagStr = "";
            } else {
                if (tags != null) {
                    tags.add(progresses[0]);
                }

            }
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
