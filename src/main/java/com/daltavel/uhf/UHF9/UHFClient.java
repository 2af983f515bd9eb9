/*
 * Opens one serial link to the reader on Comm.COM at 115200 baud on first use and shares it;
 * callers must get a non-null getInstance before touching the static mUHF, and Disconnect closes
 * it so the next call reopens.
 */
package com.daltavel.uhf.UHF9;

import com.daltavel.uhf.Common.Comm;

import jni.Linuxc;

import uhf.api.UHF;

/**
 * 封装UHF的读写器参数,同时保证读写器的联通
 */
public class UHFClient {
    private static UHFClient instance;

    public static UHF mUHF;

    public static UHFClient getInstance() {
        if (instance == null) {//TODO 如果连接失败如何清理,重连
            mUHF = new UHF(Comm.COM, Linuxc.BAUD_RATE_115200, 1, 0);
            mUHF.com_fd = mUHF.transfer_open(mUHF);
            // A non-positive descriptor leaves instance null, so null is returned and the next
            // call tries to open again.
            if (mUHF.com_fd <= 0) {
                return instance;
            }
            instance = new UHFClient();
        }
        return instance;
    }

    //清理读写器链接
    public static void Disconnect() {
        if (instance != null) {
            if (mUHF!= null) {
                mUHF.transfer_close(mUHF);
                mUHF = null;
            }
            instance = null;
        }
    }
}
