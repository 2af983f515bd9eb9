package com.norrilin;

/**
 * Receives status messages (text or values) that a reader reports.
 */
public interface StatusEventListener {
    /**
     * sender is a plain Object, so a receiver must check its type before use.
     */
    void StatusCatch(Object sender);
}
