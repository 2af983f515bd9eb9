package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * Settings of the GS1-128 composite; its only setting is judged locally, by being non-null.
 */
public class CompositeGs1_128 {
    /**
     * Read by ordinal, so a stored 0 is DISABLE and 1 is ENABLE; keep this order.
     */
    public enum Type {
        DISABLE,
        ENABLE
    }

    public Type type;
}
