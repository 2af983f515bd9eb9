package com.fendelin.autoid.sdk.scan.scanparams.userfeedback;

/**
 * On and off periods in ms and how often they repeat.
 */
public class FeedbackPattern {
    /**
     * Filled by ScanManagerGetUtil.getPattern from the on_period, off_period and repeat_count
     * keys.
     */
    public int onPeriod;
    public int offPeriod;
    public int repeatCount;
}
