// Stand-in for the Seuic UHF library's UHFService (no registry serves it): the device's UHF module.
// It answers from what a test or run hands it: whether a module is present, the tags in the field
// and each tag's memory banks. Called members only.
package com.seuic.uhf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UHFService {
    /** Whether the device has the module; getInstance gives null without it. */
    public static boolean modulePresent;
    /** The EPCs (hex) of the tags in the field. */
    public static final List<String> tagsInField = new ArrayList<>();
    /** Each tag's memory banks (0 reserved, 1 EPC, 2 TID, 3 user), by EPC in hex. */
    public static final Map<String, byte[][]> tagMemory = new HashMap<>();

    private static UHFService instance;

    public int power = -1;
    public int[] parameters;
    private boolean inventorying;
    private final Map<String, EPC> seen = new LinkedHashMap<>();

    public static synchronized UHFService getInstance() {
        if (instance == null && modulePresent) {
            instance = new UHFService();
        }
        return modulePresent ? instance : null;
    }

    public boolean isOpen() {
        return modulePresent;
    }

    public void setParameters(int key, int value) {
        parameters = new int[] {key, value};
    }

    public boolean setPower(int power) {
        this.power = power;
        return true;
    }

    public synchronized boolean inventoryStart() {
        seen.clear();
        inventorying = true;
        return true;
    }

    public synchronized boolean inventoryStop() {
        boolean wasRunning = inventorying;
        inventorying = false;
        return wasRunning;
    }

    /** Each inventory round reads every tag in the field once more; gives all tags seen since the start. */
    public synchronized List<EPC> getTagIDs() {
        if (inventorying) {
            for (String id : tagsInField) {
                EPC epc = seen.get(id);
                if (epc == null) {
                    seen.put(id, epc = new EPC(id));
                }
                epc.count++;
            }
        }
        return new ArrayList<>(seen.values());
    }

    public boolean readTagData(byte[] epc, byte[] password, int bank, int start, int length, byte[] out) {
        // The password is not checked here; a Gen2 tag refuses a locked bank to a wrong access
        // password.
        byte[] memory = bank(epc, bank);
        if (memory == null || start + length > memory.length || length > out.length) {
            return false;
        }
        System.arraycopy(memory, start, out, 0, length);
        return true;
    }

    public boolean writeTagData(byte[] epc, byte[] password, int bank, int start, int length, byte[] data) {
        byte[] memory = bank(epc, bank);
        if (memory == null || start + length > memory.length || length > data.length) {
            return false;
        }
        System.arraycopy(data, 0, memory, start, length);
        return true;
    }

    private static byte[] bank(byte[] epc, int bank) {
        StringBuilder hex = new StringBuilder();
        for (byte b : epc) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        String id = hex.toString();
        byte[][] banks = tagMemory.get(id);
        if (!tagsInField.contains(id) || banks == null || bank < 0 || bank >= banks.length) {
            return null;
        }
        return banks[bank];
    }
}
