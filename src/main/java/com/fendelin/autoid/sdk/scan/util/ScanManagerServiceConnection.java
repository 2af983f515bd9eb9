/*
 * Connects to the scan manager service by looking up a binder under the interface's class name
 * through ServiceManager. If the first lookup fails, it polls every 50 ms for up to 20000 ms, then
 * keeps the result for getService. Each initialize that does not return early, and each release,
 * calls the registered listener, so setListener should come first for the listener to see the
 * first change.
 */
package com.fendelin.autoid.sdk.scan.util;

import android.os.ServiceManager;
import android.util.Log;

import com.fendelin.autoid.sdk.scan.IScanManagerService;

public class ScanManagerServiceConnection implements IScanManagerConnection {
    private static final String TAG = "ScanManagerServiceConnection";
    private static final String REMOTE_SERVICE_NAME = IScanManagerService.class.getName();

    private IScanManagerService mService;
    private IScanManagerConnection.OnStateChangeListener mListener;

    /**
     * At most 20000 / 50 = 400 extra lookups are made before initialize gives up.
     */
    private static final int GETSERVICE_WAIT_STEP = 50;
    private static final int GETSERVICE_WAIT_MAX = 20000;

    /**
     * コンストラクタ
     */
    public ScanManagerServiceConnection() {
    }

    /**
     * サービス初期化
     */
    @Override
    public void initialize() {
        // An existing connection returns early, and in that case the listener is not notified.
        if (mService != null) {
            return;
        }

        /** サービスに接続 */
        mService = IScanManagerService.Stub.asInterface(ServiceManager.getService(REMOTE_SERVICE_NAME));
        if (mService == null) {
            int time = 0;
            while ((mService == null) && (time < GETSERVICE_WAIT_MAX)) {
                try {
                    Thread.sleep(GETSERVICE_WAIT_STEP);
                } catch (java.lang.InterruptedException ie) {
                    // An interrupt ends polling early; the log below still reports the time waited
                    // so far.
                    break;
                }
                time += GETSERVICE_WAIT_STEP;
                mService = IScanManagerService.Stub.asInterface(ServiceManager.getService(REMOTE_SERVICE_NAME));
            }
            Log.w(TAG, "Waiting " + REMOTE_SERVICE_NAME + " launching.." +
                    time + "ms");
        }
        if (mService == null) {
            Log.e(TAG,"Failed to find service");
        }
        // The listener is called whether or not a service was found, so it must check getService
        // for null.
        notifyStateChange();
    }

    private void notifyStateChange() {
        if (mListener == null) {
            return;
        }
        mListener.onStateChange();
    }

    /**
     * サービス取得
     * @return サービス
     */
    @Override
    public IScanManagerService getService() {
        return mService;
    }

    /**
     * サービスリリース
     */
    @Override
    public void releaseService() {
        // Only the local reference is dropped; the next initialize looks the service up again.
        mService = null;
        notifyStateChange();
    }

    /**
     * リスナーセット
     * @param listener リスナー
     */
    @Override
    public void setListener(IScanManagerConnection.OnStateChangeListener listener) {
        mListener = listener;
    }

}
