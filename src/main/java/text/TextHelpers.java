/*
 * Static one-line helpers: unsigned and range arithmetic, reads from Kotlin unsigned arrays passed
 * to a callback, string and StringBuilder assembly, a get-or-create list lookup and a log call. No
 * helper keeps state, so each result depends only on its arguments and the objects passed in.
 */
package text;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.utils.TbsLog;
import com.daltavel.uhf.UHF1.UHF1Function.SPconfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.UByte;
import kotlin.UByteArray;
import kotlin.UInt;
import kotlin.UIntArray;
import kotlin.ULong;
import kotlin.ULongArray;
import kotlin.UShort;
import kotlin.UShortArray;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;

public final class TextHelpers {

    /**
     * The byte is autoboxed and appended at the end of the list whatever the offset is. The return
     * value is only offset plus step; for example, 4 and 2 give 6.
     */
    public static int appendByte(byte value, ArrayList list, int offset, int step) {
        list.add(value);
        return offset + step;
    }

    /**
     * Integer.valueOf throws NumberFormatException for text that is not a decimal int, and the
     * exception reaches the caller.
     */
    public static int parseConfigInt(SPconfig config, String name) {
        return Integer.valueOf(config.GetString(name));
    }

    /**
     * Plain int addition wraps modulo 2^32, which matches unsigned addition: base 4294967295 (the
     * bits of -1) plus 1 gives 0.
     */
    public static int addUnsigned(UInt base, int value) {
        return UInt.constructor_impl(base.unbox_impl() + value);
    }

    /**
     * Adds to the inclusive end, so the range 0..9 with 5 gives 14. Overflow wraps like any int
     * sum.
     */
    public static int addToRangeEnd(IntRange range, int value) {
        return range.getEndInclusive().intValue() + value;
    }

    public static Object invokeOnChar(CharSequence source, int index, Function1 callback) {
        return callback.invoke(source.charAt(index));
    }

    /**
     * The raw byte is boxed as a UByte, so the callback sees a stored -1 as 255. The same holds
     * for the int, long and short readers below.
     */
    public static Object invokeOnUByte(byte[] data, int index, Function1 callback) {
        return callback.invoke(UByte.box_impl(UByteArray.get_w2LRezQ(data, index)));
    }

    public static Object invokeOnUInt(int[] data, int index, Function1 callback) {
        return callback.invoke(UInt.box_impl(UIntArray.get_pVg5ArA(data, index)));
    }

    public static Object invokeOnULong(long[] data, int index, Function1 callback) {
        return callback.invoke(ULong.box_impl(ULongArray.get_s_VKNKU(data, index)));
    }

    public static Object invokeOnUShort(short[] data, int index, Function1 callback) {
        return callback.invoke(UShort.box_impl(UShortArray.get_Mh2AYeg(data, index)));
    }

    // Shared string concatenation helpers.
    public static String concatInt(String s, int i) {
        // Java string conversion applies, so a null s yields the text null followed by the number.
        return s + i;
    }

    public static String concatIntString(String s, int i, String t) {
        return s + i + t;
    }

    public static String concatLong(String s, long j) {
        return s + j;
    }

    public static String concatFragment(String s, Fragment f, String msg) {
        return s + f + msg;
    }

    public static String concatStrings(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    // Shared StringBuilder helpers.
    public static String appendIntThenString(StringBuilder builder, int value, String suffix) {
        // Returns the builder's whole content, including what it held before, not just the two
        // appended parts.
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String initial) {
        return new StringBuilder().append(initial);
    }

    public static StringBuilder newBuilderFromParts(String prefix, int number, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    public static StringBuilder newBuilderFromTwo(String prefix, String suffix) {
        return new StringBuilder().append(prefix).append(suffix);
    }

    public static StringBuilder newBuilderFromThree(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /**
     * Returns the list stored under the key, storing a new empty list when there is none.
     */
    public static ArrayList getOrCreateList(LinkedHashMap map, Object key) {
        return getOrCreateList((Map) map, key);
    }

    public static ArrayList getOrCreateList(Map map, Object key) {
        // A value that is not an ArrayList throws ClassCastException here. A key mapped to null is
        // treated as absent and gets a new list.
        ArrayList value = (ArrayList) map.get(key);
        if (value == null) {
            value = new ArrayList();
            map.put(key, value);
        }
        return value;
    }

    public static void logInfo(String msg, boolean value, String tag) {
        // The boolean is appended as true or false; for example, msg "ready=" logs ready=true.
        TbsLog.i(tag, msg + value);
    }

    public static void appendWithChar(StringBuilder builder, String part, char ch, String suffix) {
        builder.append(part).append(ch).append(suffix);
    }
}
