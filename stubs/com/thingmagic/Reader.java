/*
 * Stand-in for the ThingMagic reader library (com.thingmagic) as the maker modified it, which
 * com.norrilin.ThingMagicReader adapts; no registry serves it. Only the members the app calls.
 */
package com.thingmagic;

import com.drarilor.inf.Communication;
import com.drarilor.inf.CommunicationException;
import com.honeywell.rfidservice.RfidFirmwareUpdateListener;
import com.norrilin.AntPower;
import com.norrilin.Custom;
import com.norrilin.DataEvent;
import com.norrilin.EventSourceObject;
import com.norrilin.ReaderType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A module over a Communication link. It keeps the tags and tag memory a test or run puts into
 * {@link #tags} and answers reads, memory operations and inventories with them; parameters it is
 * given are stored and reported back, antenna powers only within /reader/radio/powerMin..powerMax.
 */
public class Reader {

    /** The tags in the field: EPC hex to memory banks by bank number (reserved, EPC, TID, user). */
    public static final Map<String, byte[][]> tags = new LinkedHashMap<String, byte[][]>();

    public enum Region { NA, EU, KR, PRC, EU2, EU3, IN, PRC2, OPEN }

    public static class GpioPin {
        public final int id;
        public final boolean high;

        public GpioPin(int id, boolean high) {
            this.id = id;
            this.high = high;
        }
    }

    protected final Communication comm;
    protected final ReaderType.ReaderTypeE type;
    protected final Map<String, Object> params = new HashMap<String, Object>();
    protected final EventSourceObject eso = new EventSourceObject();
    protected GpioPin[] gpo = new GpioPin[0];
    protected boolean connected;
    protected boolean reading;

    protected Reader(Communication comm, ReaderType.ReaderTypeE type) {
        this.comm = comm;
        this.type = type;
    }

    /** A Bluetooth link gets the Bluetooth reader; any other link a serial reader. */
    public static Reader create(Communication comm, ReaderType.ReaderTypeE type) throws ReaderException {
        if (comm instanceof com.miderix.api.cls.Comm_Bluetooth)
            return new SLBthReader(comm, type);
        return new SerialReader(comm, type);
    }

    private void defaults() {
        params.clear();
        params.put("/reader/radio/powerMin", 500);
        params.put("/reader/radio/powerMax", 3000);
        params.put("/reader/antenna/portList", new int[] { 1 });
        params.put("/reader/antenna/connectedPortList", new int[] { 1 });
        params.put("/reader/radio/portPowerList", new AntPower[] { new AntPower(1, 3000, 3000) });
    }

    public void connect() throws ReaderException {
        try {
            comm.Comm_Open();
        } catch (CommunicationException e) {
            throw new ReaderCommException(e.GetMessage());
        }
        defaults();
        connected = true;
    }

    public void destroy() {
        reading = false;
        connected = false;
        comm.Comm_Close();
    }

    private void check() throws ReaderException {
        if (!connected)
            throw new ReaderCommException("Not connected");
    }

    public Object paramGet(String name) throws ReaderException {
        check();
        return params.get(name);
    }

    public void paramSet(String name, Object value) throws ReaderException {
        check();
        if ("/reader/radio/portPowerList".equals(name)) {
            int min = (Integer) params.get("/reader/radio/powerMin");
            int max = (Integer) params.get("/reader/radio/powerMax");
            for (AntPower p : (AntPower[]) value) {
                if (p.readpower < min || p.readpower > max || p.writepower < min || p.writepower > max)
                    throw new ReaderCodeException(0x105, "Invalid power " + p.readpower + "/" + p.writepower);
            }
        }
        params.put(name, value);
    }

    public EventSourceObject Eobject() {
        return eso;
    }

    private SimpleReadPlan plan() {
        Object plan = params.get("/reader/read/plan");
        return plan instanceof SimpleReadPlan ? (SimpleReadPlan) plan : null;
    }

    private static byte[] epcOf(byte[][] mem) {
        return Arrays.copyOfRange(mem[1], 4, mem[1].length);
    }

    /** The tags the filter selects, with their memory. */
    private List<byte[][]> select(TagFilter filter) {
        List<byte[][]> out = new ArrayList<byte[][]>();
        synchronized (tags) {
            for (byte[][] mem : tags.values()) {
                if (filter == null || filter.matches(new TagData(epcOf(mem))))
                    out.add(mem);
            }
        }
        return out;
    }

    private byte[][] one(TagFilter filter) throws ReaderException {
        List<byte[][]> found = select(filter);
        if (found.isEmpty())
            throw new ReaderCodeException(0x400, "No tag found");
        return found.get(0);
    }

    /** One inventory under the read plan, with the plan's read-data operation applied. */
    protected List<TagReadData> inventory() {
        SimpleReadPlan plan = plan();
        List<TagReadData> out = new ArrayList<TagReadData>();
        for (byte[][] mem : select(plan == null ? null : plan.filter)) {
            byte[] data = new byte[0];
            if (plan != null && plan.op instanceof Gen2.ReadData) {
                Gen2.ReadData rd = (Gen2.ReadData) plan.op;
                byte[] bank = mem[rd.bank.ordinal()];
                int from = Math.min(bank.length, rd.wordAddress * 2);
                data = Arrays.copyOfRange(bank, from, Math.min(bank.length, from + (rd.len & 0xFF)));
            }
            out.add(new TagReadData(new TagData(epcOf(mem)), 1, 1, -50, 915250, System.currentTimeMillis(), data));
        }
        return out;
    }

    /**
     * The timeout is ignored: one inventory pass returns each selected tag once, at once, where a
     * real read keeps reading for the timeout and can see a tag many times.
     */
    public TagReadData[] read(long timeout) throws ReaderException {
        check();
        return inventory().toArray(new TagReadData[0]);
    }

    public void writeTag(TagFilter filter, TagData epc) throws ReaderException {
        check();
        byte[][] mem = one(filter);
        byte[] newEpc = epc.epcBytes();
        byte[] bank = new byte[4 + newEpc.length];
        System.arraycopy(mem[1], 0, bank, 0, 4);
        System.arraycopy(newEpc, 0, bank, 4, newEpc.length);
        synchronized (tags) {
            tags.values().remove(mem);
            mem[1] = bank;
            tags.put(hex(newEpc), mem);
        }
    }

    /**
     * Only checks that a tag is selected; the action is ignored and later writes to that tag still
     * succeed, whereas a real lock makes the tag refuse the writes the lock covers.
     */
    public void lockTag(TagFilter filter, TagLockAction action) throws ReaderException {
        check();
        one(filter);
    }

    /**
     * The password is ignored and the tag is simply removed from tags, whereas a real tag accepts
     * a kill only with its correct, non-zero kill password.
     */
    public void killTag(TagFilter filter, Gen2.Password password) throws ReaderException {
        check();
        byte[][] mem = one(filter);
        synchronized (tags) {
            tags.values().remove(mem);
        }
    }

    public byte[] readTagMemBytes(TagFilter filter, int bank, int address, int length) throws ReaderException {
        check();
        byte[] b = one(filter)[bank];
        if (address + length > b.length)
            throw new ReaderCodeException(0x402, "Memory overrun");
        return Arrays.copyOfRange(b, address, address + length);
    }

    public short[] readTagMemWords(TagFilter filter, int bank, int address, int words) throws ReaderException {
        byte[] b = readTagMemBytes(filter, bank, address * 2, words * 2);
        short[] out = new short[words];
        for (int i = 0; i < words; i++)
            out[i] = (short) (((b[2 * i] & 0xFF) << 8) | (b[2 * i + 1] & 0xFF));
        return out;
    }

    public void writeTagMemBytes(TagFilter filter, int bank, int address, byte[] data) throws ReaderException {
        check();
        byte[] b = one(filter)[bank];
        if (address + data.length > b.length)
            throw new ReaderCodeException(0x402, "Memory overrun");
        System.arraycopy(data, 0, b, address, data.length);
    }

    public void writeTagMemWords(TagFilter filter, int bank, int address, short[] data) throws ReaderException {
        byte[] b = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            b[2 * i] = (byte) (data[i] >> 8);
            b[2 * i + 1] = (byte) data[i];
        }
        writeTagMemBytes(filter, bank, address * 2, b);
    }

    /** Starts reading: the tags found are delivered to the Eobject listeners. */
    public void AsyncStartReading__(int option) throws ReaderException {
        check();
        reading = true;
        eso.notifies(new DataEvent(new SLBthReader.RevdQuicklyInfo(inventory())));
    }

    public void AsyncStopReading__() throws ReaderException {
        reading = false;
    }

    public void StartTagEvent__() throws ReaderException {
        AsyncStartReading__(0);
    }

    public void EndTagEvent__() throws ReaderException {
        AsyncStopReading__();
    }

    public void BootApp() throws ReaderException {
        check();
    }

    public boolean ResetSettings__(boolean eraseCustomParameters) {
        defaults();
        return true;
    }

    /**
     * Gives back the output pins last passed to gpoSet instead of reading input pins, so it
     * reports an empty array until gpoSet is called.
     */
    public GpioPin[] gpiGet() throws ReaderException {
        check();
        return gpo.clone();
    }

    public void gpoSet(GpioPin[] pins) throws ReaderException {
        check();
        gpo = pins.clone();
    }

    public Custom.CustomResult CustomCmd__(TagFilter filter, Custom.CustomCmdType type, Custom.CustomPara para) throws ReaderException {
        throw new ReaderCodeException(0x406, "Unsupported custom command " + type);
    }

    /** Checks the firmware file; the stand-in has no firmware to replace. */
    public void FirmwareLoad__(String path, RfidFirmwareUpdateListener listener) throws IOException, ReaderException {
        check();
        File file = new File(path);
        if (!file.isFile() || file.length() == 0)
            throw new IOException("No firmware file: " + path);
    }

    static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data)
            sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }
}
