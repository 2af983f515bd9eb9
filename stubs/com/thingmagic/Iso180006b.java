/*
 * Stand-in for the ThingMagic reader library (com.thingmagic) as the maker modified it, which
 * com.norrilin.ThingMagicReader adapts; no registry serves it. Only the members the app calls.
 */
package com.thingmagic;

public class Iso180006b {
    public static class TagData extends com.thingmagic.TagData {
        public TagData(byte[] id) {
            super(id);
        }
    }

    public static class LockAction extends TagLockAction {
        public final int address;

        public LockAction(int address) {
            this.address = address;
        }
    }
}
