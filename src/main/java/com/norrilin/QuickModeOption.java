package com.norrilin;

/**
 * The option word of a quick-mode inventory: the metadata flags and the stop percentage.
 */
public class QuickModeOption {
    public TagMetaFlags tmf = new TagMetaFlags();
    /**
     * Only the low byte reaches the option word: 300 is sent as 44, and -1 as 255.
     */
    public int stoppercent;

    /**
     * Metadata flags in the low byte, stop percentage in the byte above: flags 0x03 with 50 %
     * give 0x3203.
     */
    public int getcmdotpion() {
        return ((stoppercent & 0xFF) << 8) | tmf.getMetaflag();
    }
}
