package com.daltavel.uhf.UHF9;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.daltavel.uhf.Common.Comm;
import com.daltavel.uhf.Common.InventoryBuffer;
import com.daltavel.uhf.Common.StringTool;
import com.daltavel.uhf.UHF5.UHF5helper.ReaderHelper;

import java.io.UnsupportedEncodingException;

import uhf.api.Frequency_region;
import uhf.api.Lock;
import uhf.api.MultiLableCallBack;
import uhf.api.Multi_interval;
import uhf.api.Multi_query_epc;
import uhf.api.Power;
import uhf.api.ShareData;
import uhf.api.Tags_data;
import uhf.api.Ware;

public class UHF009 implements MultiLableCallBack {

    private static Handler mUHF9handler = new Handler();
    private int readCount = 0;


    private int int_filter = 0;//FMB value used for tag operations
    private int count = 0;

    public String UHF9readTag(int option, int mem_bank, String len, String addr, int dataFormat) {
        if (Comm.strPwd == null || Comm.strPwd.equals("")) {
            Comm.strPwd = "00000000";
        }
        Tags_data tags_data = new Tags_data();
        tags_data.password = Comm.strPwd;
        tags_data.FMB = int_filter;
        tags_data.filterData_len = 0;
        if (Comm.mCheckTag.equals(Comm.mChouseTag)) {
            tags_data.filterData_len = 0;
        } else {
            String[] filterParts = Comm.mCheckTag.split(" ");
            char[] filter = new char[filterParts.length];
            if (!ShareData.StringToChar(Comm.mCheckTag, filter, filterParts.length)) {
                return "CheckTag Error";
            }
            tags_data.filterData_len = filterParts.length;
            tags_data.filterData = filter;
        }
        tags_data.start_addr = Integer.parseInt(addr);
        tags_data.data_len = Integer.parseInt(len);
        tags_data.mem_bank = mem_bank;
        String readData = "";
        if (UHFClient.getInstance() != null) {
            if (UHFClient.mUHF.command('\u0019', tags_data)) {
                count = 0;
                readData = ShareData.CharToString(tags_data.data, tags_data.data.length);
            } else {
                //失败重试
                if (count >= 3) {
                    count = 0;
                    return "Read fail";
                }
                count++;
                return UHF9readTag(option, mem_bank, len, addr, dataFormat);
            }
        }
        readData = readData.replace(" ", "");
        byte[] bytesData = null;
        if (!readData.equals("")) {
            byte[] raw = new byte[readData.length() / 2];
            StringTool.Str2Hex(readData, readData.length(), raw);
            bytesData = raw;
            //1: ASCII，2: GBK，其他保持十六进制
            if (dataFormat == 1) {
                char[] chars = new char[raw.length];
                for (int k = 0; k < raw.length; k++) {
                    chars[k] = (char) raw[k];
                }
                readData = String.valueOf(chars);
            } else if (dataFormat == 2) {
                try {
                    readData = new String(raw, "gbk");
                } catch (UnsupportedEncodingException e) {
                    Log.d("UHF9", "readOP err:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        Message m = new Message();
        Bundle b = new Bundle();
        if (Comm.opeT == Comm.operateType.readOpe_byte) {
            b.putByteArray("readData", bytesData);
        } else {
            b.putString("readData", readData);
        }
        m.setData(b);
        Comm.mRWLHandler.sendMessage(m);
        return readData;
    }

    @Override
    public void method(char[] recv) {

        if (recv == null || recv.length < 2) return;
        //「PC」var：高五位表示ePC长度
        int PC = ((recv[0] & 0xFF) << 8) | (recv[1] & 0xFF);
        int len = (PC & 0xF800) >> 11;//epc长度
        len = len * 2;
        if (recv.length < len + 4) return;
        char[] epc = new char[len];
        System.arraycopy(recv, 2, epc, 0, len);
        String str_EPC = ShareData.CharToString(epc, len);
        str_EPC = str_EPC.replace(" ", "");
        //rssi的值除以10
        String str_RSSI =rssi_calculate(recv[len + 2],recv[len + 3])+"";

        //如果需要在inventory Activity显示读到的RSSI，那么就传给showMessage:
        showMessage(str_EPC, str_RSSI, false);
    }

    private byte[] _lock_mask(int object, int operate) {
        byte bMask = 0x00;
        byte bAction = 0x00;

        switch (object) {
            case 0x00:
                bMask = (byte) (bMask + 0x08);
                break;
            case 0x01:
                bMask = (byte) (bMask + 0x10);
                break;
            case 0x02:
                bMask = (byte) (bMask + 0x04);
                break;
            case 0x03:
                bMask = (byte) (bMask + 0x02);
                break;
            case 0x04:
                bMask = (byte) (bMask + 0x01);
                break;
            default:
                break;
        }
        switch (operate) {
            case 0:
                bAction = 0x02;
                break;
            case 1:
                bAction = 0x03;
                break;
            case 2:
                bAction = 0x01;
                break;
            default:
                break;
        }
        byte[] bData = new byte[2];
        bData[0] = bMask;
        bData[1] = bAction;
        return bData;
    }

    private double rssi_calculate(char rssi_0,char rssi_1){
        int rssi_value = (rssi_0 << 8) + rssi_1;
        //rssi的值除以10
        //rssi的值是有符合，需要用short来表示，com口通信全部使用的字节byte，byte是有符合的最小占位用
        return (short)rssi_value / 10.0;
    }

    private void showMessage(final String mEPC,final String mRSSI,final Boolean flag) {

        Thread thread =new Thread(new Runnable(){
            @Override
            public void run() {
                synchronized (UHF009.this) {
                    //有新数据进来
                    boolean isHaveMap=false;
                    byte[] bEpc;


                    Integer index= ReaderHelper.m_curInventoryBuffer.dtIndexMap.get(mEPC);
                    if (index==null)isHaveMap=false;
                    else isHaveMap=true;

                    if (!isHaveMap) {
                        InventoryBuffer.InventoryTagMap newTag = new InventoryBuffer.InventoryTagMap();
                        bEpc = new byte[mEPC.length() / 2];
                        newTag.bData = new byte[bEpc.length];
                        newTag.bData = StringTool.hexStringToBytes(mEPC.replace(" ", ""));
                        newTag.strEPC = mEPC;
                        newTag.strRSSI = mRSSI;
                        newTag.nReadCount = 1;
                        ReaderHelper.m_curInventoryBuffer.lsTagList.add(newTag);
                        ReaderHelper.m_curInventoryBuffer.dtIndexMap.put(mEPC, ReaderHelper.m_curInventoryBuffer.lsTagList.size() - 1);

                        if(!Comm.repeatSound){//非重复提示音：仅新标签时提示
                            long currentTime = System.currentTimeMillis();
                            if ((currentTime - 0) > 50) {
                                Comm.playSound();//播放声音
                                currentTime = System.currentTimeMillis();
                            }
                        }
                    }else{
                        InventoryBuffer.InventoryTagMap oldTag = ReaderHelper.m_curInventoryBuffer.lsTagList.get(index);
                        oldTag.strRSSI = mRSSI;
                        oldTag.nReadCount = oldTag.nReadCount + 1;
                        if(Comm.repeatSound){
                            Comm.playSound();//播放声音
                        }
                    }
                    readCount++;
                    mUHF9handler.postDelayed(runnable_refreshlist, 0);
                }
            }
        });
        thread.start();
    }

    public int UHF9getOpeTime(){
        Message m = new Message();
        Bundle b = new Bundle();
        int work_time=0;
        Multi_interval param = new Multi_interval();
        param.com_type = 0x1E;
        param.work_time = 0;
        param.interval = 0;
        if (UHFClient.getInstance() != null) {
            if (UHFClient.mUHF.command('\u001e', param)) {
                if(Comm.opeT==Comm.operateType.getRunTime){
                    work_time=param.work_time;
                    b.putString("getRunTime",String.valueOf(param.work_time));
                } else if(Comm.opeT==Comm.operateType.getIntervalTime){
                    work_time=param.interval;
                    Comm.rfidSleep=param.interval;
                    b.putString("getIntervalTime",String.valueOf(param.interval));
                }
            }else{
                if(Comm.opeT==Comm.operateType.getRunTime){
                    work_time=-1;
                    b.putString("getRunTime","-1");
                } else if(Comm.opeT==Comm.operateType.getIntervalTime){
                    work_time=-1;
                    b.putString("getIntervalTime","-1");
                }
            }
            m.setData(b);
            Comm.mOtherHandler.sendMessage(m);
        }
        return work_time;
    }

    public int UHF9setOpeTime(String time){
        int work_time=0;
        if (UHFClient.getInstance() != null) {
            Multi_interval param = new Multi_interval();
            param.com_type = 0x1D;
            if (UHFClient.mUHF.command('\u001e', param)) {
                if(Comm.opeT==Comm.operateType.setRuntime){
                    param.work_time =Integer.parseInt(time);
                }else if(Comm.opeT==Comm.operateType.setIntervalTime){
                    param.interval = Integer.parseInt(time);
                }
                if (UHFClient.mUHF.command('\u001d', param) ) {
                    work_time=1;
                    Comm.rfidSleep= param.interval;
                }
            }
        }
        return work_time;
    }

    public Boolean setUHF9Parameters(){
        UHF9setPower(25);
        UHF9setRegion(1);
        return true;
    }

    public void UHF9setRegion(int reg){
        Message m = new Message();
        Bundle b = new Bundle();
        Frequency_region reg_temp = null;
        switch(reg){
            case 0:
                reg_temp = new Frequency_region(0x09, 1, 0x02);
                break;
            case 1:
                reg_temp = new Frequency_region(0x09, 1, 0x04);
                break;
            case 2:
                reg_temp = new Frequency_region(0x09, 1, 0x03);
                break;
            case 3:
                reg_temp = new Frequency_region(0x09, 1, 0x05);
                break;
        }
        if (UHFClient.getInstance() != null && UHFClient.mUHF.command('\t', reg_temp)) {
            b.putBoolean("isSetReg", true);
        }else{
            b.putBoolean("isSetReg", false);
        }
        m.setData(b);
        Comm.mOtherHandler.sendMessage(m);
    }

    public void UHF9getRegion(){
        Message m = new Message();
        Bundle b = new Bundle();
        Frequency_region reg_temp = new Frequency_region(0x11, 0x01, 0x00);
        if (UHFClient.getInstance() != null && UHFClient.mUHF.command('\u0011', reg_temp)) {
            int iTemp = reg_temp.region;
            if (iTemp > 0) {
                iTemp--;
            }
            switch (iTemp) {
                case 0:
                case 1:
                    b.putInt("getReg", 0);
                    break;
                case 2:
                    b.putInt("getReg", 2);
                    break;
                case 3:
                    b.putInt("getReg", 1);
                    break;
                case 4:
                case 5:
                    b.putInt("getReg", 3);
                    break;
            }
        }else{
            b.putInt("getReg", -1);
        }
        m.setData(b);
        Comm.mOtherHandler.sendMessage(m);
    }

    public void UHF9setPower(int iPower){
        Message m= new Message();
        Bundle b= new Bundle();
        Power power=new Power();
        power.com_type=0x00;
        power.loop=0;
        power.read=iPower;
        power.write=iPower;
        if (UHFClient.getInstance() != null) {
            if(UHFClient.mUHF.command('\0', power)){
                b.putBoolean("isSetPower",true);

            }else{
                b.putBoolean("isSetPower",false);
            }
        }
        m.setData(b);
        Comm.mOtherHandler.sendMessage(m);
    }

    public void UHF9getPower(){
        Message m= new Message();
        Bundle b= new Bundle();
        Power power=new Power();
        power.com_type=0x0C;
        power.loop=0;
        power.read=0;
        power.write=0x0;
        if (UHFClient.getInstance() != null) {
            if(UHFClient.mUHF.command('\f', power)){
                long iPower_read= power.read;
                iPower_read=iPower_read-5;
                b.putInt("ant1Power",(int)iPower_read);
            }else{
                b.putString("ant1Power","Get fail");
            }
        }
        m.setData(b);
        Comm.mOtherHandler.sendMessage(m);
    }

    public Boolean UHF9lockOp(int option, int lockObject, int lockAction) {
        Boolean result = Boolean.FALSE;
        if (Comm.strPwd.length() != 8) {
            return result;
        }
        try {
            if (Comm.strPwd.length() != 8) {
                return result;
            }
            Lock lock = new Lock();
            lock.password = Comm.strPwd;
            lock.FMB = int_filter;
            if (Comm.mCheckTag.equals("")) {
                lock.filterData_len = 0;
            } else {
                //每两个字符之间插入空格
                String checkTag = Comm.mCheckTag.replace(" ", "").replaceAll(".{2}(?!$)", "$0 ");
                String[] filterParts = checkTag.split(" ");
                char[] filter = new char[filterParts.length];
                if (!ShareData.StringToChar(checkTag, filter, filterParts.length)) {
                    return result;
                }
                lock.filterData_len = filterParts.length;
                lock.filterData = filter;
            }
            byte[] lockData = _lock_mask(lockObject, lockAction);
            lock.lData = ((lockData[0] & 0xFF) << 8) | (lockData[1] & 0xFF);
            if (UHFClient.getInstance() != null && UHFClient.mUHF.command('\u001b', lock)) {
                return Boolean.TRUE;
            }
            return result;
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }

    public String UHF9writeTag(int option, int mem_bank, String len, String addr, int dataFormat, String data) {
        if (Comm.strPwd == null || Comm.strPwd.equals("")) {
            Comm.strPwd = "00000000";
        }
        Tags_data tags_data = new Tags_data();
        tags_data.password = Comm.strPwd;
        tags_data.FMB = int_filter;
        if (!Comm.mCheckTag.equals("")) {
            String[] filterParts = Comm.mCheckTag.split(" ");
            char[] filter = new char[filterParts.length];
            if (!ShareData.StringToChar(Comm.mCheckTag, filter, filterParts.length)) {
                return "CheckTag Error";
            }
            tags_data.filterData_len = filterParts.length;
            tags_data.filterData = filter;
        } else {
            tags_data.filterData_len = 0;
        }
        //1: ASCII，2: GBK，其他为十六进制
        try {
            if (dataFormat == 1) {
                data = StringTool.bytesToHexString(data.getBytes());
            } else if (dataFormat == 2) {
                data = StringTool.bytesToHexString(data.getBytes("gbk"));
            }
        } catch (UnsupportedEncodingException e) {
            return "Write fail";
        }
        tags_data.start_addr = Integer.parseInt(addr);
        tags_data.data_len = Integer.parseInt(len);
        tags_data.mem_bank = mem_bank;
        byte[] bytes = StringTool.hexStringToBytes(data.replace(" ", ""));
        tags_data.data = new char[bytes.length];
        for (int k = 0; k < bytes.length; k++) {
            tags_data.data[k] = (char) (bytes[k] & 0xFF);
        }
        if (UHFClient.getInstance() != null && UHFClient.mUHF.command('\u001a', tags_data)) {
            return "Write success";
        }
        return "Write fail";
    }

    public boolean UHF9Connect() {
        int count = 0;
        Ware mware = new Ware(11, 0, 0, 0);
        try {
            while (true) {
                UHFClient client = UHFClient.getInstance();
                if ((client != null) && (UHFClient.mUHF.command('\u000b', mware))) {
                    Log.e("TAG", "Ver." + mware.major_version + "." + mware.minor_version + "." + mware.revision_version);
                    if ((mware.major_version == 1) &&
                            ((mware.minor_version == 0) || (mware.minor_version == 1) || (mware.minor_version == 2) || (mware.minor_version == 3))) {
                        if ((mware.revision_version == 0) ||
                                (mware.revision_version == 1) ||
                                (mware.revision_version == 2) ||
                                (mware.revision_version == 3) ||
                                (mware.revision_version == 4) ||
                                (mware.revision_version == 5) ||
                                (mware.revision_version == 6) ||
                                (mware.revision_version == 7) ||
                                (mware.revision_version == 8) ||
                                (mware.revision_version == 9)) {

                            return true;
                        }
                    }
                }
                if (count > 3)
                    return false;
                count++;
                Thread.sleep(20L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void UHF9startScan(){
        Multi_query_epc multi_query_epc = new Multi_query_epc();
        multi_query_epc.query_total =0;
        if (UHFClient.getInstance() != null) {
            UHFClient.mUHF.setCallBack(this);
            UHFClient.mUHF.command('\u0017', multi_query_epc);
        }
    }

    public Boolean UHF9stopScan(){
        mUHF9handler.removeCallbacks(runnable_refreshlist);
        if(UHFClient.getInstance() != null){
            if(UHFClient.mUHF.command('\u0018', null)){
                return true;
            }
        }
        return false;
    }

    public Runnable runnable_refreshlist = new Runnable() {
        @Override
        public void run() {
            Comm.lsTagList= ReaderHelper.m_curInventoryBuffer.lsTagList;
            Message msg = Message.obtain(Comm.mInventoryHandler, 3);

            Bundle b = new Bundle();
            b.putInt("readCount",readCount);
            msg.setData(b);
            Comm.mInventoryHandler.sendMessage(msg);
            readCount=0;

            mUHF9handler.postDelayed(this, 0);
        }
    };
}
