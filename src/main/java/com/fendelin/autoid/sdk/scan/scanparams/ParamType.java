package com.fendelin.autoid.sdk.scan.scanparams;

/**
 * The kind of value an UpdateParam carries. UpdateParam parcels the ordinal, so the order is fixed.
 */
public enum ParamType {
    INT,
    STRING,
    BOOLEAN,
    /**
     * Add new kinds only at the end; inserting one would shift the ordinals already parcelled.
     */
    FLOAT
}
