/*
 * Holds an aimer choice, a decode area and a scanning format string. setDefault disables the
 * aimer, picks NORMAL and sets the format to an empty string.
 */
package com.fendelin.autoid.sdk.scan.scanparams.scanParams;

public class Target {
    public enum AimerTarget {
        DISABLE(0),
        CENTER(1),
        HORIZONTAL_LINE(3);
        AimerTarget(int value) {
            this.value = value;
        }
        /**
         * The codes skip 2, so HORIZONTAL_LINE has ordinal() 2 but getValue 3.
         */
        public int value;
        public int getValue() {
            return this.value;
        }
    }
    public enum DecodeArea {
        NARROW_1D,
        NARROW_2D,
        NORMAL
    }
    public AimerTarget aimerTarget;
    public DecodeArea decodeArea;
    public String scanningFormat;

    public void setDefault(){
        aimerTarget    = AimerTarget.DISABLE;
        decodeArea     = DecodeArea.NORMAL;
        scanningFormat = "";
    }
}
