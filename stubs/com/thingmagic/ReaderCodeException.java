/*
 * Stand-in for the ThingMagic reader library (com.thingmagic) as the maker modified it, which
 * com.norrilin.ThingMagicReader adapts; no registry serves it. Only the members the app calls.
 */
package com.thingmagic;

/** A failure the module reports with a status code. */
public class ReaderCodeException extends ReaderException {
    private static final long serialVersionUID = 1L;
    private final int code;

    public ReaderCodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
