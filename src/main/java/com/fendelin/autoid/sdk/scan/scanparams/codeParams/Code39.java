package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * Settings of one symbology; the scan service judges each value when it is set.
 */
public class Code39 {
    /**
     * Filled by ScanManagerGetUtil.getCodeParamsCode39, with one service key for each field.
     */
    public int minLength;
    public int maxLength;
    public int decodeMatchCount;
    public int marginCheck;
}
