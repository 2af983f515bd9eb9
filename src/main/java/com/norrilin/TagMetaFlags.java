package com.norrilin;

/**
 * Which values a quick-mode inventory reports with each tag.
 */
public class TagMetaFlags {
    public boolean IsReadCnt;
    public boolean IsRSSI;
    public boolean IsAntennaID;
    public boolean IsFrequency;
    public boolean IsTimestamp;
    public boolean IsRFU;
    public boolean IsPro;
    public boolean IsEmdData;

    /**
     * One bit per flag in the order above, read count in bit 0 to embedded data in bit 7.
     */
    public int getMetaflag() {
        int flag = 0;
        if (IsReadCnt) flag |= 0x01;
        if (IsRSSI) flag |= 0x02;
        if (IsAntennaID) flag |= 0x04;
        if (IsFrequency) flag |= 0x08;
        if (IsTimestamp) flag |= 0x10;
        if (IsRFU) flag |= 0x20;
        if (IsPro) flag |= 0x40;
        // The result stays within 0 to 0xFF: all false gives 0, read count with RSSI gives 0x03,
        // and it fits the low byte of the quick-mode option word.
        if (IsEmdData) flag |= 0x80;
        return flag;
    }
}
