/*
 * Wraps calls on the shared reader reached through Comm.baseTabFragment.mReader: output power,
 * frequency region, TID mode, single or continuous inventory, and reading, writing and locking tag
 * memory. Inventory results go into ReaderHelper.m_curInventoryBuffer. There lsTagList holds one
 * entry per key, and dtIndexMap maps that key to the entry's list position. In continuous mode
 * TagThread fills the buffer for as long as loopFlag stays true. Meanwhile runnable_refreshlist
 * keeps handing the list to Comm.lsTagList and signalling Comm.mInventoryHandler. UHF6Stop ends
 * both loops. Read, write and lock act on whatever tag the reader singles out, or they build a
 * target from Comm.mCheckTag.
 */
package com.daltavel.uhf.UHF6;

import text.TextHelpers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.rscja.deviceapi.RFIDWithUHF;
import com.rscja.deviceapi.entity.SimpleRFIDEntity;
import com.daltavel.uhf.Common.Comm;
import com.daltavel.uhf.Common.InventoryBuffer;
import com.daltavel.uhf.Common.StringTool;
import com.daltavel.uhf.UHF5.UHF5helper.ReaderHelper;
import com.daltavel.uhf.UHF6.tools.StringUtils;

import java.io.UnsupportedEncodingException;

public class UHF006 {
    /**
     * Built with no Looper argument, so it binds to the looper of the thread that first loads this
     * class. The refresh runnable runs on that thread.
     */
    public static Handler UHF6handler = new Handler();
    public byte initQ;
    /**
     * Volatile so that TagThread sees the false written by UHF6Stop from another thread and leaves
     * its loop.
     */
    public volatile boolean loopFlag = false;

    public int getFrequencyRegion() {
        int idx = Comm.baseTabFragment.mReader.getFrequencyMode();
        Log.d("uhf6readOp", TextHelpers.newBuilder("idx:").append(String.valueOf(idx)).toString());
        return idx;
    }

    /**
     * Returns true only when the reader accepts the value. An exception is logged and reported as
     * false.
     */
    public Boolean setOutputPower(int power) {
        Log.d("uhf6readOp", TextHelpers.newBuilder("power:").append(String.valueOf(power)).toString());
        try {
            if (Comm.baseTabFragment.mReader.setPower(power)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("uhf6readOp", "Exception:" + e.getMessage());
        }
        return false;
    }

    /**
     * The flag is cleared first. TagThread may still finish the pass it is in, then stops at its
     * next loop check, after its sleep. Removing the callbacks ends the refresh loop that readTag
     * started.
     */
    public void UHF6Stop() {
        loopFlag = false;
        Comm.baseTabFragment.mReader.stopInventory();
        UHF6handler.removeCallbacks(runnable_refreshlist);
    }


    /**
     * A negative reading or an exception gives "", so 30 becomes "30" and -1 becomes "".
     */
    public String getOutputPower() {
        String iResult = "";
        try {

            int iPower = Comm.baseTabFragment.mReader.getPower();
            if (iPower > -1)
                iResult = String.valueOf(iPower);
            Log.d("uhf6readOp", "iPower:" + String.valueOf(iPower));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("uhf6readOp", "Exception:" + e.getMessage());
        }
        return iResult;
    }

    /**
     * The refresh loop is posted before the mode is examined. It therefore runs for every rdMode,
     * including single reads and failed starts, until UHF6Stop removes it. Mode 0 reads one tag,
     * mode 1 starts continuous inventory with (0, 0), and mode 2 starts it with (1, Comm.Qvalue).
     * Any other value starts only the refresh loop.
     */
    public void readTag(int rdMode) {

        try {
            UHF6handler.postDelayed(runnable_refreshlist, 0);
            switch (rdMode) {
                case 0:  //单次
                    String res = Comm.baseTabFragment.mReader.inventorySingleTag();
                    if (!TextUtils.isEmpty(res)) {
                        String strEPC = Comm.baseTabFragment.mReader.convertUiiToEPC(res);
                        // New entries are appended and mapped to size()-1, so an index stays valid
                        // only while the list grows by appending. With 3 entries already present,
                        // a new EPC goes to index 3. A single read stores just the EPC and count,
                        // with no RSSI or bData.
                        Integer findIndex = ReaderHelper.m_curInventoryBuffer.dtIndexMap.get(strEPC);
                        if (findIndex == null)// 原来的缓存中不存在
                        {
                            InventoryBuffer.InventoryTagMap tagMap = new InventoryBuffer.InventoryTagMap();

                            byte[] epcBytes = new byte[strEPC.length() / 2];

                            StringTool.hexStringToBytes(strEPC.replace(" ", ""));
                            tagMap.strEPC = strEPC;
                            tagMap.nReadCount = 1;

                            ReaderHelper.m_curInventoryBuffer.lsTagList
                                    .add(tagMap);
                            Log.e("runnable", "findIndex dtIndexMap.put");
                            ReaderHelper.m_curInventoryBuffer.dtIndexMap.put(strEPC,
                                    ReaderHelper.m_curInventoryBuffer.lsTagList
                                            .size() - 1);
                        } else//原来的缓存中存在
                        {
                            InventoryBuffer.InventoryTagMap tagMap = ReaderHelper.m_curInventoryBuffer.lsTagList
                                    .get(findIndex);
                            tagMap.nReadCount = tagMap.nReadCount + 1;
                        }
                    }
                    break;
                case 1:  //开启
                    Log.d("UHFREAD", "startInventoryTag");
                    // If the start is refused, loopFlag stays false, no thread is started and the
                    // reader is told to stop.
                    if (Comm.baseTabFragment.mReader.startInventoryTag(0, 0))
                    {
                        Log.d("UHFREAD", "startInventoryTag=TRUE");
                        loopFlag = true;
                        new TagThread().start();
                    } else {
                        Comm.baseTabFragment.mReader.stopInventory();
                    }
                    break;
                case 2:
                    if (Comm.baseTabFragment.mReader.startInventoryTag(1, Comm.Qvalue))
                    {
                        loopFlag = true;
                        new TagThread().start();
                    } else {
                        Comm.baseTabFragment.mReader.stopInventory();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("UHFREAD", "Exception:" + e.getMessage());
        }
    }

    /**
     * @param idx region index
     */
    public boolean setFrequencyRegion(int idx) {
        try {
            // The cast keeps only the low byte, so 130 is sent as -126.
            return (Comm.baseTabFragment.mReader.setFrequencyMode((byte) idx));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("uhf6readOp", "Exception:" + e.getMessage());
        }
        return false;
    }

    public boolean setUHF6Parameters() {
        return true;
    }

    /**
     * Comm.isInventoryTid changes only when the reader accepts the mode. TagThread reads it to
     * choose its key format.
     */
    public boolean uhf6SetInventoryTid(boolean isChecked) {
        boolean result = Comm.baseTabFragment.mReader.setEPCTIDMode(isChecked);

        if (result == true) {
            Comm.isInventoryTid = isChecked;
        }
        return result;
    }

    /**
     * The password must be 8 characters and pass vailHexInput, otherwise the result is false and
     * the reader is not touched. code is chosen from the (lockBank, IsLock) pair. IsLock 0 gives
     * "000000" for banks 0 to 4. A pair that matches no branch leaves code as "" and still reaches
     * lockMem.
     */
    public boolean uhf6lockOp(int flag, int lockBank, int IsLock) {
        try {
            String strPwd = Comm.strPwd;
            if (!TextUtils.isEmpty(strPwd)) {
                if (strPwd.length() != 8) {
                    return false;
                } else if (!Comm.baseTabFragment.vailHexInput(strPwd)) {
                    return false;
                }
            } else {
                return false;
            }

            String code = "";
            if ((lockBank == 0 || lockBank == 1 || lockBank == 2 || lockBank == 3 || lockBank == 4) && IsLock == 0) {
                code = "000000";
            } else if (lockBank == 0 && IsLock == 1) {
                code = "080200";
            } else if (lockBank == 1 && IsLock == 1) {
                code = "020080";
            } else if (lockBank == 2 && IsLock == 1) {
                code = "008020";
            } else if (lockBank == 3 && IsLock == 1) {
                code = "002008";
            } else if (lockBank == 4 && IsLock == 1) {
                code = "000802";
            } else if (lockBank == 0 && IsLock == 2) {
                code = "040100";
            } else if (lockBank == 1 && IsLock == 2) {
                code = "010040";
            } else if (lockBank == 2 && IsLock == 2) {
                code = "004010";
            } else if (lockBank == 3 && IsLock == 2) {
                code = "001004";
            } else if (lockBank == 4 && IsLock == 2) {
                code = "000401";
            }
            //单点
            String ret;

            // When Comm.mCheckTag equals Comm.mChouseTag, the raw single-inventory result is the
            // target, empty or not. Otherwise the target keeps the first four characters of that
            // result and appends Comm.mCheckTag. For example "3000E2…" with mCheckTag "ABCD"
            // becomes "3000ABCD". A result shorter than four characters throws, and the exception
            // ends as false.
            if (Comm.mCheckTag.equals(Comm.mChouseTag)) {
                ret = Comm.baseTabFragment.mReader.inventorySingleTag();
            } else {
                ret = Comm.baseTabFragment.mReader.inventorySingleTag();
                if (ret == null || ret.equals("")) {
                    return false;
                }
                ret = ret.substring(0, 4) + Comm.mCheckTag;
            }


            return Comm.baseTabFragment.mReader.lockMem(strPwd, code, ret);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("uhf6readOp", "Exception:" + e.getMessage());
        }
        return false;
    }

    /**
     * An empty password becomes "00000000" and is saved back to Comm.strPwd. Any other length but
     * 8 returns "password fail". Bank 0 to 3 selects RESERVED, UII, TID or USER, and any other
     * value selects UII. A non-numeric ptr or cnt throws NumberFormatException, which the
     * IllegalArgumentException handler turns into "fail" plus the message.
     */
    public String uhf6readOp(int flag, int membank, String cnt, String ptr, int readMode) {
        Log.d("uhf6readOp", "uhf6readOp:");
        String res = "read fail";
        String strPwd = "";
        String mMemBank = "UII";
        String ret = null;

        try {
            strPwd = Comm.strPwd;
            if (!TextUtils.isEmpty(strPwd)) {
                if (strPwd.length() != 8) {
                    res = "password fail";
                    return res;
                }
            } else {
                strPwd = "00000000";
                Comm.strPwd = strPwd;
            }
            switch (membank) {
                case 0:
                    mMemBank = "RESERVED";
                    break;
                case 1:
                    mMemBank = "UII";
                    break;
                case 2:
                    mMemBank = "TID";
                    break;
                case 3:
                    mMemBank = "USER";
                    break;
                default:
                    mMemBank = "UII";
            }

            // In the matching case readData gets no target and reads whichever tag answers. In the
            // other case, an empty inventory result leaves res as "read fail".
            if (Comm.mCheckTag.equals(Comm.mChouseTag)) {
                SimpleRFIDEntity res2 = Comm.baseTabFragment.mReader.readData(strPwd, RFIDWithUHF.BankEnum.valueOf(mMemBank),
                        Integer.parseInt(ptr), Integer.parseInt(cnt));
                if (res2 != null)
                    res = res2.getData();
                else
                    res = "read fail";
            } else {
                ret = Comm.baseTabFragment.mReader.inventorySingleTag();
                if (ret != null && !ret.equals("")) {
                    ret = ret.substring(0, 4) + Comm.mCheckTag;
                    res = Comm.baseTabFragment.mReader.readData(strPwd, RFIDWithUHF.BankEnum.valueOf(mMemBank),
                            Integer.parseInt(ptr), Integer.parseInt(cnt), ret);
                }
            }

            // The conversion is skipped for any result containing "fail". cnt counts words, so the
            // buffer is cnt*2 bytes: cnt 4 gives 8 bytes. In mode 1 each signed byte becomes a
            // char directly, so 0x41 becomes 'A' and 0x80 becomes U+FF80. Mode 2 decodes the bytes
            // as GBK, and any other mode returns the hex unchanged.
            if (!res.contains("fail")) {
                byte[] retbytes = new byte[Integer.parseInt(cnt) * 2];
                StringTool.Str2Hex(res, res.length(), retbytes);
                if (readMode == 1) {
                    char[] chars = new char[retbytes.length];
                    for (int i = 0; i < retbytes.length; i++) {
                        chars[i] = (char) retbytes[i];
                    }
                    res = String.valueOf(chars);
                } else if (readMode == 2) {
                    try {
                        res = new String(retbytes, "gbk");
                    } catch (UnsupportedEncodingException e) {
                        Log.d(Comm.tagUHF1, "readOP err:"+e.getMessage());
                        e.printStackTrace();
                        res = "GBK fail";
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.d("uhf6readOp", "IllegalArgumentException:" + e.getMessage());
            res = "fail" + e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("uhf6readOp", "Exception:" + e.getMessage());
            res = "fail" + e.getMessage();
        }
        if (!res.equals(""))
            return res;
        else return "read fail";
    }

    /**
     * An empty password falls back to "00000000", and no length check is made here. Target
     * selection and the bank mapping work as in uhf6readOp.
     */
    public boolean uhf6writeOp(int flag, int membank, String cnt, String ptr, int saveMode, String msg) {
        String mMemBank = "UII";
        String strPwd = Comm.strPwd;
        String ret = null;
        try {
            if (!StringUtils.isNotEmpty(strPwd)) {
                strPwd = "00000000";
                Comm.strPwd = strPwd;
            }

            switch (membank) {
                case 0:
                    mMemBank = "RESERVED";
                    break;
                case 1:
                    mMemBank = "UII";
                    break;
                case 2:
                    mMemBank = "TID";
                    break;
                case 3:
                    mMemBank = "USER";
                    break;
                default:
                    mMemBank = "UII";
            }
            // In mode 1 an odd-length text gets a '0' character appended before encoding with the
            // platform default charset. "abc" becomes "abc0", then "61626330". In mode 2 the text
            // is encoded as GBK, and if GBK is unavailable msg stays as plain text. In any other
            // mode msg is taken to be hex already.
            if (saveMode == 1) {
                if (msg.length() % 2 != 0)
                    msg += "0";
                msg = StringTool.bytesToHexString(msg.getBytes());
            } else if (saveMode == 2) {
                try {
                    msg = StringTool.bytesToHexString(msg.getBytes("gbk"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (Comm.mCheckTag.equals(Comm.mChouseTag))
                ret = Comm.baseTabFragment.mReader.inventorySingleTag();
            else {
                ret = Comm.baseTabFragment.mReader.inventorySingleTag();
                if (ret == null || ret.equals("")) {
                    return false;
                }
                ret = ret.substring(0, 4) + Comm.mCheckTag;
            }
            return Comm.baseTabFragment.mReader.writeData(strPwd, RFIDWithUHF.BankEnum.valueOf(mMemBank),
                    Integer.parseInt(ptr), Integer.valueOf(cnt), msg, ret);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.d("uhf6readOp", "IllegalArgumentException:" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("uhf6readOp", "Exception:" + e.getMessage());
        }
        return false;
    }

    /**
     * Polls readTagFromBuffer every Comm.rfidSleep milliseconds while loopFlag holds. res[0] is
     * read as the TID, res[1] as the UII and res[2] as the RSSI. In TID mode the key is the EPC
     * followed by the TID. One EPC seen with two different TIDs therefore makes two list entries.
     */
    public class TagThread extends Thread {

        // 新标签提示音的上次播放时间
        private long lastSoundTime = 0L;

        @Override
        public void run() {
            String strTid;
            String[] res = null;
            Log.d("UHFREAD", "UHFREAD run");
            while (loopFlag) {
                res = Comm.baseTabFragment.mReader.readTagFromBuffer();

                if (res != null) {
                    Log.d("UHFREAD", "res != null");
                    strTid = res[0];
                    if (!strTid.equals("0000000000000000")) {
                        strTid.equals("000000000000000000000000");
                    }

                    String strEPC = "";
                    if (Comm.isInventoryTid == true) {
                        if (strTid != "") {
                            strEPC = Comm.baseTabFragment.mReader.convertUiiToEPC(res[1]);
                        }
                        strEPC = TextHelpers.concatStrings(strEPC, strTid);
                    } else {
                        strEPC = Comm.baseTabFragment.mReader.convertUiiToEPC(res[1]);
                    }

                    String strRSSI = res[2];

                    Integer findIndex = ReaderHelper.m_curInventoryBuffer.dtIndexMap.get(strEPC);
                    if (findIndex == null)// 原来的缓存中不存在
                    {
                        InventoryBuffer.InventoryTagMap tagMap = new InventoryBuffer.InventoryTagMap();
                        tagMap.bData = new byte[strEPC.length() / 2];
                        tagMap.bData = StringTool.hex2byte(strEPC);
                        tagMap.strEPC = strEPC;
                        tagMap.strRSSI = strRSSI;
                        tagMap.nReadCount = 1;
                        ReaderHelper.m_curInventoryBuffer.lsTagList.add(tagMap);
                        ReaderHelper.m_curInventoryBuffer.dtIndexMap.put(strEPC,
                                ReaderHelper.m_curInventoryBuffer.lsTagList
                                        .size() - 1);
                        // With repeatSound off, a sound plays only for new tags, and at most once
                        // per second: new tags 400 ms apart give one sound. With repeatSound on,
                        // new tags play no sound and every repeat read plays one.
                        long currentTime = System.currentTimeMillis();
                        if (!Comm.repeatSound) {
                            if ((currentTime - lastSoundTime) > 1000L) {
                                Comm.playSound();
                                lastSoundTime = currentTime;
                            }
                        }
                    } else//原来的缓存中存在
                    {
                        InventoryBuffer.InventoryTagMap tagMap = ReaderHelper.m_curInventoryBuffer.lsTagList
                                .get(findIndex);
                        tagMap.strRSSI = String.valueOf(strRSSI);
                        tagMap.nReadCount = tagMap.nReadCount + 1;
                        if (Comm.repeatSound) {
                            Comm.playSound();
                        }
                    }
                    Log.d("UHFREAD", "findIndex");
                }

                try {
                    Thread.sleep(Comm.rfidSleep);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each run points Comm.lsTagList at the same list TagThread appends to. It then sends message
     * 3 with an empty Bundle and reposts itself with zero delay. It therefore runs again as soon
     * as the looper is free, until UHF6Stop removes it.
     */
    static private Runnable runnable_refreshlist = new Runnable() {// 持续刷新盘点列表

        @Override
        public void run() {

            Comm.lsTagList = ReaderHelper.m_curInventoryBuffer.lsTagList;
            Message msg = Message.obtain(Comm.mInventoryHandler, 3);
            msg.setData(new Bundle());
            Comm.mInventoryHandler.sendMessage(msg);
            UHF6handler.postDelayed(this, 0);
        }
    };
}
