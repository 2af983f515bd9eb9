package com.daltavel.uhf.Common;

import android.content.Context;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.daltavel.uhf.UHF1.UHF1Application;
import com.daltavel.uhf.UHF1.UHF1Function.AndroidWakeLock;
import com.daltavel.uhf.UHF1.UHF1Function.SPconfig;
import com.daltavel.uhf.UHF5.UHF5helper.ReaderHelper;
import com.daltavel.uhf.UHF6.BaseTabFragmentActivity;
import com.daltavel.uhf.UHF6.UHF006;
import com.daltavel.uhf.UHF7.UHF007;
import com.daltavel.uhf.UHF9.UHF009;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the UHF modules, and the dispatcher that finds which module answers on the
 * serial port and sends each operation to it.
 */
public class Comm {
    public enum uhfType {UHF006, UHF007, UHF009}

    public enum operateType {nullOperate, readOpe, readOpe_byte, setPower, getRunTime, getIntervalTime, setRuntime, setIntervalTime}

    /** The port used when the settings name none. */
    public static final String DEFAULT_COM = "/dev/ttyS1";

    public static boolean repeatSound;
    public static UHF1Application app;
    public static SPconfig spConfig;
    public static Context context;
    public static SoundPool soundPool;
    public static AndroidWakeLock Awl;
    public static Handler connecthandler;
    public static Handler mInventoryHandler;
    public static Handler mRWLHandler;
    /** Takes the results of UHF009's settings; nothing here waits on them, so they are logged. */
    public static Handler mOtherHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.d(tagUHF1, "result: " + msg.getData());
        }
    };
    /** The module that answered, null while none has. */
    public static uhfType moduleType;
    public static List<InventoryBuffer.InventoryTagMap> lsTagList = new ArrayList<InventoryBuffer.InventoryTagMap>();
    public static operateType opeT = operateType.nullOperate;
    public static String COM;
    public static String strPwd = "";
    public static String mCheckTag = "";
    public static String mChouseTag = "";
    public static boolean isInventoryTid;
    public static int Qvalue;
    /** Milliseconds between polls of the reader's buffer. */
    public static int rfidSleep = 20;
    public static boolean isrun;
    public static String[] tag;
    public static String tagUHF1 = "UHF";
    public static BaseTabFragmentActivity baseTabFragment;

    private static UHF006 uhf6;
    private static UHF007 uhf7;
    private static UHF009 uhf9;

    /** Takes the module's serial port from the settings ("COM"), or DEFAULT_COM. */
    public static void checkDevice() {
        COM = spConfig.GetString("COM");
        if (COM.equals("")) {
            COM = DEFAULT_COM;
        }
    }

    /** The modules here all sit on the serial port, so there is no wireless link to open. */
    public static void initWireless(UHF1Application application) {
        app = application;
    }

    /** Tries each module in turn, keeps the first that answers and tells connecthandler. */
    public static void Connect() {
        moduleType = null;
        for (uhfType type : uhfType.values()) {
            if (connectTo(type)) {
                moduleType = type;
                break;
            }
        }
        tellConnected();
    }

    /** Connects the module found before again; if it no longer answers none is kept. */
    public static void ConnectModule() {
        if (!connectTo(moduleType)) {
            moduleType = null;
        }
        tellConnected();
    }

    private static boolean connectTo(uhfType type) {
        try {
            switch (type) {
                case UHF006:
                    if (baseTabFragment == null) {
                        baseTabFragment = new BaseTabFragmentActivity();
                    }
                    uhf6 = new UHF006();
                    return baseTabFragment.initUHF() && baseTabFragment.isCW;
                case UHF007:
                    uhf7 = new UHF007();
                    return uhf7.UHF7Connect();
                case UHF009:
                    uhf9 = new UHF009();
                    return uhf9.UHF9Connect();
            }
        } catch (Exception e) {
            Log.d(tagUHF1, type + " connect: " + e);
        }
        return false;
    }

    /** "Msg" holds the module's name, or "" when none answered. */
    private static void tellConnected() {
        Message msg = Message.obtain(connecthandler);
        Bundle b = new Bundle();
        b.putString("Msg", moduleType == null ? "" : moduleType.name());
        msg.setData(b);
        connecthandler.sendMessage(msg);
    }

    public static void startScan() {
        if (moduleType == null) {
            return;
        }
        isrun = true;
        switch (moduleType) {
            case UHF006:
                uhf6.readTag(1);
                break;
            case UHF007:
                uhf7.UHF7StartScan();
                break;
            case UHF009:
                uhf9.UHF9startScan();
                break;
        }
    }

    public static void stopScan() {
        if (moduleType == null) {
            return;
        }
        isrun = false;
        switch (moduleType) {
            case UHF006:
                uhf6.UHF6Stop();
                break;
            case UHF007:
                uhf7.UHF7StopScan();
                break;
            case UHF009:
                uhf9.UHF9stopScan();
                break;
        }
    }

    /** Empties the tag buffer, and with it the list that the refreshes hand on. */
    public static void clean() {
        ReaderHelper.m_curInventoryBuffer.lsTagList.clear();
        ReaderHelper.m_curInventoryBuffer.dtIndexMap.clear();
    }

    /**
     * Takes the power less 5 (RfidController's 5..30 as 0..25, the scale UHF009's getPower reports);
     * the modules take it in dBm, so 5 is added back. Each module has one antenna: ant2..ant4 go unused.
     */
    public static void setAntPower(int ant1, int ant2, int ant3, int ant4) {
        if (moduleType == null) {
            return;
        }
        int power = ant1 + 5;
        switch (moduleType) {
            case UHF006:
                uhf6.setOutputPower(power);
                break;
            case UHF007:
                uhf7.setUHF7OutputPower(power);
                break;
            case UHF009:
                uhf9.UHF9setPower(power);
                break;
        }
    }

    /** The beep loaded first into soundPool. */
    public static void playSound() {
        soundPool.play(1, 1f, 1f, 0, 0, 1f);
    }
}
