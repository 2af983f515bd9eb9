package com.norrilin;

/**
 * Receives the tags that a reader delivers while reading.
 */
public interface DataListener {
    /**
     * SilionBleReader's listener accepts a null array and treats it as empty.
     */
    void ReadData(TagReadData[] tags);
}
