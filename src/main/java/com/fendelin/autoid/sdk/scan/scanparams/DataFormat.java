package com.fendelin.autoid.sdk.scan.scanparams;

/**
 * How the read data is trimmed, framed and encoded before output.
 */
public class DataFormat {
    /**
     * An inner class, so it can only be created through a DataFormat instance.
     */
    public class Trim {
        public int trimMode;
        public int startPosition;
        public int length;
    }

    /**
     * Final and created with the object, so the builder reads trim fields without a null check.
     */
    public final Trim trim = new Trim();
    public String prefix;
    public String suffix;
    public int characterSetEncoding;
}
