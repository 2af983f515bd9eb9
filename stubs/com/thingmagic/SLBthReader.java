/*
 * Stand-in for the ThingMagic reader library (com.thingmagic) as the maker modified it, which
 * com.norrilin.ThingMagicReader adapts; no registry serves it. Only the members the app calls.
 */
package com.thingmagic;

import com.drarilor.inf.Communication;
import com.norrilin.ReaderType;

import java.util.List;

/** A module reached over Bluetooth, and the inventory reports it sends. */
public class SLBthReader extends SerialReader {

    protected SLBthReader(Communication comm, ReaderType.ReaderTypeE type) {
        super(comm, type);
    }

    /** One tag of a report. */
    public static class SLBTaginfo {
        private final TagReadData t;

        SLBTaginfo(TagReadData t) {
            this.t = t;
        }

        public byte[] EPC() throws com.norrilin.ReaderException {
            return t.getTag().epcBytes();
        }

        public int AntennaId() {
            return t.getAntenna();
        }

        public int TagReadCount() {
            return t.getReadCount();
        }

        public int Rssi() {
            return t.getRssi();
        }

        public int Frequency() {
            return t.getFrequency();
        }

        /** Milliseconds since reading started. */
        public long Timestamp() {
            return 0;
        }

        public byte[] EMD() {
            return t.getData();
        }

        public byte[] PCb() {
            return new byte[2];
        }

        public byte[] CRCb() {
            return new byte[2];
        }
    }

    /** The tags of a quick-mode inventory. */
    public static class RevdQuicklyInfo {
        private final List<TagReadData> tags;

        public RevdQuicklyInfo(List<TagReadData> tags) {
            this.tags = tags;
        }

        public int Count() {
            return tags.size();
        }

        public SLBTaginfo getTag(int i) {
            return new SLBTaginfo(tags.get(i));
        }
    }

    /** The tags of an inventory, or with ReadOption 1 the data read from one tag. */
    public static class SLBTagsInvenInfo {
        private final List<TagReadData> tags;
        private final int option;

        public SLBTagsInvenInfo(List<TagReadData> tags, int option) {
            this.tags = tags;
            this.option = option;
        }

        public int Count() {
            return tags.size();
        }

        public SLBTaginfo getTag(int i) {
            return new SLBTaginfo(tags.get(i));
        }

        public int ReadOption() {
            return option;
        }

        public byte[] ReadEpc() {
            return tags.isEmpty() ? new byte[0] : tags.get(0).getTag().epcBytes();
        }

        public byte[] ReadData() {
            return tags.isEmpty() ? new byte[0] : tags.get(0).getData();
        }
    }
}
