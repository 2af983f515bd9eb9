/*
 * Runs RFID tag inventory through the RFID service library while the hardware trigger is held. The
 * constructor creates an RfidManager asynchronously, powers and connects the device, then posts a
 * ReaderCreatorTask 1500 ms later; the reader it creates arrives through onReaderCreated into the
 * reader field. Trigger events call startRead and stopRead. Each read adds new EPC hex strings to
 * seenTags and signals AppConfig once per new tag, and this class touches seenTags only while
 * holding its lock.
 */
package app.rfid;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.honeywell.rfidservice.EventListener;
import com.honeywell.rfidservice.RfidManager;
import com.honeywell.rfidservice.TriggerMode;
import com.honeywell.rfidservice.rfid.OnTagReadListener;
import com.honeywell.rfidservice.rfid.RfidReader;
import com.honeywell.rfidservice.rfid.TagAdditionData;
import com.honeywell.rfidservice.rfid.TagReadData;
import com.honeywell.rfidservice.rfid.TagReadOption;

import java.util.HashSet;

import app.util.AppConfig;

public final class HoneywellRfidReader {
    public RfidManager manager;
    public RfidReader reader;
    /**
     * EPCs seen since the last startRead, so each tag signals only once per session;
     * RfidController copies and clears it when reading stops.
     */
    public HashSet<String> seenTags;
    public final Context context;
    public final Handler handler;

    public HoneywellRfidReader(Context context, Handler handler) {
        this.seenTags = new HashSet<>();
        this.tagReadListener = new OnTagReadListener() {
            public final void onTagRead(TagReadData[] tagData) {
                synchronized (seenTags) {
                    for (TagReadData tag : tagData) {
                        String tagId = tag.getEpcHexStr();
                        // Duplicates within one batch or across batches are dropped here, so a tag
                        // read 50 times still signals once.
                        if (!seenTags.contains(tagId)) {
                            seenTags.add(tagId);
                            AppConfig.notifyTagRead(HoneywellRfidReader.this.context);
                        }
                    }
                }
            }
        };
        this.eventListener = new EventListener() {
            public void onDeviceConnected(Object device) {}

            public void onDeviceDisconnected(Object device) {}

            public final void onReaderCreated(boolean success, RfidReader rfidReader) {
                // Stored whether or not success is true; startRead and stopRead test available()
                // before using it.
                reader = rfidReader;
            }

            public final void onTriggerModeSwitched(TriggerMode mode) {}

            // Pressing the trigger starts a fresh session and releasing it stops the session.
            public final void onRfidTriggered(boolean start) {
                if (!start) {
                    HoneywellRfidReader.this.stopRead();
                } else {
                    HoneywellRfidReader.this.startRead();
                }
            }
        };
        this.context = context;
        this.handler = handler;
        // Until onCreated runs, manager is null, and until the delayed task and onReaderCreated
        // run, reader is null, so early startRead calls do nothing.
        RfidManager.create(context, new RfidManager.CreatedCallback() {
            public final void onCreated(RfidManager rfidManager) {
                manager = rfidManager;
                manager.addEventListener(eventListener);
                if (manager != null) {
                    manager.setDevicePower(true);
                    if (!manager.connect(null))
                        Log.w("c", "honeywell IH25 RFID Connect failed");
                    else
                        HoneywellRfidReader.this.handler.postDelayed(new ReaderCreatorTask(HoneywellRfidReader.this), 1500);
                }
            }
        });
    }

    public final void startRead() {
        if (this.reader != null && this.reader.available()) {
            synchronized (this.seenTags) {
                // Clearing first means tags from an earlier session signal again.
                this.seenTags.clear();
            }
            this.reader.setOnTagReadListener(this.tagReadListener);
            this.reader.read(TagAdditionData.get("None"), new TagReadOption());
        }
    }

    public final void stopRead() {
        if (this.reader != null && this.reader.available()) {
            this.reader.stopRead();
            // Detaching the listener after stopping means no more tags reach seenTags until the
            // next startRead.
            this.reader.removeOnTagReadListener(this.tagReadListener);
        }
    }

    public OnTagReadListener tagReadListener;
    public EventListener eventListener;
}
