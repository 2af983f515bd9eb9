/*
 * Settings for saving a scan image: whether to save, a quality number, a Distance with explicit
 * codes and an illumination flag. setDefault picks no saving, quality 5, MIDDLE and no
 * illumination.
 */
package com.fendelin.autoid.sdk.scan.scanparams.userfeedback;

public class ImageOutput {
    public enum Distance {
        NEAR(1),
        MIDDLE(2),
        FAR(3);

        /**
         * The codes start at 1, so getValue is ordinal()+1; for example, MIDDLE gives 2.
         */
        Distance(int value) {
            this.value = value;
        }
        public int value;
        public int getValue() {
            return this.value;
        }
    }
    public enum Save {
        DISABLE,
        SAVE_AFTER_SCAN_SUCCESS
    }
    public Save save;
    public int quality;
    public Distance distance;
    public boolean illumination;

    public void setDefault(){
        save   = Save.DISABLE;
        quality      = 5;
        distance     = Distance.MIDDLE;
        illumination = false;
    }
}
