// Stand-in for the UHF module library's uhf.api.UHF, which no registry serves: a UHF module on a serial
// port that UHF009 sends commands to through UHFClient. Called members only. It answers from what a test
// or run hands it: the ports where a module answers, its firmware version, the EPCs of the tags in the
// field and each tag's memory banks (hex, by EPC; 0 reserved, 1 EPC, 2 TID, 3 user); the settings it is
// given it stores and reports back.
package uhf.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UHF {
    public static final Set<String> modulePorts = new HashSet<>();
    public static final List<String> tagsInField = new ArrayList<>();
    public static final Map<String, String[]> tagMemory = new HashMap<>();
    public static int[] version = {1, 2, 3};
    /** The read power last set (dBm). */
    public static int power;
    public static int region;
    public static int workTime;
    public static int interval;

    public int com_fd;
    private final String com;
    private MultiLableCallBack callBack;

    public UHF(String com, int baudRate, int dataBits, int parity) {
        this.com = com;
    }

    /** A descriptor above 0 when a module answers on the port, else -1. */
    public int transfer_open(UHF uhf) {
        return modulePorts.contains(uhf.com) ? 3 : -1;
    }

    public void transfer_close(UHF uhf) {
        uhf.com_fd = -1;
    }

    public void setCallBack(MultiLableCallBack callBack) {
        this.callBack = callBack;
    }

    public boolean command(char cmd, Object param) {
        if (com_fd <= 0) {
            return false;
        }
        switch (cmd) {
            case 0x00:
                power = ((Power) param).read;
                return true;
            case 0x0C:
                ((Power) param).read = power;
                ((Power) param).write = power;
                return true;
            case 0x09:
                region = ((Frequency_region) param).region;
                return true;
            case 0x11:
                ((Frequency_region) param).region = region;
                return true;
            case 0x0B:
                Ware ware = (Ware) param;
                ware.major_version = version[0];
                ware.minor_version = version[1];
                ware.revision_version = version[2];
                return true;
            case 0x17:
                // each tag of the field once: PC, EPC, RSSI -60.0 dBm
                for (String epc : new ArrayList<>(tagsInField)) {
                    char[] bytes = chars(epc);
                    char[] frame = new char[bytes.length + 4];
                    int pc = (bytes.length / 2) << 11;
                    frame[0] = (char) (pc >> 8);
                    frame[1] = (char) (pc & 0xFF);
                    System.arraycopy(bytes, 0, frame, 2, bytes.length);
                    frame[bytes.length + 2] = (char) ((-600 >> 8) & 0xFF);
                    frame[bytes.length + 3] = (char) (-600 & 0xFF);
                    callBack.method(frame);
                }
                return true;
            case 0x18:
                return true;
            case 0x19:
            case 0x1A:
                return readOrWrite(cmd == 0x1A, (Tags_data) param);
            case 0x1B:
                return tag(((Lock) param).filterData, ((Lock) param).filterData_len) != null;
            case 0x1D:
                workTime = ((Multi_interval) param).work_time;
                interval = ((Multi_interval) param).interval;
                return true;
            case 0x1E:
                ((Multi_interval) param).work_time = workTime;
                ((Multi_interval) param).interval = interval;
                return true;
        }
        return false;
    }

    /** The banks of the tag in the field whose EPC starts with the filter bytes (or of the first tag). */
    private static String[] tag(char[] filter, int filterLen) {
        String prefix = filterLen == 0 ? "" : ShareData.CharToString(filter, filterLen).replace(" ", "");
        for (String epc : tagsInField) {
            if (epc.toUpperCase().startsWith(prefix)) {
                return tagMemory.get(epc);
            }
        }
        return null;
    }

    /** Addresses and lengths count 16-bit words. */
    private static boolean readOrWrite(boolean write, Tags_data d) {
        String[] banks = tag(d.filterData, d.filterData_len);
        String bank = banks == null ? null : banks[d.mem_bank];
        int from = d.start_addr * 4;
        int to = from + d.data_len * 4;
        if (bank == null || to > bank.length()) {
            return false;
        }
        if (!write) {
            d.data = chars(bank.substring(from, to));
        } else if (d.data != null && d.data.length >= d.data_len * 2) {
            banks[d.mem_bank] = bank.substring(0, from) + ShareData.CharToString(d.data, d.data_len * 2).replace(" ", "") + bank.substring(to);
        } else {
            return false;
        }
        return true;
    }

    /** Hex text as a byte a char. */
    private static char[] chars(String hex) {
        char[] out = new char[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (char) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
