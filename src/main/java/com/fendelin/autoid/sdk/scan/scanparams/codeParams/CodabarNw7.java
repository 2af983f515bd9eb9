package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * Settings of one symbology; the scan service judges each value when it is set.
 */
public class CodabarNw7 {
    /**
     * Filled by ScanManagerGetUtil.getCodeParamsCodabarNw7, with one service key for each field.
     */
    public int minLength;
    public int maxLength;
    public int checkDigitType;
    public int reportStartStopCode;
    public int marginCheck;
    public int decodeMatchCount;
}
