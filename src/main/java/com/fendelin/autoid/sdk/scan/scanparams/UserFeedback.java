package com.fendelin.autoid.sdk.scan.scanparams;

import com.fendelin.autoid.sdk.scan.scanparams.userfeedback.Error;
import com.fendelin.autoid.sdk.scan.scanparams.userfeedback.FeedbackParams;
import com.fendelin.autoid.sdk.scan.scanparams.userfeedback.OcrAlert;
import com.fendelin.autoid.sdk.scan.scanparams.userfeedback.Success;

/**
 * The feedback on a successful read, an OCR alert, an error and a data send.
 */
public class UserFeedback {
    /**
     * Data-send feedback has no pattern; by default it is silent, like Error.
     */
    public static class DataSend extends FeedbackParams {
        /**
         * Does not call super.setDefault(), so only these four fields are reset and anything else
         * keeps its current value.
         */
        @Override
        public void setDefault() {
            sound = SoundType.DISABLE;
            vibrator = false;
            led = Led.DISABLE;
            soundTone = 16;
        }
    }

    /**
     * The builder reads pattern from success, ocrAlert and error, but never from dataSend.
     */
    public final Success success = new Success();
    public final OcrAlert ocrAlert = new OcrAlert();
    public final Error error = new Error();
    public final DataSend dataSend = new DataSend();
}
