/*
 * Stand-in for the ThingMagic reader library (com.thingmagic) as the maker modified it, which
 * com.norrilin.ThingMagicReader adapts; no registry serves it. Only the members the app calls.
 */
package com.thingmagic;

/** Antennas, protocol, and an optional filter and tag operation. */
public class SimpleReadPlan extends ReadPlan {
    public final int[] antennas;
    public final TagProtocol protocol;
    public final TagFilter filter;
    public final TagOp op;
    public final int weight;

    public SimpleReadPlan(int[] antennas, TagProtocol protocol) {
        this(antennas, protocol, null, null, 1000);
    }

    public SimpleReadPlan(int[] antennas, TagProtocol protocol, TagFilter filter, int weight) {
        this(antennas, protocol, filter, null, weight);
    }

    public SimpleReadPlan(int[] antennas, TagProtocol protocol, TagFilter filter, TagOp op, int weight) {
        this.antennas = antennas;
        this.protocol = protocol;
        this.filter = filter;
        this.op = op;
        this.weight = weight;
    }
}
