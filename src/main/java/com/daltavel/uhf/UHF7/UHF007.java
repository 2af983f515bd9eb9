/*
 * Drives a UhfReader for UHF tag inventory and tag memory reads, feeding results into the shared
 * inventory buffer in ReaderHelper. UHF7Connect must run first: it sets the port from Comm.COM,
 * obtains the reader and sets output power to 26. UHF7StartScan replaces the buffer and posts two
 * self-reposting runnables on one Handler: one polls inventoryRealTime while Comm.isrun is set and
 * counts each EPC in lsTagList through dtIndexMap, the other publishes the list to Comm.lsTagList
 * and signals Comm.mInventoryHandler. UHF7StopScan removes both.
 */
package com.daltavel.uhf.UHF7;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alreno.uhfreaderlib.reader.Tools;
import com.alreno.uhfreaderlib.reader.UhfReader;
import com.daltavel.uhf.Common.Comm;
import com.daltavel.uhf.Common.InventoryBuffer;
import com.daltavel.uhf.Common.StringTool;
import com.daltavel.uhf.UHF5.UHF5helper.ReaderHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UHF007 {
    /**
     * Assigned in UHF7Connect; the other methods and runnable_cycleRead call it directly, so they
     * need UHF7Connect to have run first.
     */
    public static UhfReader u7Reader;
    public byte[] versionBytes;
    private byte[] accessPassword;
    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class, so both
     * scan runnables run on that thread.
     */
    public static Handler uhf7Handler = new Handler();
    /**
     * Holds the latest batch from inventoryRealTime only while runnable_cycleRead walks it, and is
     * reset to null after each poll.
     */
    public static List<byte[]> epcList;
    public static ArrayList<Map<String, Object>> listMap;
    public static ArrayList<EPC> listEPC = new ArrayList();
    private static Runnable runnable_refreshlist = new Runnable() {
        public void run() {
            Comm.lsTagList = ReaderHelper.m_curInventoryBuffer.lsTagList;
            // The message is built with uhf7Handler as target but is actually sent through
            // Comm.mInventoryHandler, which receives what = 3.
            Message msg = Message.obtain(UHF007.uhf7Handler, 3);
            Bundle b = new Bundle();
            b.putInt("readCount", readCount);
            msg.setData(b);
            Comm.mInventoryHandler.sendMessage(msg);
            // Reposting with no delay keeps this running back to back on the handler thread until
            // UHF7StopScan removes it.
            UHF007.uhf7Handler.postDelayed(this, 0L);
        }
    };
    /**
     * addToList sets this to the 1-based position of the last entry it processed, which equals its
     * list's size; runnable_refreshlist sends it as "readCount".
     */
    public static int readCount = 0;

    public UHF007() {
    }

    /**
     * Since setUHF7Parameters always returns true, the result rests on the reader reporting a
     * non-null port path; the firmware bytes are only logged.
     */
    public boolean UHF7Connect() {
        // setPortPath is static, so this sets the port that getInstance opens even while no
        // reader has been assigned yet.
        u7Reader.setPortPath(Comm.COM);
        u7Reader = UhfReader.getInstance();
        boolean result = true;
        Log.d("u7", "reader = " + u7Reader);
        this.versionBytes = u7Reader.getFirmware();
        Log.d("u7", "versionBytes = " + this.versionBytes);
        if (u7Reader.getPortPath() != null) {
            result = this.setUHF7Parameters();
            if (result) {
                return true;
            }
        }

        return false;
    }

    public void UHF7Close() {
        u7Reader.close();
    }

    /**
     * Returns the fixed 26 that setUHF7Parameters applies, not a value read back from the reader.
     */
    public String getOutputPower() {
        return "26";
    }

    public void setUHF7OutputPower(int power) {
        u7Reader.setOutputPower(power);
    }

    /**
     * Always returns true, so UHF7Connect's result does not depend on this call.
     */
    public Boolean setUHF7Parameters() {
        u7Reader.setOutputPower(26);
        return true;
    }

    public static Runnable runnable_cycleRead = new Runnable() {
        public void run() {
            if (Comm.isrun) {
                List<byte[]> epcList = UHF007.u7Reader.inventoryRealTime();
                UHF007.epcList = epcList;
                // A null or empty batch skips counting but still clears epcList and reposts.
                if (epcList != null && !epcList.isEmpty()) {
                    Iterator epcIterator = UHF007.epcList.iterator();

                    while (epcIterator.hasNext()) {
                        byte[] epc = (byte[]) epcIterator.next();
                        if (epc != null) {
                            String epcStr = Tools.Bytes2HexString(epc, epc.length);
                            Log.d("Uhf7", "epcStr----" + epcStr);
                            // The hex string is the dtIndexMap key, so the same tag bytes always
                            // land on the same row.
                            Integer nIndex = ReaderHelper.m_curInventoryBuffer.dtIndexMap.get(epcStr);
                            if (nIndex == null) {
                                // First sighting: append a row with count 1 and record its
                                // position; dtIndexMap must stay in step with lsTagList positions
                                // for the else branch to hit the right row.
                                InventoryBuffer.InventoryTagMap newtag = new InventoryBuffer.InventoryTagMap();
                                byte[] btIsoId = new byte[epcStr.length() / 2];
                                StringTool.hexStringToBytes(epcStr.replace(" ", ""));
                                newtag.strEPC = epcStr;
                                newtag.nReadCount = 1;
                                ReaderHelper.m_curInventoryBuffer.lsTagList.add(newtag);
                                Log.e("runnable", "findIndex dtIndexMap.put");
                                ReaderHelper.m_curInventoryBuffer.dtIndexMap.put(epcStr, ReaderHelper.m_curInventoryBuffer.lsTagList.size() - 1);
                            } else {
                                // For example, a tag seen in three polls ends with nReadCount 3.
                                ReaderHelper.m_curInventoryBuffer.lsTagList.get(nIndex).nReadCount = ReaderHelper.m_curInventoryBuffer.lsTagList.get(nIndex).nReadCount + 1;
                            }
                        }
                    }
                }

                UHF007.epcList = null;
            }

            // Reposts even when Comm.isrun is false, so polling resumes as soon as the flag is set
            // again; only removeCallbacks ends the loop.
            UHF007.uhf7Handler.post(this);
        }
    };

    public void UHF7StartScan() {
        // The buffer is replaced before the runnables start, so this scan does not add to the
        // previous buffer's rows.
        ReaderHelper.m_curInventoryBuffer = new InventoryBuffer();
        uhf7Handler.postDelayed(runnable_cycleRead, 0L);
        uhf7Handler.postDelayed(runnable_refreshlist, 0L);
    }

    public void UHF7StopScan() {
        // Both runnables repost themselves, so removing their pending posts is what ends the
        // loops.
        uhf7Handler.removeCallbacks(runnable_cycleRead);
        uhf7Handler.removeCallbacks(runnable_refreshlist);
    }

    /**
     * Counts one read of epc1 in list, then writes every entry into the shared buffer. Example:
     * with list [A:2] and epc1 B, i=0 misses, is also the last index, so B:1 is appended, giving
     * [A:2, B:1]. epc1 must be non-null once the list has entries, since equals is called on it.
     */
    public static void addToList(List<EPC> list, String epc1) {
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); ++i) {
                EPC epcc = list.get(i);
                if (epc1.equals(epcc.getEpc())) {
                    epcc.setCount(epcc.getCount() + 1);
                    list.set(i, epcc);
                    break;
                }

                // Reaching the last index without a match means the EPC is new; the loop stops
                // there, so the new entry is not counted again.
                if (i == list.size() - 1) {
                    EPC epc2 = new EPC();
                    epc2.setEpc(epc1);
                    epc2.setCount(1);
                    list.add(epc2);
                    break;
                }
            }
        } else {
            EPC epc = new EPC();
            epc.setEpc(epc1);
            epc.setCount(1);
            list.add(epc);
        }

        // Each entry of list takes its own row of lsTagList, found by its EPC in dtIndexMap and
        // replaced with the entry's count, or appended when the EPC is new.
        Comm.tag = new String[1];
        int i = 1;
        Iterator epcIterator = list.iterator();

        while (epcIterator.hasNext()) {
            EPC epc = (EPC) epcIterator.next();
            InventoryBuffer.InventoryTagMap map = new InventoryBuffer.InventoryTagMap();
            map.nReadCount = epc.getCount();
            map.strEPC = epc.getEpc();
            readCount = i;
            Integer nIndex = ReaderHelper.m_curInventoryBuffer.dtIndexMap.get(map.strEPC);
            if (nIndex == null) {
                ReaderHelper.m_curInventoryBuffer.lsTagList.add(map);
                ReaderHelper.m_curInventoryBuffer.dtIndexMap.put(map.strEPC, ReaderHelper.m_curInventoryBuffer.lsTagList.size() - 1);
            } else {
                // The row is replaced by a new object, so its count becomes the list entry's count
                // instead of being incremented.
                ReaderHelper.m_curInventoryBuffer.lsTagList.set(nIndex, map);
            }
            // Plays once per entry in list, not once per call, whenever Comm.repeatSound is false.
            if (!Comm.repeatSound) {
                Comm.playSound();
            }

            ++i;
        }

    }

    /**
     * Reads num_str units from memBank starting at add_str with the access password, then converts
     * by readMode. Failures come back as strings containing "fail": a bad password length, a null
     * read, a GBK error or an exception; a non-numeric num_str throws NumberFormatException,
     * caught as IllegalArgumentException.
     */
    public String uhf7readOp(int pwdn, int memBank, String num_str, String add_str, int readMode) {
        String str = "";
        Log.d("uhf7readOp", "uhf7readOp:");

        try {
            if (!TextUtils.isEmpty(Comm.strPwd)) {
                // Only an 8-character password passes; any other length returns before conversion
                // or any read.
                if (Comm.strPwd.length() != 8) {
                    return "password fail";
                }
                this.accessPassword = Tools.HexString2Bytes(Comm.strPwd);
            } else {
                // With no password entered, all-zero bytes are used.
                Comm.strPwd = "00000000";
                this.accessPassword = Tools.HexString2Bytes("00000000");
            }

            // Both branches issue the same read; the first only adds a log line whose length is
            // num_str minus add_str.
            if (Comm.mCheckTag.equals(Comm.mChouseTag)) {
                int length = Integer.parseInt(num_str) - Integer.parseInt(add_str);
                Log.d("uhf7readOp", "length = " + length + ", tagBank =" + memBank + ", startAdd =" + add_str + ", accessPassword = " + this.accessPassword);
                byte[] data7 = u7Reader.readFrom6C(memBank, Integer.parseInt(add_str), Integer.parseInt(num_str), this.accessPassword);
                if (data7 != null) {
                    str = Tools.Bytes2HexString(data7, data7.length);
                } else {
                    str = "read fail";
                }
            } else {
                byte[] data7 = u7Reader.readFrom6C(memBank, Integer.parseInt(add_str), Integer.parseInt(num_str), this.accessPassword);
                if (data7 != null) {
                    str = Tools.Bytes2HexString(data7, data7.length);
                } else {
                    str = "read fail";
                }
            }

            // Hex output holds no "fail" substring, so only the failure strings above skip
            // conversion.
            if (!str.contains("fail")) {
                // Sized as two bytes per unit of num_str, e.g. "4" gives 8 bytes, which Str2Hex
                // fills from the hex string.
                byte[] startB = new byte[Integer.parseInt(num_str) * 2];
                StringTool.Str2Hex(str, str.length(), startB);
                int i;
                // readMode 1 maps each byte to a char directly, 2 decodes as GBK, any other
                // value keeps the hex string.
                if (readMode == 1) {
                    char[] charTips = new char[Integer.parseInt(num_str) * 2];

                    for (i = 0; i < charTips.length; ++i) {
                        // Each signed byte widens to a char, so a byte such as 0x80 becomes U+FF80
                        // rather than a Latin-1 character.
                        charTips[i] = (char) startB[i];
                    }

                    str = String.valueOf(charTips);
                } else if (readMode == 2) {
                    try {
                        str = new String(startB, "gbk");
                    } catch (UnsupportedEncodingException e) {
                        Log.d(Comm.tagUHF1, "readOP err:" + e.getMessage());
                        e.printStackTrace();
                        str = "GBK fail";
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.d("uhf6readOp", "IllegalArgumentException:" + e.getMessage());
            str = new StringBuilder().append("fail").append(e.getMessage()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("uhf6readOp", "Exception:" + e.getMessage());
            str = new StringBuilder().append("fail").append(e.getMessage()).toString();
        }

        return !str.equals("") ? str : "read fail";
    }
}
