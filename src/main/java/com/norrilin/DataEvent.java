package com.norrilin;

import java.util.EventObject;

/**
 * An event from a module; its source is the payload (a TagReadData[], a message, a value).
 */
public class DataEvent extends EventObject {
    /**
     * The value is fixed because EventObject is Serializable.
     */
    private static final long serialVersionUID = 1L;

    public DataEvent(Object source) {
        super(source);
    }
}
