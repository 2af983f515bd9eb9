/*
 * Applies a list of UpdateParam values to the scan service inside a beginEdit/endEdit pair and
 * maps the outcome to an SdkStatus. setService must be called before setConfigs.
 */
package com.fendelin.autoid.sdk.scan.util;

import android.os.RemoteException;

import com.fendelin.autoid.sdk.SdkStatus;
import com.fendelin.autoid.sdk.scan.IScanManagerService;
import com.fendelin.autoid.sdk.scan.scanparams.UpdateParam;

import java.util.List;

public class ScanManagerSetUtil {
    private static final String TAG = "ScanManagerSetUtil";

    private IScanManagerService mService;

    /**
     * Returns -1 when the remote call throws, which setConfigs reports as INVALID_PARAM.
     */
    private int setParams(List<UpdateParam> params) {
        int ucRet = 0;
        try {
            ucRet = mService.setParams(params);
        } catch (RemoteException e) {
            e.printStackTrace();
            ucRet = -1;
        }
        return ucRet;
    }

    /**
     * configsセット
     * @param params パラメータリスト
     * @return 実行ステータス
     */
    public SdkStatus setConfigs (List<UpdateParam> params){
        int ucRet;

        try {
            // If beginEdit returns false, it returns NOT_PERMIT without calling setParams or
            // endEdit.
            if(!mService.beginEdit()){
                return SdkStatus.NOT_PERMIT;
            }
            ucRet = setParams(params);
            // endEdit runs even after setParams failed. A false result gives INVALID_PARAM, and
            // otherwise any negative return, such as -1, also gives INVALID_PARAM, while 0 or more
            // gives SUCCESS. A RemoteException from beginEdit or endEdit gives FAIL.
            if(!mService.endEdit()){
                return SdkStatus.INVALID_PARAM;
            }
            if (ucRet < 0) {
                return SdkStatus.INVALID_PARAM;
            } else{
                return SdkStatus.SUCCESS;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return SdkStatus.FAIL;
        }

    }

    public void setService(IScanManagerService service) {
        mService = service;
    }
}
