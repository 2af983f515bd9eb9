/*
 * Holds one tag observation: EPC hex string, antenna, read count, RSSI, frequency, time and
 * optional embedded data. It is built from whichever source the reader produced: a TagData, a
 * com.norrilin.TagReadData, a Reader.TAGINFO, or raw byte arrays. The byte-array constructors
 * clone their arrays, so later changes to the caller's arrays do not reach this object. Fields a
 * constructor does not set keep Java defaults: 0 for numbers, null for the time and data.
 */
package com.honeywell.rfidservice.rfid;

import com.norrilin.TagData;
import com.daltavel.api.cls.Reader;

import java.util.Date;

/**
 * TagReadData
 */
public class TagReadData {

	private String epcHexStr;//epc string
	private TagData ptdata;
	private int pantenna;
	private int preadcount;
	private int prssi;
	private int pfrequency;
	private Date ptime;
	private int pstartreadoffset;
	private byte[] addata = null;

	/**
	 * Sets only the tag data and EPC string; all metadata stays 0 or null.
	 */
	public  TagReadData(TagData ptdata){
		this.ptdata=ptdata;
		this.epcHexStr = ptdata.HexStr();
	}

	/**
	 * Copies every metadata field, including ReadOffTime into the start-read offset. The AData
	 * array and the Date are stored as the source returns them.
	 */
	public TagReadData(com.norrilin.TagReadData tagReadData){
		this.epcHexStr = tagReadData.TData().HexStr();
		this.ptdata = tagReadData.TData();
		this.pantenna = tagReadData.Antenna();
		this.preadcount = tagReadData.ReadCount();
		this.prssi = tagReadData.RSSI();
		this.pfrequency = tagReadData.Frequency();
		this.ptime = tagReadData.Time();
		this.pstartreadoffset = tagReadData.ReadOffTime();
		this.addata = tagReadData.AData();
	}

	/**
	 * A null taginfo returns at once and leaves even the EPC string null. This path never sets
	 * ptdata.
	 */
	public TagReadData(Reader.TAGINFO taginfo) {
		if (taginfo == null)
			return;

		this.epcHexStr = Reader.bytes_Hexstr(taginfo.EpcId);
		this.pantenna = taginfo.AntennaID;
		this.preadcount = taginfo.ReadCnt;
		this.prssi = taginfo.RSSI;
		this.pfrequency = taginfo.Frequency;
		this.ptime = new Date(taginfo.TimeStamp);

		// Copies only the first EmbededDatalen bytes, so a length of 4 copies indices 0 to 3 even
		// if EmbededData is longer. A length of 0 leaves the additional data null.
		if (taginfo.EmbededDatalen > 0){
			this.addata = new byte[taginfo.EmbededDatalen];
			System.arraycopy(taginfo.EmbededData, 0, this.addata, 0, taginfo.EmbededDatalen);
		}

	}

	/**
	 * epc must be non-null because clone() is called on it; the start-read offset is set to 0.
	 */
	public TagReadData(byte[] epc, int antenna, int count, int rssi, int Frequency, long timestamp){
		this.ptdata = new TagData(epc.clone());
		this.epcHexStr = this.ptdata.HexStr();
		this.pantenna = antenna;
		this.preadcount = count;
		this.prssi = rssi;
		this.ptime = new Date(timestamp);
		this.pfrequency = Frequency;
		this.pstartreadoffset = 0;
	}

	public TagReadData(byte[] epc,int antenna,int count,int rssi,int Frequency,long timestamp, byte[] addata){
		this.ptdata = new TagData(epc.clone());
		this.epcHexStr = this.ptdata.HexStr();
		this.pantenna = antenna;
		this.preadcount = count;
		this.prssi = rssi;
		this.ptime = new Date(timestamp);
		this.pfrequency = Frequency;
		this.pstartreadoffset = 0;
		if (addata != null)
			this.addata = addata.clone();
	}

	/**
	 * reserved, epc and tid must all be non-null because each is cloned. addata may be null, and
	 * then stays null.
	 */
	public TagReadData(byte[] epc, int antenna, int count, int rssi, int Frequency, long timestamp, byte[] addata, byte[] reserved, byte[] tid){
		this.ptdata = new TagData(reserved.clone(), epc.clone(), tid.clone());
		this.epcHexStr = this.ptdata.HexStr();
		this.pantenna = antenna;
		this.preadcount = count;
		this.prssi = rssi;
		this.ptime = new Date(timestamp);
		this.pfrequency = Frequency;
		this.pstartreadoffset = 0;
		if (addata != null)
			this.addata = addata.clone();
	}

	public TagReadData(byte[] AEpc, byte[] ATid, byte[] AReserve){
		this.ptdata = new TagData(AReserve.clone(), AEpc.clone(), ATid.clone());
		this.epcHexStr = this.ptdata.HexStr();
	}

	/**
	 * Unlike the other byte-array constructors, this one stores the given Date as is, without
	 * copying.
	 */
	public TagReadData(byte[] AEpc,byte[] ATid,byte[] AReserve,int antenna,int count,int rssi,int Frequency,Date timeStamp,int startreadoffset)
	{
		this.ptdata = new TagData(AReserve.clone(), AEpc.clone(), ATid.clone());
		this.epcHexStr = this.ptdata.HexStr();
		this.pantenna=antenna;
		this.preadcount= count;
		this.prssi=rssi;
		this.ptime=timeStamp;
		this.pfrequency = Frequency;
		this.pstartreadoffset=startreadoffset;
	}

	/**
	 * Returns the stored array itself, or null when no data was set, so changes made by the caller
	 * show up here.
	 */
	public byte[] getAdditionData() {
		return addata;
	}

	public int getAntenna(){
		return pantenna;
	}

	public String getEpcHexStr(){
		return epcHexStr;
	}

	public int getFrequency(){
		return pfrequency;
	}

	public int getReadCount(){
		return preadcount;
	}

	public int getRssi (){
		return prssi;
	}

	public Date getTime(){
		return ptime;
	}
}
