/*
 * Stand-in for the ThingMagic reader library (com.thingmagic) as the maker modified it, which
 * com.norrilin.ThingMagicReader adapts; no registry serves it. Only the members the app calls.
 */
package com.thingmagic;

import java.util.Arrays;

/** A tag's EPC; as a filter it selects the tag with this EPC. */
public class TagData implements TagFilter {
    private final byte[] epc;

    public TagData(byte[] epc) {
        this.epc = epc.clone();
    }

    public byte[] epcBytes() {
        return epc.clone();
    }

    public boolean matches(TagData tag) {
        return Arrays.equals(epc, tag.epc);
    }
}
