/*
 * Groups decoder options as five enums and a checkCount integer. Only IlluminationLed carries an
 * explicit int code, read through getValue. setDefault fills every field; until it runs, the enum
 * fields are null and checkCount is 0.
 */
package com.fendelin.autoid.sdk.scan.scanparams.scanParams;

public class Decoder {
    public enum ColorInversion {
        BLACK_ON_WHITE,
        WHITE_ON_BLACK,
        AUTO
    }
    public enum MirrorInversion {
        DISABLE,
        INVERSION,
        rsv
    }
    public enum IlluminationLed {
        DISABLE(0),
        ALL(2);

        IlluminationLed(int value) {
            this.value = value;
        }
        /**
         * The codes are not contiguous: DISABLE is 0 and ALL is 2. Use getValue rather than
         * ordinal(), because ordinal() gives 1 for ALL.
         */
        public int value;
        public int getValue() {
            return this.value;
        }
    }
    public enum ScanningLevel {
        NORMAL,
        HARD
    }
    public enum FilterSetting {
        DISABLE,
        EXPAND_BLACK_WEAK,
        SHRINK_BLACK_WEAK,
        NOISE_REDUCE_WEAK,
        EXPAND_BLACK_STRONG,
        SHRINK_BLACK_STRONG,
        NOISE_REDUCE_STRONG
    }
    public ColorInversion colorInversion;
    public MirrorInversion mirrorInversion;
    public IlluminationLed illuminationLed;
    public ScanningLevel scanningLevel;
    public FilterSetting filterSetting;
    public int checkCount;

    public void setDefault(){
        colorInversion  = ColorInversion.BLACK_ON_WHITE;
        mirrorInversion = MirrorInversion.DISABLE;
        illuminationLed = IlluminationLed.ALL;
        scanningLevel     = ScanningLevel.NORMAL;
        filterSetting = FilterSetting.DISABLE;
        checkCount    = 1;
    }
}
