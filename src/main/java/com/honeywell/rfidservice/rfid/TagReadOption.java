/*
 * Collects which per-tag metadata a quick-mode read should report, plus a stop percentage, and
 * turns them into QuickModeOption's integer option through getSilionOption. The setters change
 * only the fields here; the settings reach the QuickModeOption only when getSilionOption is
 * called. All flags start false and stopPercent starts at 0.
 */
package com.honeywell.rfidservice.rfid;

import com.norrilin.QuickModeOption;
import com.norrilin.TagMetaFlags;

public class TagReadOption {

    /**
     * Each instance has its own QuickModeOption, which every getSilionOption call reuses and
     * overwrites.
     */
    private QuickModeOption mQuickModeOption = new QuickModeOption();

    private boolean readCount;
    private boolean rssi;
    private boolean antennaId;
    private boolean frequency;
    private boolean timestamp;
    private boolean protocol;
    private boolean data;
    private int stopPercent;

    /**
     * Rewrites every flag in the held TagMetaFlags on each call and always clears IsRFU, so the
     * result depends only on the current field values.
     */
    public int getSilionOption(){

        TagMetaFlags tmf = mQuickModeOption.tmf;
        tmf.IsReadCnt = readCount;// read counter
        tmf.IsRSSI = rssi;// RSSI value
        tmf.IsAntennaID = antennaId;// antenna index
        tmf.IsFrequency = frequency;
        tmf.IsTimestamp = timestamp;// The time to find this tag
        tmf.IsRFU = false;// reserved field
        tmf.IsPro = protocol;// Protocol ID.
        tmf.IsEmdData = data;// Embedded data flag

        // stopPercent is passed through as is; no range is checked here.
        mQuickModeOption.stoppercent = stopPercent;

        return mQuickModeOption.getcmdotpion();
    }

    public int getStopPercent() {
        return stopPercent;
    }

    public boolean isAntennaId() {
        return antennaId;
    }

    public boolean isData() {
        return data;
    }

    public boolean isFrequency() {
        return frequency;
    }

    public boolean isProtocol() {
        return protocol;
    }

    public boolean isReadCount() {
        return readCount;
    }

    public boolean isRssi() {
        return rssi;
    }

    public boolean isTimestamp() {
        return timestamp;
    }

    public void setAntennaId(boolean antennaId) {
        this.antennaId = antennaId;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public void setFrequency(boolean frequency) {
        this.frequency = frequency;
    }

    public void setProtocol(boolean protocol) {
        this.protocol = protocol;
    }

    public void setReadCount(boolean readCount) {
        this.readCount = readCount;
    }

    public void setRssi(boolean rssi) {
        this.rssi = rssi;
    }

    public void setStopPercent(int stopPercent) {
        this.stopPercent = stopPercent;
    }

    public void setTimestamp(boolean timestamp) {
        this.timestamp = timestamp;
    }
}
