package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * Settings of one symbology; the scan service judges each value when it is set.
 */
public class Code128 {
    public int minLength;
    public int maxLength;
    /**
     * separatorCode is the only String setting here and is read with getString.
     */
    public String separatorCode;
    public int type;
    public int marginCheck;
    public int decodeMatchCount;
}
