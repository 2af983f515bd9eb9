package com.fendelin.autoid.sdk.scan.util;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.fendelin.autoid.sdk.notification.Notification;
import com.fendelin.autoid.sdk.scan.IScanManagerService;

import java.util.Arrays;

/**
 * Sends buzzer and LED actions to the scan service; setService must be called first, or each start
 * or stop call throws a NullPointerException.
 */
public class ExecuteActionUtil{
    /**
     * These action IDs are sent to the service and pick the action, so their values must stay as
     * they are.
     */
    public static final int ACTION_ID_BUZZER = 0;
    public static final int ACTION_ID_CANCEL_BUZZER = 1;
    public static final int ACTION_ID_LED = 2;
    public static final int ACTION_ID_CANCEL_LED = 3;

    private static final String TAG = "ExecuteActionUtil";
    /**
     * Tone, repeat and period limits are checked here before any call to the service; a period is
     * in milliseconds and may be 0.
     */
    private static final int MinTone = 1;
    private static final int MaxTone = 16;
    private static final int MaxRepeat = 10;
    private static final int MinRepeat = 1;
    private static final int MaxPeriod = 5000;

    private IScanManagerService mService;

    /**
     * Joins the values with commas, so {16, 100, 0, 1} becomes "16,100,0,1".
     */
    private static String convertParams(Integer[] params) {
        return TextUtils.join(",", params);
    }
    /**
     * Checks period's range.
     *
     * @param period Determines period of on and off.
     * @return period return true if the argument 'period' is within range, otherwise false.
     */
    private static boolean isValidPeriod(int period) {
        return period >= 0 && period <= MaxPeriod;
    }

    /**
     * Checks tone's range.
     *
     * @param tone Determines buzzer's tone.
     * @return tone return true if the argument 'tone' is within range, otherwise false.
     */
    private static boolean isValidTone(int tone) {
        return MinTone <= tone && tone <= MaxTone;
    }

    /**
     * Checks pattern to execute LED light or Buzzer.
     *
     * @param onPeriod Specifies on period for LED light or Buzzer.
     * @param offPeriod Specifies off period for LED light or Buzzer.
     * @param repeatCount Determines repeat count for LED light or Buzzer.
     * @return true if all of the above arguments are within range, otherwise false.
     */
    private static boolean isValidPattern(int onPeriod, int offPeriod, int repeatCount) {
        if (!isValidPeriod(onPeriod)) return false;
        if (!isValidPeriod(offPeriod)) return false;
        return MinRepeat <= repeatCount && MaxRepeat >= repeatCount;
    }

    public void setService(IScanManagerService service) {
        this.mService = service;
    }

    /**
     * Starts buzzer.
     *
     * @param tone Determines buzzer's tone.
     * @param onPeriod Specifies on period for buzzer.
     * @param offPeriod Specifies off period for buzzer.
     * @param repeatCount Determines repeat count for buzzer.
     *
     * @return false if one of the above arguments is not within range, otherwise true.
     */
    public boolean startBuzzer(int tone, int onPeriod, int offPeriod, int repeatCount) {
        if (!isValidTone(tone)) return false;
        if (!isValidPattern(onPeriod, offPeriod, repeatCount)) return false;

        // The service reads the values by position: tone, on, off, repeat.
        Integer params[] = {tone, onPeriod, offPeriod, repeatCount};
        try {
            Log.d(TAG,"startBuzzer : "+Arrays.toString(params));
            // This call is asynchronous, so true only means the request passed the checks and was
            // sent, not that the buzzer sounded.
            mService.executeActionAsync(ACTION_ID_BUZZER, convertParams(params));
        } catch (RemoteException e) {
            // A failed remote call is only logged, and the method still returns true.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Starts LED light.
     *
     * @param color Specifies LED color.
     * @param onPeriod Specifies on period for LED light.
     * @param offPeriod Specifies off period for LED light.
     * @param repeatCount Determines repeat count for LED light.
     *
     * @return false if one of the above arguments is not within range or the color is null, otherwise true.
     */
    public boolean startLed(Notification.Led color, int onPeriod, int offPeriod, int repeatCount) {
        if (!isValidPattern(onPeriod, offPeriod, repeatCount)) return false;
        // The null check runs after the pattern check, but both return false, so the order does
        // not change the result.
        if (color == null) return false;

        // The color goes out as its ordinal, so reordering Notification.Led changes which color
        // the service shows.
        Integer params[] = {color.ordinal(), onPeriod, offPeriod, repeatCount};
        try {
            Log.d(TAG,"startLed : "+Arrays.toString(params));
            mService.executeActionAsync(ACTION_ID_LED, convertParams(params));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Stop buzzer.
     */
    public void stopBuzzer() {
        try {
            Log.d(TAG,"stopBuzzer");
            // Cancel actions take an empty parameter string.
            mService.executeActionAsync(ACTION_ID_CANCEL_BUZZER,"");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop LED light
     */
    public void stopLed() {
        try {
            Log.d(TAG,"stopLed");
            mService.executeActionAsync(ACTION_ID_CANCEL_LED,"");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
