package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * Settings of one symbology; the scan service judges each value when it is set.
 */
public class UpcEanJan {
    /**
     * This class has no length settings, so its getter reads only these two keys.
     */
    public int decodeMatchCount;
    public int marginCheck;
}
