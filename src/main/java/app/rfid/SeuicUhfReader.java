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
    public boolean polling = false;

    public final Context context;
    public final Handler handler;
    public Thread pollThread;
    public TagPoller poller;
    public UHFService uhfService;
    public List<EPC> tags;

    public static int lastCount = 0;


    public SeuicUhfReader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        try {
            uhfService = UHFService.getInstance();
            uhfService.setParameters(7, 1);
            this.poller = new TagPoller();
            connected = true;
        } catch (Exception e) {
            connected = false;
        }
    }

    public final class TagPoller implements Runnable {
        @Override
        public final void run() {
            while (polling) {
                tags = uhfService.getTagIDs();

                try {
                    int count = 0;
                    if (tags != null) {
                        Iterator<EPC> iterator = tags.iterator();
                        while (iterator.hasNext()) {
                            EPC tag = iterator.next();
                            count += tag.count;
                        }

                        // Signal only when the total read count grew
                        if (count > lastCount) {
                            AppConfig.onTagUpdate(context);
                        }

                        lastCount = count;
                    }

                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
