/*
 * Sends a broadcast with a caller-chosen action, carrying name, value and state in a ContentValues
 * under the extra key template_value; receivers read that extra back as a Parcelable
 * ContentValues.
 */
package app.rfid;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

public final class TemplateBroadcaster {
    public final Context context;
    public TemplateBroadcaster(Context context) {
        this.context = context;
    }

    public final void sendTemplateBroadcast(String name, String value, int state, String action) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        values.put("state", state);
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("template_value", values);
        this.context.sendBroadcast(intent);
    }
}
