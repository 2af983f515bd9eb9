/*
 * Holds output settings as three groups, each created once in a final field. The references never
 * change, and callers fill in values on the existing objects.
 */
package com.fendelin.autoid.sdk.scan.scanparams;

/**
 * Where the read data goes: key strokes, the collection of several codes and an intent.
 */
public class DataOutput {
    /**
     * These groups are non-static inner classes, so each instance exists only tied to an enclosing
     * DataOutput.
     */
    public class KeyStrokeOutput {
        public int terminator;
        public int keyEventDelay;
        public int deliveryType;
    }

    public class Collection {
        public int order;
        public int subOrder;
        public int separator;
        public int interDelay;
        public String anyCharacter;
    }

    public class IntentOutput {
        public String action;
        public String category;
        public String component;
        public String className;
        public int deliveryType;
    }

    public final KeyStrokeOutput keyStrokeOutput = new KeyStrokeOutput();
    public final Collection collection = new Collection();
    public final IntentOutput intentOutput = new IntentOutput();
}
