/*
 * Listens for scan-result broadcasts from several handheld scanner services and forwards the
 * scanned text to the caller's Handler. The constructor registers one receiver for every action in
 * the action table. Each broadcast is matched back to its table row to find which extra holds the
 * text. It is then posted as a Message whose what field separates OCR results (790003) from
 * barcodes (790001).
 */
package app.rfid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

public final class AuxiliaryReader {
    // Pairs of broadcast action and the extra that carries the scanned text
    public static final String[][] actions = {
            {"com.honeywell.ocrresult", "result"},
            {"com.honeywell.scan", "data"},
            {"com.fendelin.scan", "com.fendelin.autoid.scanmanagersdk.data"},
            {"android.intent.ACTION_DECODE_DATA", "barcode_string"},
            {"com.android.server.scannerservice.broadcast", "scannerdata"},
            {"com.android.server.scannerservice.broadcast", "scannerdata"},
            {"com.zebra.scan", "com.symbol.datawedge.data_string"},
            {"android.intent.action.SCANRESULT", "value"},
            {"com.ralvovo.scan", "data"}
    };
    public final Context context;
    public final Handler handler;
    public final ActionReceiver receiver;


    public AuxiliaryReader(Context context, Handler handler) {
        this.receiver = new ActionReceiver();
        this.context = context;
        this.handler = handler;
        // Registration happens inside the constructor, so the receiver is live as soon as the
        // object exists; context must be assigned first because registerActions reads it.
        this.registerActions();
    }

    public final void registerActions() {
        IntentFilter filter = new IntentFilter();
        String[][] actionPairs = actions;

        // The bound 9 equals the table's row count; the same bound is repeated in onReceive, so
        // both loops must change together with the table.
        for (int index = 0; index < 9; ++index) {
            filter.addAction(actionPairs[index][0]);
        }

        this.context.registerReceiver(this.receiver, filter);
    }

    public final class ActionReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String[][] actionPairs = actions;
            // The first action delivers OCR results, all others barcodes
            boolean isOcr = actionPairs[0][0].equals(intent.getAction());
            int what;
            if (isOcr) {
                what = 790003;
            } else {
                what = 790001;
            }

            String text = "";

            // There is no break, so when several rows share an action the last matching row
            // decides the extra key; getStringExtra returns null when the extra is absent, so null
            // can be forwarded as message.obj.
            for (int index = 0; index < 9; ++index) {
                String[] pair = actionPairs[index];
                if (pair[0].equals(intent.getAction())) {
                    text = intent.getStringExtra(pair[1]);
                }
            }

            // With a null handler the result is dropped silently.
            if (handler != null) {
                Message message = Message.obtain();
                message.what = what;
                message.obj = text;
                handler.sendMessage(message);
            }

        }
    }


}
