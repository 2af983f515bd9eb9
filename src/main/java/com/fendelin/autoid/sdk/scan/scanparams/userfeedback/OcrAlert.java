/*
 * setDefault sets OCR alert feedback to a buzzer at tone 10, vibration, a yellow LED and a pattern
 * of 100 on and 100 off repeated twice, with ResultMode MODE1. Like its siblings, it overrides
 * setDefault without calling the parent's.
 */
package com.fendelin.autoid.sdk.scan.scanparams.userfeedback;

public class OcrAlert extends FeedbackParams {
    public enum ResultMode {MODE1, MODE2, MODE3}
    public FeedbackPattern pattern = new FeedbackPattern();
    public ResultMode resultMode;
    @Override
    public void setDefault(){
        sound     = SoundType.BUZZER;
        vibrator  = true;
        led       = Led.YELLOW;
        soundTone = 10;
        pattern.onPeriod    = 100;
        pattern.offPeriod   = 100;
        pattern.repeatCount = 2;
        resultMode = ResultMode.MODE1;
    }
}
