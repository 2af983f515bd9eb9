/*
 * setDefault gives error feedback no sound, no vibration and no LED, but keeps tone 16 and a
 * single 100 on / 0 off pattern. It does not call the parent's setDefault.
 */
package com.fendelin.autoid.sdk.scan.scanparams.userfeedback;

public class Error extends FeedbackParams {
    public FeedbackPattern pattern = new FeedbackPattern();

    @Override
    public void setDefault(){
        sound     = SoundType.DISABLE;
        vibrator  = false;
        led       = Led.DISABLE;
        soundTone = 16;
        pattern.onPeriod  = 100;
        pattern.offPeriod = 0;
        pattern.repeatCount =1;
    }
}
