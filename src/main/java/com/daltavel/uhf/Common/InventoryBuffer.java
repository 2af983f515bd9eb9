package com.daltavel.uhf.Common;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tags found by the current inventory. dtIndexMap maps an EPC to its position in lsTagList.
 * The modules fill it from their reading threads while the main thread reads it.
 */
public class InventoryBuffer {
    public List<InventoryTagMap> lsTagList = new CopyOnWriteArrayList<InventoryTagMap>();
    public Map<String, Integer> dtIndexMap = new ConcurrentHashMap<String, Integer>();

    /** One tag seen: its EPC (hex), the last RSSI, how often it was read and the EPC bytes. */
    public static class InventoryTagMap {
        public String strEPC;
        public String strRSSI;
        public int nReadCount;
        public byte[] bData;
    }
}
