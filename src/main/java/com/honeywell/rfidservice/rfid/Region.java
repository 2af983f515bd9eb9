/*
 * Maps each named region to a pair of lower-level region codes, one RegionE and one
 * Reader.Region_Conf, and looks regions up by display name or by either code. Several constants
 * share the same pair, so the reverse lookups return whichever matching constant is declared
 * first. Every lookup falls back to Unknown when nothing matches.
 */
package com.honeywell.rfidservice.rfid;

import com.daltavel.api.cls.Reader;

/**
 * <h1>Region</h1>
 * This Enum is used to store different frequency and corresponding regions.
 * Region unsupported may lead to operation failure.
 */
public enum Region {
	China("China",com.norrilin.Region.RegionE.China,Reader.Region_Conf.RG_PRC),
	NA("NA", com.norrilin.Region.RegionE.NA,Reader.Region_Conf.RG_NA),
	Europe("Europe", com.norrilin.Region.RegionE.Europe3,Reader.Region_Conf.RG_EU3),
	/**
	 * From here on most entries reuse the NA pair, so getHonRegion of that pair returns NA, never
	 * one of these.
	 */
	Algeria("Algeria", com.norrilin.Region.RegionE.NA,Reader.Region_Conf.RG_NA),
	ANZ("ANZ", com.norrilin.Region.RegionE.NA,Reader.Region_Conf.RG_NA),
	Bangladesh("Bangladesh", com.norrilin.Region.RegionE.NA,Reader.Region_Conf.RG_NA),
	Brazil("Brazil", com.norrilin.Region.RegionE.NA,Reader.Region_Conf.RG_NA),
	BruneiDarussalam("Brunei Darussalam", com.norrilin.Region.RegionE.NA,Reader.Region_Conf.RG_NA),
	Chile("Chile", com.norrilin.Region.RegionE.NA,Reader.Region_Conf.RG_NA),
	HongKong("Hong Kong", com.norrilin.Region.RegionE.NA,Reader.Region_Conf.RG_NA),
	India("India", com.norrilin.Region.RegionE.Europe3,Reader.Region_Conf.RG_EU3),
	Indonesia("Indonesia", com.norrilin.Region.RegionE.NA,Reader.Region_Conf.RG_NA),
	Israel("Israel", com.norrilin.Region.RegionE.NA,Reader.Region_Conf.RG_NA),
	Korea("Korea", com.norrilin.Region.RegionE.Korea,Reader.Region_Conf.RG_KR),
	Malaysia("Malaysia", com.norrilin.Region.RegionE.NA,Reader.Region_Conf.RG_NA),
	Peru("Peru", com.norrilin.Region.RegionE.NA,Reader.Region_Conf.RG_NA),
	Russian("Russian", com.norrilin.Region.RegionE.Europe3,Reader.Region_Conf.RG_EU3),
	Singapore("Singapore", com.norrilin.Region.RegionE.NA,Reader.Region_Conf.RG_NA),
	SouthAfrica("South Africa", com.norrilin.Region.RegionE.NA,Reader.Region_Conf.RG_NA),
	Taiwan("Taiwan", com.norrilin.Region.RegionE.NA,Reader.Region_Conf.RG_NA),
	Thailand("Thailand", com.norrilin.Region.RegionE.NA,Reader.Region_Conf.RG_NA),
	VenezuelaRB("Venezuela, RB", com.norrilin.Region.RegionE.NA,Reader.Region_Conf.RG_NA),
	Vietnam("Vietnam", com.norrilin.Region.RegionE.NA,Reader.Region_Conf.RG_NA),
	Morocco("Morocco", com.norrilin.Region.RegionE.Europe3,Reader.Region_Conf.RG_EU3),

	/**
	 * Japan shares the OPEN pair and is declared before OPEN, so both reverse lookups turn the
	 * OPEN codes into Japan, not OPEN.
	 */
	Japan("Japan", com.norrilin.Region.RegionE.OPEN,Reader.Region_Conf.RG_OPEN),
	Unknown("Unknown", com.norrilin.Region.RegionE.Unknown,Reader.Region_Conf.RG_NONE),
	OPEN("OPEN", com.norrilin.Region.RegionE.OPEN,Reader.Region_Conf.RG_OPEN);

	/**
	 * get() matches against this display name; the reverse lookups compare the two code fields
	 * below by identity.
	 */
	private String mName;
	private com.norrilin.Region.RegionE mSilionRegion;
	private Reader.Region_Conf mSilionRegion_serialDevice;

	Region(String name,com.norrilin.Region.RegionE silionRegion,Reader.Region_Conf silionRegion_serialDevice) {
		mName = name;
		mSilionRegion = silionRegion;
		mSilionRegion_serialDevice = silionRegion_serialDevice;
	}

	/**
	 * Case-sensitive exact match on the display name, not the constant name: "Hong Kong" gives
	 * HongKong, while "HongKong" or null gives Unknown.
	 */
	public static Region get(String name) {
		for (Region region : values()) {
			if (region.mName.equals(name))
				return region;
		}
		return Unknown;
	}

	/**
	 * Scans in declaration order, so Europe3 yields Europe rather than India, Russian or Morocco.
	 */
	public static Region getHonRegion(com.norrilin.Region.RegionE regionE){
		for(Region region:values()){
			if(region.getSilionRegion()==regionE){
				return region;
			}
		}

		return Unknown;
	}

	/**
	 * Same first-match rule over the Reader.Region_Conf codes, so RG_EU3 yields Europe and RG_NONE
	 * yields Unknown.
	 */
	public static Region getHonRegion_serialDevice(Reader.Region_Conf regionE){
		for(Region region:values()){
			if(region.getSilionRegion_serialDevice()==regionE){
				return region;
			}
		}

		return Unknown;
	}

	/**
	 * Returns the declaration position, which equals ordinal(), so Europe gives 2. A null or
	 * unmatched region gives 0, the same as China.
	 */
	public static int getIndex(Region region) {

		for (int i = 0; i < Region.values().length; i++) {
			if (Region.values()[i] == region)
				return i;
		}
		return 0;
	}

	public String getName() {
		return mName;
	}

	public com.norrilin.Region.RegionE getSilionRegion(){
		return mSilionRegion;
	}

	public Reader.Region_Conf getSilionRegion_serialDevice(){
		return mSilionRegion_serialDevice;
	}

}
