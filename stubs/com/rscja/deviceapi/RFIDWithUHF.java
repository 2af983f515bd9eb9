// Stand-in for the rscja device API's UHF reader (com.rscja.deviceapi.RFIDWithUHF), which no registry
// serves; UHF006 and BaseTabFragmentActivity drive it. Called members only. It answers from what a test
// or run hands it: the ports where a module answers, the EPCs of the tags in the field and each tag's
// memory banks (hex, by EPC). A UII is the PC word (4 hex digits) followed by the EPC.
package com.rscja.deviceapi;

import com.rscja.deviceapi.entity.SimpleRFIDEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RFIDWithUHF {
    public enum BankEnum {RESERVED, UII, TID, USER}

    /** The serial ports where a module answers. */
    public static final Set<String> modulePorts = new HashSet<>();
    /** The EPCs (hex) of the tags in the field. */
    public static final List<String> tagsInField = new ArrayList<>();
    /** Each tag's banks in BankEnum order (hex, null where absent), by EPC. */
    public static final Map<String, String[]> tagMemory = new HashMap<>();

    private static RFIDWithUHF instance;

    private String uart;
    private boolean open;
    private boolean inventory;
    private int next;
    private int power = 30;
    private int frequencyMode;
    private boolean epcTidMode;

    public static synchronized RFIDWithUHF getInstance() {
        if (instance == null) {
            instance = new RFIDWithUHF();
        }
        return instance;
    }

    public void setUart(String uart) {
        this.uart = uart;
    }

    /** True when a module answers on the uart set. */
    public boolean init() {
        open = modulePorts.contains(uart);
        return open;
    }

    public boolean free() {
        open = false;
        return true;
    }

    public boolean setPower(int power) {
        if (open) {
            this.power = power;
        }
        return open;
    }

    public int getPower() {
        return open ? power : -1;
    }

    public int getFrequencyMode() {
        return open ? frequencyMode : -1;
    }

    public boolean setFrequencyMode(byte mode) {
        frequencyMode = mode;
        return open;
    }

    public boolean setEPCTIDMode(boolean on) {
        epcTidMode = on;
        return open;
    }

    public boolean startInventoryTag(int flag, int q) {
        inventory = open;
        next = 0;
        return inventory;
    }

    public boolean stopInventory() {
        inventory = false;
        return true;
    }

    /** The next tag of the field while an inventory runs, as {TID, UII, RSSI}; null when none. */
    public synchronized String[] readTagFromBuffer() {
        if (!inventory || tagsInField.isEmpty()) {
            return null;
        }
        String epc = tagsInField.get(next++ % tagsInField.size());
        String tid = epcTidMode ? bank(epc, BankEnum.TID) : "";
        // The RSSI is fixed here, unlike a real reader's measured one.
        return new String[]{tid == null ? "" : tid, uii(epc), "-60"};
    }

    /** The UII of the first tag in the field, or null. */
    public String inventorySingleTag() {
        return open && !tagsInField.isEmpty() ? uii(tagsInField.get(0)) : null;
    }

    public String convertUiiToEPC(String uii) {
        return uii.substring(4);
    }

    public SimpleRFIDEntity readData(String pwd, BankEnum bank, int ptr, int cnt) {
        String uii = inventorySingleTag();
        String data = uii == null ? null : readData(pwd, bank, ptr, cnt, uii);
        return data == null ? null : new SimpleRFIDEntity(data);
    }

    /** cnt words from word ptr of the tag with that UII, as hex; null when it cannot be read. */
    public String readData(String pwd, BankEnum bank, int ptr, int cnt, String uii) {
        // pwd is not checked here; a Gen2 tag refuses a locked bank to a wrong access password.
        String data = open ? bank(convertUiiToEPC(uii), bank) : null;
        if (data == null || (ptr + cnt) * 4 > data.length()) {
            return null;
        }
        return data.substring(ptr * 4, (ptr + cnt) * 4);
    }

    public boolean writeData(String pwd, BankEnum bank, int ptr, int cnt, String data, String uii) {
        String[] banks = open ? tagMemory.get(convertUiiToEPC(uii)) : null;
        String old = banks == null ? null : banks[bank.ordinal()];
        if (old == null || data.length() < cnt * 4 || (ptr + cnt) * 4 > old.length()) {
            return false;
        }
        banks[bank.ordinal()] = old.substring(0, ptr * 4) + data.substring(0, cnt * 4) + old.substring((ptr + cnt) * 4);
        return true;
    }

    /** True when the tag with that UII is in the field. */
    public boolean lockMem(String pwd, String code, String uii) {
        return open && uii != null && tagsInField.contains(convertUiiToEPC(uii));
    }

    private static String bank(String epc, BankEnum bank) {
        String[] banks = tagMemory.get(epc);
        return banks == null ? null : banks[bank.ordinal()];
    }

    private static String uii(String epc) {
        // Only the PC length bits are set here (24 hex digits: 6 words, 6 << 11, "3000"); a real
        // tag's PC may set more bits.
        return String.format("%04X", (epc.length() / 4) << 11) + epc;
    }
}
