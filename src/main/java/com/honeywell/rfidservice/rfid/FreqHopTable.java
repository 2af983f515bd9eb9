package com.honeywell.rfidservice.rfid;

import com.daltavel.api.cls.Reader;

import java.util.Arrays;
import java.util.TreeSet;

/**
 * Frequency hopping tables in kHz: one per module region, and ALL_AVAILABLE, every frequency of
 * every region in ascending order, which the service's per-frequency enable flags index.
 */
public class FreqHopTable {

	/**
	 * CHINA runs from 920625 to 924375 (920625 + 15 × 250). NA runs from 902750 to 927250, and
	 * KOREA from 917300 to 920300.
	 */
	private static final int[] CHINA = range(920625, 250, 16);
	private static final int[] NA = range(902750, 500, 50);
	private static final int[] EU3 = { 865700, 866300, 866900, 867500 };
	private static final int[] KOREA = range(917300, 600, 6);
	private static final int[] JAPAN = { 916800, 918000, 919200, 920400 };

	/**
	 * This must stay below the region tables, because statics initialise in textual order and a
	 * union of unset arrays would throw. The regions share no frequency, so it holds 80 entries. A
	 * new frequency shifts every higher index.
	 */
	public static final int[] ALL_AVAILABLE = union(CHINA, NA, EU3, KOREA, JAPAN);

	private static int[] range(int first, int step, int count) {
		int[] out = new int[count];
		for (int i = 0; i < count; i++) {
			out[i] = first + i * step;
		}
		return out;
	}

	private static int[] union(int[]... tables) {
		// The TreeSet sorts the frequencies ascending and drops any frequency that two regions
		// share.
		TreeSet<Integer> all = new TreeSet<Integer>();
		for (int[] table : tables) {
			for (int f : table) {
				all.add(f);
			}
		}
		int[] out = new int[all.size()];
		int i = 0;
		for (int f : all) {
			out[i++] = f;
		}
		return out;
	}

	/**
	 * The whole table of the module region that the region maps to; Unknown gives an empty table.
	 */
	public static int[] get(Region region) {
		int[] table;
		switch (region.getSilionRegion_serialDevice()) {
			case RG_PRC:
				table = CHINA;
				break;
			case RG_NA:
				table = NA;
				break;
			case RG_EU3:
				table = EU3;
				break;
			case RG_KR:
				table = KOREA;
				break;
			case RG_OPEN:
				table = JAPAN;
				break;
			default:
				table = new int[0];
		}
		// This returns a copy, so callers cannot change the shared region tables.
		return Arrays.copyOf(table, table.length);
	}
}
