package com.norrilin;

/**
 * ISO 18000-6B tag filter and lock action.
 */
public class ISO180006B {

    /** Selects the 6B tag whose ID is data. */
    public static class ISO6BTagFilter extends TagFilter {
        /**
         * Held as passed, not copied, so later changes to the array change which tag the filter
         * selects.
         */
        public byte[] data;

        public ISO6BTagFilter(byte[] data) {
            this.data = data;
        }
    }

    /** Locks the byte at address. */
    public static class LockAction extends TagLockAction {
        public int address;

        public LockAction(int address) {
            this.address = address;
        }
    }
}
