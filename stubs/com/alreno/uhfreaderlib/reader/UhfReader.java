// Stand-in for the alreno UHF reader library, which no registry serves: a serial UHF module.
// It answers from what a test or run hands it: the ports where a module answers, the tags in the
// field and each tag's memory. Called members only, with the in-tree CommendManager.
package com.alreno.uhfreaderlib.reader;

import com.alreno.uhfreaderlib.readerInterface.CommendManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UhfReader implements CommendManager {
    /** The serial ports where a module answers. */
    public static final Set<String> modulePorts = new HashSet<>();
    /** The EPCs of the tags in the field. */
    public static final List<byte[]> tagsInField = new ArrayList<>();
    /** Each tag's memory banks (0 reserved, 1 EPC, 2 TID, 3 user), by EPC in hex. */
    public static final Map<String, byte[][]> tagMemory = new HashMap<>();
    public static byte[] firmware = "UHF-1.0".getBytes();

    private static String portPath;
    private static UhfReader instance;

    public int outputPower = -1;
    private byte[] selectedEpc;
    private boolean open = true;

    public static void setPortPath(String path) {
        portPath = path;
    }

    /** The reader on the port set, or null when no module answers there. */
    public static synchronized UhfReader getInstance() {
        if (!modulePorts.contains(portPath)) {
            return null;
        }
        if (instance == null || !instance.open) {
            instance = new UhfReader();
        }
        return instance;
    }

    public String getPortPath() {
        return portPath;
    }

    @Override public void close() {
        open = false;
    }

    @Override public void selectEpc(byte[] epc) {
        selectedEpc = epc;
    }

    @Override public List<byte[]> inventoryRealTime() {
        List<byte[]> found = new ArrayList<>();
        for (byte[] epc : tagsInField) {
            found.add(epc.clone());
        }
        return found;
    }

    @Override public byte[] readFrom6C(int memBank, int startAddr, int length, byte[] accessPassword) {
        byte[][] banks = selectedEpc == null ? firstTagMemory() : tagMemory.get(Tools.Bytes2HexString(selectedEpc, selectedEpc.length));
        if (banks == null || memBank < 0 || memBank >= banks.length || banks[memBank] == null) {
            return null;
        }
        // addresses and lengths count 16-bit words
        int from = startAddr * 2;
        int to = from + length * 2;
        if (to > banks[memBank].length) {
            return null;
        }
        return Arrays.copyOfRange(banks[memBank], from, to);
    }

    private byte[][] firstTagMemory() {
        if (tagsInField.isEmpty()) {
            return null;
        }
        byte[] epc = tagsInField.get(0);
        return tagMemory.get(Tools.Bytes2HexString(epc, epc.length));
    }

    @Override public byte[] readTidFrom6C(int memBank, int startAddr, int length, byte[] accessPassword, byte[] tid) {
        return readFrom6C(memBank, startAddr, length, accessPassword);
    }

    @Override public boolean writeTo6C(byte[] accessPassword, int memBank, int startAddr, int dataLen, byte[] data) {
        byte[][] banks = selectedEpc == null ? firstTagMemory() : tagMemory.get(Tools.Bytes2HexString(selectedEpc, selectedEpc.length));
        if (banks == null || banks[memBank] == null || (startAddr + dataLen) * 2 > banks[memBank].length) {
            return false;
        }
        System.arraycopy(data, 0, banks[memBank], startAddr * 2, dataLen * 2);
        return true;
    }

    @Override public boolean lock6C(byte[] accessPassword, int memBank, int lockType) {
        return false;
    }

    @Override public int setFrequency(int region, int minFre, int maxFre) {
        return 0;
    }

    @Override public byte[] getFirmware() {
        return firmware;
    }

    @Override public boolean setOutputPower(int power) {
        outputPower = power;
        return true;
    }

    @Override public boolean setBaudrate() {
        return true;
    }

    @Override public boolean setRecvParam(int rssi, int tagDemodFloor, int cwDemodOffset) {
        return true;
    }

    @Override public boolean getRecvParam(int[] rssi, int[] tagDemodFloor, int[] cwDemodOffset) {
        return false;
    }

    @Override public boolean getPower(int[] power) {
        power[0] = outputPower;
        return true;
    }

    @Override public boolean setPower(int power) {
        return setOutputPower(power);
    }

    @Override public void setSensitivity(int level) {
    }

    @Override public byte checkSum(byte[] data) {
        byte sum = 0;
        for (byte b : data) {
            sum += b;
        }
        return sum;
    }
}
