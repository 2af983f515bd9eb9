/*
 * Connects to a UHF service and, while running is true, polls it every 100 ms. It signals
 * AppConfig whenever the total read count across all reported tags grows. The constructor only
 * prepares TagPoller; running must be set before the poller runs on a thread, and clearing it ends
 * the loop after the current pass.
 */
package app.rfid;

import android.content.Context;
import android.os.Handler;

import com.seuic.uhf.EPC;
import com.seuic.uhf.UHFService;

import app.util.AppConfig;

import java.util.Iterator;
import java.util.List;

public final class SeuicUhfReader {
    public boolean connected = false;
    public volatile boolean running = false;

    public final Context context;
    public final Handler handler;
    public Thread inventoryThread;
    public TagPoller inventoryRunnable;
    public UHFService reader;
    public List<EPC> epcList;

    /**
     * Static, so the last total is shared by every instance and carries over to a new reader.
     */
    public static int tagCount = 0;


    public SeuicUhfReader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        try {
            reader = UHFService.getInstance();
            reader.setParameters(7, 1);
            this.inventoryRunnable = new TagPoller();
            connected = true;
        } catch (Exception e) {
            connected = false;
        }
    }

    public final class TagPoller implements Runnable {
        @Override
        public final void run() {
            while (running) {
                epcList = reader.getTagIDs();

                try {
                    int count = 0;
                    // A null list skips both the check and the update of tagCount.
                    if (epcList != null) {
                        Iterator<EPC> iterator = epcList.iterator();
                        while (iterator.hasNext()) {
                            EPC tag = iterator.next();
                            count += tag.count;
                        }

                        // Signal only when the total read count grew
                        if (count > tagCount) {
                            AppConfig.onTagUpdate(context);
                        }

                        // Stored even when the total shrank, so the next rise is measured from
                        // here: totals 5, 3, 4 starting from 0 signal on 5 and on 4 but not on 3.
                        tagCount = count;
                    }

                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
