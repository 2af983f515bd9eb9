/*
 * Success feedback adds an ImageOutput to the inherited feedback fields. setDefault sets a buzzer
 * at tone 16, vibration, a green LED and one 100 on / 0 off cycle, then leaves the image settings
 * to ImageOutput.setDefault.
 */
package com.fendelin.autoid.sdk.scan.scanparams.userfeedback;

public class Success extends FeedbackParams {

    public FeedbackPattern pattern = new FeedbackPattern();
    public ImageOutput image = new ImageOutput();
    @Override
    public void setDefault(){
        sound     = SoundType.BUZZER;
        vibrator  = true;
        led       = Led.GREEN;
        soundTone = 16;
        pattern.onPeriod    = 100;
        pattern.offPeriod   = 0;
        pattern.repeatCount = 1;
        image.setDefault();
    }

}
