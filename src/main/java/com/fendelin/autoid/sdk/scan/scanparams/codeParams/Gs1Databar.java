package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * Settings of one symbology; the scan service judges each value when it is set.
 */
public class Gs1Databar {
    public int minLength;
    public int maxLength;
    /**
     * Both row counts come from separate keys; nothing here keeps min at or below max.
     */
    public int gs1DatabarExpandStackedMinNumberOfRows;
    public int gs1DatabarExpandStackedMaxNumberOfRows;
    public int decodeMatchCount;
}
