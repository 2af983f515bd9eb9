// Stand-in for the com.rfid reader library's RFIDReaderHelper (no registry serves it): commands to
// the connected module. An inventory reports each tag that a test or run has put in the field to
// the registered observers. Called members only.
package com.rfid;

import com.rfid.rxobserver.RXObserver;
import com.rfid.rxobserver.bean.RXInventoryTag;

import java.util.ArrayList;
import java.util.List;

public class RFIDReaderHelper {
    /** The EPCs (hex) of the tags in the field. */
    public static final List<String> tagsInField = new ArrayList<>();

    private static RFIDReaderHelper defaultHelper;

    public byte outputPower = -1;
    private final List<RXObserver> observers = new ArrayList<>();

    public static synchronized RFIDReaderHelper getDefaultHelper() {
        if (defaultHelper == null) {
            defaultHelper = new RFIDReaderHelper();
        }
        return defaultHelper;
    }

    public void registerObserver(RXObserver observer) {
        observers.add(observer);
    }

    public int realTimeInventory(byte address, byte repeat) {
        for (int round = 0; round < repeat; round++) {
            for (String epc : new ArrayList<>(tagsInField)) {
                RXInventoryTag tag = new RXInventoryTag();
                tag.strEPC = epc;
                for (RXObserver observer : new ArrayList<>(observers)) {
                    observer.onInventoryTag(tag);
                }
            }
        }
        return 0;
    }

    public int setOutputPower(byte address, byte power) {
        outputPower = power;
        return 0;
    }
}
