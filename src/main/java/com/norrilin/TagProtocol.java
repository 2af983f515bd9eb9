package com.norrilin;

/**
 * Air protocols of the tags.
 */
public class TagProtocol {
    /**
     * Gen2, or ISO 18000-6B, whose tags ISO180006B.ISO6BTagFilter selects by ID.
     */
    public enum TagProtocolE {
        Gen2,
        ISO18000_6B
    }
}
