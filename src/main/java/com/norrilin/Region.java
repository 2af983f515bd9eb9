package com.norrilin;

/**
 * Frequency regions of the modules.
 */
public class Region {
    /**
     * Unknown is declared first, so it has ordinal 0.
     */
    public enum RegionE {
        Unknown,
        China,
        China2,
        NA,
        Europe1,
        Europe2,
        Europe3,
        IN,
        Korea,
        OPEN
    }
}
