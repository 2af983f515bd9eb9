/*
 * Stand-in for the ThingMagic reader library (com.thingmagic) as the maker modified it, which
 * com.norrilin.ThingMagicReader adapts; no registry serves it. Only the members the app calls.
 */
package com.thingmagic;

/** Selects the tags an operation addresses. */
public interface TagFilter {
    /** True when the tag passes the filter. */
    boolean matches(TagData tag);
}
