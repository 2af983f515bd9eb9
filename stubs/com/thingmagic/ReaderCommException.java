/*
 * Stand-in for the ThingMagic reader library (com.thingmagic) as the maker modified it, which
 * com.norrilin.ThingMagicReader adapts; no registry serves it. Only the members the app calls.
 */
package com.thingmagic;

/** A failure of the link to the module. */
public class ReaderCommException extends ReaderException {
    private static final long serialVersionUID = 1L;

    public ReaderCommException(String message) {
        super(message);
    }
}
