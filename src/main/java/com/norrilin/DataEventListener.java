package com.norrilin;

import java.util.EventListener;

/**
 * Receives the DataEvents of an EventSourceObject.
 */
public interface DataEventListener extends EventListener {
    /**
     * Called once per event; getSource() gives the payload.
     */
    void fireCusEvent(DataEvent event);
}
