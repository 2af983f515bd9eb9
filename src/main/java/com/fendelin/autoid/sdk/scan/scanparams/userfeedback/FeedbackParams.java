package com.fendelin.autoid.sdk.scan.scanparams.userfeedback;

/**
 * Sound, vibration and LED of one feedback event.
 */
public abstract class FeedbackParams {
    /**
     * Read by ordinal, so a stored 0 is DISABLE and 1 is BUZZER; keep this order.
     */
    public enum SoundType {
        DISABLE,
        BUZZER
    }

    /**
     * LED colours in the order of Notification.Led, whose ordinal the service takes as the colour.
     */
    public enum Led {
        DISABLE,
        GREEN,
        RED,
        YELLOW,
        CYAN,
        MAGENTA,
        BLUE,
        WHITE
    }

    public SoundType sound;
    public boolean vibrator;
    public Led led;
    public int soundTone;

    public abstract void setDefault();
}
