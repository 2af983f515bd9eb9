/*
 * Records one tag sighting: the EPC, plus PC and CRC when given, wrapped in a TagData, with
 * antenna, read count, RSSI, frequency, timestamp, a start-read offset and optional additional
 * data bytes. Constructors differ in how much they fill, and fields they skip stay zero or null.
 * The EPC, PC and CRC getters delegate to the wrapped TagData, while the other getters return
 * fields directly.
 */
package com.norrilin;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TagReadData
{
    /**
     * Pattern gives the year-month-day date, a literal T, the time to milliseconds and then the
     * numeric zone offset.
     */
    public static final DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    private int                    pantenna;
    private int                    pfrequency;
    private int                    pstartreadoffset;
    private int                    preadcount;
    private int                    prssi;
    private byte[]                 addata = null;
    private Date                   ptime;
    private TagData                ptdata;

    /**
     * time is milliseconds since the epoch, wrapped in a new Date; this constructor and the next
     * two set the start-read offset to 0.
     */
    public TagReadData(byte[] epc, int pantenna, int preadcount, int prssi, int pfrequency, long time)
    {
        this.ptdata = new TagData(epc.clone());
        this.pantenna = pantenna;
        this.preadcount = preadcount;
        this.prssi = prssi;
        this.ptime = (new Date(time));
        this.pfrequency = pfrequency;
        this.pstartreadoffset = 0;
    }

    public TagReadData(byte[] epc, int pantenna, int preadcount, int prssi, int pfrequency, long time, byte[] adData)
    {
        this.ptdata = new TagData(epc.clone());
        this.pantenna = pantenna;
        this.preadcount = preadcount;
        this.prssi = prssi;
        this.ptime = (new Date(time));
        this.pfrequency = pfrequency;
        this.pstartreadoffset = 0;
        // Additional data stays null when none is passed, so AData() can return null.
        if (adData != null)
        {
            addata = adData.clone();
        }
    }

    public TagReadData(byte[] epc, int pantenna, int preadcount, int prssi, int pfrequency, long time, byte[] adData, byte[] pc, byte[] crc)
    {
        // pc and crc must be non-null here because they are cloned before TagData copies them
        // again.
        this.ptdata = new TagData(pc.clone(), epc.clone(), crc.clone());
        this.pantenna = pantenna;
        this.preadcount = preadcount;
        this.prssi = prssi;
        this.ptime = (new Date(time));
        this.pfrequency = pfrequency;
        this.pstartreadoffset = 0;
        if (adData != null)
        {
            addata = adData.clone();
        }
    }

    /**
     * Sets only the tag data; antenna, count, RSSI and frequency read as 0, and Time() returns
     * null.
     */
    public TagReadData(byte[] epc, byte[] crc, byte[] pc)
    {
        this.ptdata = new TagData(pc.clone(), epc.clone(), crc.clone());
    }

    public TagReadData(byte[] epc, byte[] crc, byte[] pc, int pantenna, int preadcount, int prssi, int pfrequency, Date time, int pstartreadoffset)
    {
        this.ptdata = new TagData(pc.clone(), epc.clone(), crc.clone());
        this.pantenna = pantenna;
        this.preadcount = preadcount;
        this.prssi = prssi;
        this.ptime = time;
        this.pfrequency = pfrequency;
        this.pstartreadoffset = pstartreadoffset;
    }

    /**
     * Keeps the given TagData itself rather than a copy; a null argument is accepted, and toString
     * then prints "none".
     */
    public TagReadData(TagData tdata)
    {
        this.ptdata = tdata;
    }

    /**
     * 获取附加区域的byte[]数组
     * @return
     */
    public byte[] AData()
    {
        // Returns the stored array itself, while the EPC, PC and CRC getters hand out copies.
        return this.addata;
    }

    /**
     * 获取天线号
     * @return
     */
    public int Antenna()
    {
        return this.pantenna;
    }

    /**
     * 获取CRC字节数组
     * @return
     */
    public byte[] CRC()
    {
        return this.ptdata.CRC();
    }

    /**
     * EPC的Hex字符串
     * @return
     */
    public String EPCHexstr()
    {
        return this.ptdata.HexStr();
    }

    /**
     * EPC的byte[]数组
     * @return
     */
    public byte[] EPCbytes()
    {
        return this.ptdata.Epc().clone();
    }

    /**
     * 获取频率
     * @return
     */
    public int Frequency()
    {
        return this.pfrequency;
    }

    /**
     * 获取PC的byte[]数组
     * @return
     */
    public byte[] PC()
    {
        return this.ptdata.PC();
    }

    /**
     * EPC的RSSI
     * @return
     */
    public int RSSI()
    {
        return this.prssi;
    }

    /**
     * 获取读取次数
     * @return
     */
    public int ReadCount()
    {
        return this.preadcount;
    }

    public int ReadOffTime()
    {
        // Only the nine-argument constructor sets this offset; every other constructor leaves it
        // 0.
        return pstartreadoffset;
    }

    public TagData TData()
    {
        return ptdata;
    }

    /**
     * 获取时间戳
     *
     * @return
     */
    public Date Time()
    {
        return this.ptime;
    }

    @Override
    public String toString()
    {
        String hex = "none";
        if (ptdata != null)
        {
            hex = ptdata.HexStr();
        }
        // An EPC whose HexStr is E2001234 with antenna 1, 3 reads and RSSI -60 gives "EPC:E2001234
        // ant:1 count:3 rssi:-60".
        return String.format("EPC:%s ant:%d count:%d rssi:%d", hex, pantenna, preadcount, prssi);
    }
}
