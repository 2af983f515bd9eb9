/*
 * Stand-in for the ThingMagic reader library (com.thingmagic) as the maker modified it, which
 * com.norrilin.ThingMagicReader adapts; no registry serves it. Only the members the app calls.
 */
package com.thingmagic;

public class MultiReadPlan extends ReadPlan {
    public final ReadPlan[] plans;

    public MultiReadPlan(ReadPlan[] plans) {
        this.plans = plans;
    }
}
