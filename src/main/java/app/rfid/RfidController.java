/*
 * Fans each reader operation out to every supported RFID device at once. startReaders begins
 * inventory on each reader that reports itself connected or ready. stopReaders halts them and
 * posts each non-empty tag list to that reader's handler with code 790002. setPower applies one
 * value to each usable reader and joins the per-device errors into one string, while writeTag and
 * readTag go only to seuicReader. Tag collections live on the reader objects and are cleared at
 * start or after delivery, so each start-stop cycle reports the tags read during it.
 */
package app.rfid;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.honeywell.rfidservice.ConnectionState;
import com.honeywell.rfidservice.TriggerMode;
import com.honeywell.rfidservice.rfid.AntennaPower;
import com.honeywell.rfidservice.rfid.RfidReaderException;
import com.alreno.uhfreaderlib.reader.UhfReader;
import com.seuic.uhf.EPC;
import com.daltavel.uhf.Common.Comm;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.util.AppConfig;
import app.util.CommonUtils;
import text.TextHelpers;

public final class RfidController {
    /**
     * One field per supported reader or scanner, all created in the constructor.
     */
    public PanelRfidReader panelReader;
    public HoneywellRfidReader honeywellReader;
    public RfidReader2 uhfReader;
    public SeuicUhfReader seuicReader;
    public UhfInitializer magicUhfReader;
    public UhfModule commScanner;
    public SmartScanner smartScanner;
    public BarcodeScanner barcodeScanner;
    public AuxiliaryReader auxiliaryReader;
    public final void startReaders(){
        // started keeps a repeated start from clearing _tags and restarting the scan while a
        // session runs.
        if(commScanner.ready && !commScanner.started) {
            commScanner.started = true;
            commScanner._tags.clear();
            Comm.Awl.WakeLock();
            Comm.startScan();
        }
        if(panelReader.connected){
            // The reader object is the same lock stopReaders takes, so a start and a stop cannot
            // interleave the task handoff.
            synchronized (panelReader) {
                // Created lazily rather than cleared; only stopReaders empties it after delivering
                // its contents.
                if (panelReader.tags == null) {
                    panelReader.tags = new HashSet<>();
                }
                // A non-null task means inventory is already running, so repeated starts never
                // launch a second InventoryTask.
                if (panelReader.task == null) {
                    (panelReader.task = panelReader.new InventoryTask()).execute(new Void[0]);
                }
            }
        }
        // Called unconditionally because startRead does nothing until its reader exists and is
        // available.
        honeywellReader.startRead();
        if(magicUhfReader.connected) {
            synchronized (magicUhfReader) {
                synchronized (magicUhfReader.tags) {
                    magicUhfReader.tags.clear();
                }
                // As with the panel task, a live thread reference blocks a second InventoryLoop.
                if (magicUhfReader.inventoryThread == null) {
                    (magicUhfReader.inventoryThread = new Thread(magicUhfReader.new InventoryLoop())).start();
                }
            }
        }
        if(uhfReader.connected){
            // Runs inventoryTask on the calling thread; stopReaders removes any pending posts of
            // it from workHandler.
            uhfReader.inventoryTask.run();
        }
        if(seuicReader.connected) {
            List<EPC> epcList = seuicReader.epcList;
            // The static tagCount is reset together with the list so both start the session at
            // zero.
            if (epcList != null) {
                epcList.clear();
                SeuicUhfReader.tagCount = 0;
            }
            Thread thread = seuicReader.inventoryThread;
            String logMessage;
            // An alive thread means inventory is already running, so nothing restarts and only a
            // log line is written.
            if (thread != null && thread.isAlive()) {
                logMessage = "Thread not null";
            } else {
                if (seuicReader.reader.inventoryStart()) {
                    Log.w("j", "RfidInventoryStart sucess.");
                    seuicReader.running = true;
                    (seuicReader.inventoryThread = new Thread(seuicReader.inventoryRunnable)).start();
                    // This return skips only the trailing log call because the seuic block comes
                    // last; a reader added after it would not start on this path.
                    return;
                }
                logMessage = "RfidInventoryStart faild.";
            }
            Log.w("j", logMessage);
        }
    }
    public final void stopReaders()
    {
        // Copy and clear happen under the tags lock after the interrupt, so a tag added by a
        // finishing thread lands either in this list or is cleared at the next start.
        if (magicUhfReader.connected) {
            synchronized (magicUhfReader) {
                Thread thread = magicUhfReader.inventoryThread;
                if (thread != null) {
                    thread.interrupt();
                    magicUhfReader.inventoryThread = null;
                }
                ArrayList<String> magicTags;
                synchronized (magicUhfReader.tags) {
                    magicTags = CommonUtils.toList(magicUhfReader.tags);
                    magicUhfReader.tags.clear();
                }
                // Empty results send nothing, so code 790002 reaches a handler only when at least
                // one tag was read.
                if (magicTags.size() > 0) {
                    Message message = Message.obtain();
                    message.what = 790002;
                    message.obj = magicTags;
                    Handler handler = magicUhfReader.handler;
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                }
            }
        }
        if(commScanner.ready){
            commScanner.stop();
        }
        if(panelReader.connected) {
            synchronized (panelReader) {
                // cancel(true) allows the running task to be interrupted, and nulling the field
                // lets the next start launch a new task.
                AsyncTask task = panelReader.task;
                if (task != null) {
                    task.cancel(true);
                    panelReader.task = null;
                }
                // toList yields an empty list for null tags, so a stop before any start sends
                // nothing.
                ArrayList<String> panelTags = CommonUtils.toList(panelReader.tags);
                if (panelTags.size() > 0) {
                    Message message = Message.obtain();
                    message.what = 790002;
                    message.obj = panelTags;
                    Handler handler = panelReader.handler;
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                    if (panelReader.tags != null) {
                        panelReader.tags.clear();
                    }
                }
            }
        }
        honeywellReader.stopRead();
        // Collected after stopRead detaches the listener, so no new EPCs are added while the copy
        // is made.
        ArrayList<String> honeywellTags = CommonUtils.toList(honeywellReader.seenTags);
        if (honeywellTags.size() > 0) {
            Message message = Message.obtain();
            message.what = 790002;
            message.obj = honeywellTags;
            Handler handler = honeywellReader.handler;
            if (handler != null) {
                handler.sendMessage(message);
            }
            HashSet<String> seenTags = honeywellReader.seenTags;
            if (seenTags != null) {
                seenTags.clear();
            }
        }
        if(uhfReader.connected) {
            uhfReader.workHandler.removeCallbacks(uhfReader.inventoryTask);
            ArrayList<String> uhfTags = CommonUtils.toList(uhfReader.tags);
            if (uhfTags.size() > 0) {
                Message message = Message.obtain();
                message.what = 790002;
                message.obj = uhfTags;
                Handler handler = uhfReader.handler;
                if (handler != null) {
                    handler.sendMessage(message);
                }
                if (uhfReader.tags != null) {
                    uhfReader.tags.clear();
                }
            }
        }
        if(seuicReader.connected) {
            // Running is cleared and the thread interrupted before inventoryStop, the reverse of
            // startReaders, which starts inventory and then the thread.
            seuicReader.running = false;
            Thread thread = seuicReader.inventoryThread;
            if (thread != null) {
                thread.interrupt();
                seuicReader.inventoryThread = null;
            }
            Log.w("j", "begin RfidInventoryStop!!");
            Log.w("j", seuicReader.reader.inventoryStop() ? "RfidInventoryStop sucess." : "RfidInventoryStop faild.");
            if (seuicReader.epcList != null && !seuicReader.epcList.isEmpty()) {
                Message message = Message.obtain();
                message.what = 790002;
                // EPC objects are reduced to their ids, so the handler receives ids rather than
                // EPC objects.
                ArrayList epcIds = new ArrayList<>();
                for (EPC epc : seuicReader.epcList) {
                    epcIds.add(epc.getId());
                }
                message.obj = epcIds;
                Handler handler = seuicReader.handler;
                if (handler != null) {
                    handler.sendMessage(message);
                }
                List<EPC> epcList = seuicReader.epcList;
                if (epcList != null) {
                    epcList.clear();
                    SeuicUhfReader.tagCount = 0;
                }
            }
        }
    }
    /**
     * Each block yields an empty string on success or when its reader is absent, or a message when
     * the power is out of that reader's range or setting fails; messages are joined in a fixed
     * order. For example, 28 with only magicUhfReader and commScanner connected returns the 16~26
     * message alone, since 28 lies within 5~30.
     */
    public final String setPower(int outPower)
    {
        String seuicReaderError = "";
        StringBuilder builder = TextHelpers.newBuilder("");
        String magicUhfError;
        if (magicUhfReader.connected) {
            // Valid range is 16 to 26 inclusive; a null reader skips the call but still counts as
            // success.
            if (outPower < 16 || outPower > 26) {
                magicUhfError = "RFID功率范围:16~26";
            } else {
                UhfReader reader = magicUhfReader.reader;
                if (reader != null) {
                    reader.setOutputPower(outPower);
                }
                magicUhfError = "";
            }
        } else {
            magicUhfError = "";
        }
        builder.append(magicUhfError);
        String commError;
        if (commScanner.ready) {
            if (outPower < 5 || outPower > 30) {
                commError = "RFID功率范围在5~30";
            } else {
                Comm.opeT = Comm.operateType.setPower;
                // The power goes out offset by 5 as the first argument, so 5 to 30 becomes 0 to
                // 25; 20, for example, is sent as 15.
                Comm.setAntPower(outPower - 5, 0, 0, 0);
                commError = "";
            }
        } else {
            commError = "";
        }
        builder.append(commError);
        // Starts as the error and is cleared only when the reader is absent or the power is in
        // range, which gives the same outcome as the other blocks' layout.
        String panelReaderError = "RFID功率范围:16~26";
        if (panelReader.connected) {
            if (outPower >= 16 && outPower <= 26) {
                UhfReader reader = panelReader.reader;
                if (reader != null) {
                    reader.setOutputPower(outPower);
                }
                panelReaderError = "";
            }
        } else {
            panelReaderError = "";
        }
        builder.append(panelReaderError);
        String honeywellError;
        // Power is set only when connected, with the reader available and the trigger in RFID
        // mode; otherwise this reader adds no message.
        if (honeywellReader.manager != null && honeywellReader.manager.getConnectionState() == ConnectionState.STATE_CONNECTED
                && honeywellReader.manager.readerAvailable()
                && honeywellReader.manager.getTriggerMode() == TriggerMode.RFID) {
            if (outPower < 5 || outPower > 30) {
                honeywellError = "RFID功率范围:5~30";
            } else {
                // Multiplied by 100, so 20 becomes 2000, used for both power values of the single
                // entry, numbered 1.
                int antennaPower = outPower * 100;
                AntennaPower[] powers = new AntennaPower[1];
                try {
                    for (int i = 0; i < 1; i++) {
                        powers[i] = new AntennaPower(i + 1, antennaPower, antennaPower);
                    }
                    honeywellReader.reader.setAntennaPower(powers);
                    honeywellError = "";
                } catch (RfidReaderException e) {
                    honeywellError = TextHelpers.newBuilder("RFID功率设置异常：").append(e.getMessage()).toString();
                }
            }
        } else {
            honeywellError = "";
        }
        builder.append(honeywellError);
        String uhfReaderError;
        if (uhfReader.connected) {
            if (outPower < 0 || outPower > 33) {
                uhfReaderError = "RFID功率范围:0~33";
            } else {
                // Valid range is 0 to 33; -1 goes as the first byte argument, and every in-range
                // power fits in a byte.
                uhfReader.reader.setOutputPower((byte) -1, (byte) outPower);
                uhfReaderError = "";
            }
        } else {
            uhfReaderError = "";
        }
        builder.append(uhfReaderError);
        // This block also requires the reader to be open and, unlike most, reports a failed set
        // call.
        if (seuicReader.connected && seuicReader.reader.isOpen()) {
            if (outPower >= 5 && outPower <= 33) {
                if (!seuicReader.reader.setPower(outPower)) {
                    seuicReaderError = "RFID功率设置不成功";
                }
            } else {
                seuicReaderError = "RFID功率范围:5~33";
            }
        }
        // With every reader absent or successful the result is the empty string.
        return builder.append(seuicReaderError).toString();
    }
    public final Boolean writeTag(String epcCode, String text, boolean isEpcCode)
    {
        // Writes only through seuicReader; returns FALSE without writing when it is disconnected
        // or text is empty.
        if (seuicReader.connected && !text.isEmpty()) {
            byte[] password = new byte[16];
            AppConfig.hexToBytes("00000000", password, 16);
            byte[] data;
            // Hex text gives one byte per two digits, capped at 64.
            if (text.length() / 2 > 64) {
                data = new byte[64];
            } else {
                data = new byte[text.length() / 2];
            }
            // Hex text fills the pre-sized buffer, and odd-length hex such as ABC sizes it to 3 /
            // 2 = 1 byte; otherwise text is encoded as UTF-8 and data is replaced.
            if (!isEpcCode) {
                AppConfig.hexToBytes(text, data, data.length);
            } else {
                char[] chars = text.toCharArray();
                Charset charset = Charset.forName("UTF-8");
                CharBuffer buffer = CharBuffer.allocate(chars.length);
                buffer.put(chars);
                ((Buffer) buffer).flip();
                ByteBuffer encoded = charset.encode(buffer);
                // The backing array can be longer than the encoded bytes, so limit bounds the
                // copy, capped at 64 as on the hex path.
                data = Arrays.copyOf(encoded.array(), Math.min(encoded.limit(), 64));
            }
            // A successful write logs and returns TRUE; a failure falls through to FALSE.
            if (seuicReader.reader.writeTagData(AppConfig.parseHex(epcCode), password, 3, 0, data.length, data)) {
                Log.w("j", "Rfid writeTagData sucess.");
                return Boolean.TRUE;
            }
            Log.w("j", "Rfid writeTagData faild.");
        }
        return Boolean.FALSE;
    }
    public final String readTag(String epcCode, int dataAreaCount, boolean isEpcCode)
    {
        byte[] password = new byte[16];
        AppConfig.hexToBytes("00000000", password, 16);
        byte[] data;
        // Reads at most 64 bytes; a count of 0 gives an empty buffer, and a negative count throws
        // NegativeArraySizeException before the reader is checked.
        if (dataAreaCount > 64) {
            data = new byte[64];
        } else {
            data = new byte[dataAreaCount];
        }
        String result;
        // The connected check short-circuits, so a disconnected reader is never asked to read;
        // both failure paths return null.
        if (!seuicReader.connected
                || !seuicReader.reader.readTagData(AppConfig.parseHex(epcCode), password, 3, 0, data.length, data)) {
            Log.w("j", "Rfid readTagData faild.");
            result = null;
        } else {
            Log.w("j", "Rfid readTagData sucess.");
            // Decodes the bytes as UTF-8 text, or else gives two uppercase hex digits per byte,
            // e.g. bytes 0x0A and 0xFF give 0AFF.
            if (isEpcCode) {
                Charset charset = StandardCharsets.UTF_8;
                ByteBuffer buffer = ByteBuffer.allocate(data.length);
                ((Buffer) buffer.put(data)).flip();
                result = charset.decode(buffer).toString();
            } else {
                StringBuilder builder = new StringBuilder("");
                for (int i = 0; i < data.length; i++) {
                    // Masking maps negative bytes to 0..255, so -1 becomes ff rather than a
                    // sign-extended string.
                    String hex = Integer.toHexString(data[i] & 0xff);
                    if (hex.length() == 1) {
                        hex = "0" + hex;
                    }
                    builder.append(hex);
                }
                result = builder.toString().trim().toUpperCase();
            }
        }
        return result;
    }
    /**
     * Every reader and scanner gets the same Context and Handler; constructing HoneywellRfidReader
     * here already begins its asynchronous connection.
     */
    public RfidController(Context context, Handler handler) {
        this.auxiliaryReader = new AuxiliaryReader(context, handler);
        this.barcodeScanner = new BarcodeScanner(context,handler);
        this.smartScanner = new SmartScanner(context,handler);
        this.magicUhfReader = new UhfInitializer(context,handler);
        this.commScanner = new UhfModule(context,handler);
        this.panelReader = new PanelRfidReader(context,handler);
        this.honeywellReader = new HoneywellRfidReader(context,handler);
        this.uhfReader = new RfidReader2(context,handler);
        this.seuicReader = new SeuicUhfReader(context,handler);
    }
}
