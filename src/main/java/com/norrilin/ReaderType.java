package com.norrilin;

/**
 * Reader kinds: module, board and antenna count.
 */
public class ReaderType {
    /** Module and board: A7 on an ARM7 board, NA7 without; then the antenna count. */
    public enum ReaderTypeE {
        M5E_A7_TWOANTS,
        M5E_A7_FOURANTS,
        M5E_NA7_ONEANTS,
        M5E_NA7_TWOANTS,
        M5E_NA7_THREEANTS,
        M5E_NA7_FOURANTS,
        M6E_A7_FOURANTS,
        M45_FOURANTS,
        MT100_ONEANTS,
        MT200_TWOANTS
    }

    /** Antenna counts, in order: the ordinal plus one is the count. */
    public enum AntTypeE {
        OnceAnt,
        TwiceAnts,
        ThirdAnts,
        FourthAnts;

        /**
         * The kind for an antenna count from 1 to 4.
         */
        public static AntTypeE valueOf(int antennaCount) {
            // 1 gives OnceAnt and 4 gives FourthAnts; 0 or 5 throws
            // ArrayIndexOutOfBoundsException. The constants must stay in count order.
            return values()[antennaCount - 1];
        }
    }
}
