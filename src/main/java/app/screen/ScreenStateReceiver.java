package app.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.power.PowerHelper;

/**
 * Gives the UHF module its saved output power again when the screen comes back on.
 */
public final class ScreenStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
            PowerHelper.applyPower(context);
        }
    }
}
