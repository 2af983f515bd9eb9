package com.fendelin.autoid.sdk.scan;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.fendelin.autoid.sdk.SdkStatus;
import com.fendelin.autoid.sdk.scan.scanparams.CodeType;
import com.fendelin.autoid.sdk.scan.scanparams.DataFormat;
import com.fendelin.autoid.sdk.scan.scanparams.DataOutput;
import com.fendelin.autoid.sdk.scan.scanparams.ScanParams;
import com.fendelin.autoid.sdk.scan.scanparams.UpdateParam;
import com.fendelin.autoid.sdk.scan.scanparams.UserFeedback;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.CodabarNw7;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Code128;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Code39;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Code93;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.CompositeGs1_128;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Coop2Of5;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Datamatrix;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Gs1Databar;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Industrial2Of5;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Itf;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Ocr;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Pdf417;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Postal;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.QrCode;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.UpcEanJan;
import com.fendelin.autoid.sdk.scan.util.IScanManagerConnection;
import com.fendelin.autoid.sdk.scan.util.ScanManagerCheckUtil;
import com.fendelin.autoid.sdk.scan.util.ScanManagerGetUtil;
import com.fendelin.autoid.sdk.scan.util.ScanManagerServiceConnection;
import com.fendelin.autoid.sdk.scan.util.ScanManagerSetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * It is an interface class for the data read function and the code setting
 * function.
 */
public class ScanManager {
    private static final String TAG = "ScanManager";

    /**
     * Caps the restore step in each setConfig overload at one nested call. With 1, a rejected
     * update triggers one restore of the previous values, and a rejected restore does not trigger
     * another.
     */
    private static final int SET_CONFIG_TRY_LIMIT = 1;

    private IScanManagerService mService;
    private IScanManagerConnection mConnect;
    /**
     * Counts restore calls in progress. Each setConfig resets it to 0 before returning, so it is 0
     * outside a setConfig call. The synchronized methods make it consistent only for calls that go
     * through this object's monitor.
     */
    private int mSetConfigTryCount = 0;

    /**
     * Holds one stub per registered DataListener, in registration order. The index found by
     * getListenerIndex is used directly for removal.
     */
    private final ArrayList<ScanManagerServiceListenerStub> mServiceListenerArray = new ArrayList<>();
    /**
     * Result of the most recent parameter check. Each check replaces it with a new list, and a
     * failed check leaves its entries here for getLastSetParamFailedList. A check that passes, or
     * a setConfig(CodeType) call, which runs no check, leaves whatever list was stored before.
     */
    private ArrayList<String> mSettingErrorParam = new ArrayList<>();

    private final ScanManagerGetUtil mGetUtil = new ScanManagerGetUtil();
    private final ScanManagerSetUtil mSetUtil = new ScanManagerSetUtil();
    private final ScanManagerCheckUtil mCheckUtil = new ScanManagerCheckUtil();

    /**
     * ScanManager.
     */
    private ScanManager() {
    }

    /**
     * Generates a scan manager.
     *
     * @param context Context
     * @return ScanManager
     */
    public static ScanManager createScanManager(Context context) {
        // The constructor is private, so this factory is the only way to get an instance. It
        // returns null only when initialize fails, which the shown code does only for a null
        // context.
        ScanManager scanManager = new ScanManager();
        SdkStatus status = scanManager.initialize(context);
        if (status != SdkStatus.SUCCESS) {
            return null;
        }
        // The service connects asynchronously, so the returned manager can still report
        // isEnabled() == false. Until ServiceConnectionHandler.onStateChange supplies a service,
        // every call returns NOT_PERMIT, false or 0.
        return scanManager;
    }

    /**
     * Interface for data received callback.
     */
    public interface DataListener {
        /**
         * This is called when the caller received data.
         *
         * @param result Data from Decoder
         */
        void onDataReceived(DecodeResult result);
    }

    /**
     * Class for handling a DataListener.
     */
    public class ScanManagerServiceListenerStub extends IScanManagerServiceDataListener.Stub {
        /**
         * Compared by reference in isContain. Two equal but distinct listener objects count as
         * different registrations.
         */
        private final DataListener mClientListener;
        private final Handler mHandler;

        /**
         * Constructor.
         *
         * @param listener DataListener.
         */
        public ScanManagerServiceListenerStub(DataListener listener) {
            mClientListener = listener;
            // The no-argument Handler binds to the Looper of the thread that creates the stub.
            // That is the thread calling addDataListener, which therefore needs a Looper. Decode
            // results are delivered on that thread, not on the binder thread that receives them.
            mHandler = new Handler();
        }

        /**
         * Judge the DataListener.
         *
         * @param listener DataListener.
         * @return If contains, return true; else return false.
         */
        public boolean isContain(DataListener listener) {
            // Identity comparison, not equals(). A null listener matches a stub created for null.
            if (mClientListener == listener) {
                return true;
            }
            return false;
        }

        @Override
        public void onDataReceived(final DecodeResult decodeResult) {
            // A stub registered with a null listener accepts service callbacks and drops them.
            if (mClientListener == null) {
                return;
            }

            // Posting hands the result to the creating thread so client code never runs on a
            // binder thread. The result object is passed as received.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mClientListener.onDataReceived(decodeResult);
                }
            });
        }

    }

    /**
     * Class for handling ScanManagerServiceConnection.
     */
    public class ServiceConnectionHandler implements
        IScanManagerConnection.OnStateChangeListener {
        private ServiceConnectionHandler() {
        }

        /**
         * Runs on every connection state change reported by mConnect. The service it reads may be
         * null after a disconnect.
         */
        @Override
        public void onStateChange() {
            // Assigning mService is what turns isEnabled() on or off. This method is not
            // synchronized, so the field can change while a synchronized call is between its
            // isEnabled check and its service call.
            mService = mConnect.getService();
            // Gives the get, set and check helpers the same service instance, including null, so
            // they stay in step with mService.
            notifyStateChanged(mService);
        }
    }

    /**
     * Judge the DataListener.
     *
     * @param listener DataListener
     * @return If DataListener exist, return index ;else return -1
     */
    private int getListenerIndex(DataListener listener) {
        // Linear search. Lists are expected to be small, and the first match wins. addDataListener
        // prevents duplicates, so there is at most one match.
        for (int liIndex = 0; liIndex < mServiceListenerArray.size(); liIndex++) {
            if (mServiceListenerArray.get(liIndex).isContain(listener)) {
                return liIndex;
            }
        }
        return -1;
    }

    /**
     * Intializes this class.
     *
     * @param context Context
     * @return status
     */
    private SdkStatus initialize(Context context) {
        // A null context is the only failure path here. The context itself is not passed on to the
        // connection object.
        if (context == null) {
            return SdkStatus.FAIL;
        }
        mConnect = new ScanManagerServiceConnection();
        // The listener must be set before initialize(), so a state change raised during or right
        // after initialize() is not missed.
        mConnect.setListener(new ServiceConnectionHandler());

        mConnect.initialize();
        return SdkStatus.SUCCESS;
    }

    /**
     * loads the config util.
     *
     * @param service IScanManagerService
     */
    private void notifyStateChanged(IScanManagerService service) {
        // All three helpers are switched together, so a get, set or check never works against a
        // different service than the others.
        mGetUtil.setService(service);
        mSetUtil.setService(service);
        mCheckUtil.setService(service);
    }

    /**
     * Sets the config.
     *
     * @param params UpdateParam
     * @return status
     */
    private synchronized SdkStatus setConfigs(List<UpdateParam> params) {
        return mSetUtil.setConfigs(params);
    }

    /**
     * Registers the data listener of the specified listener.
     *
     * @param listener Data listener
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.FAIL. NG, or SdkStatus.ALREADY_EXIST. This listener has already been
     * installed.
     */
    public synchronized SdkStatus addDataListener(DataListener listener) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        // Registering the same listener object twice returns ALREADY_EXIST and makes no service
        // call.
        if (getListenerIndex(listener) >= 0) {
            return SdkStatus.ALREADY_EXIST;
        }

        ScanManagerServiceListenerStub srl = new ScanManagerServiceListenerStub(listener);
        try {
            // The stub is kept locally only when the service reports success, so a rejected
            // listener is not counted as registered.
            SdkStatus ret = SdkStatus.fromInt(mService.addDataListener(srl));
            if (ret == SdkStatus.SUCCESS) {
                mServiceListenerArray.add(srl);
            }
            Log.d(TAG, "addDataListener listener num = " + String.valueOf(mServiceListenerArray.size()));
            return ret;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return SdkStatus.FAIL;
    }

    /**
     * Switches the settings for the specified group ID.
     *
     * @param groupId config group ID
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. Invalid Parameter, or SdkStatus.FAIL. Failed.
     */
    public synchronized SdkStatus changeConfigGroupId(int groupId) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        // Validation happens before any remote call. A non-empty list makes the call return
        // INVALID_PARAM, and getLastSetParamFailedList can show which entries failed.
        mSettingErrorParam = mCheckUtil.checkConfigGroupId(groupId);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        try {
            return SdkStatus.fromInt(mService.changeConfigGroupId(groupId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SdkStatus.FAIL;
    }

    /**
     * Clears the buffer for collected data.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.FAIL. NG.
     */
    public synchronized SdkStatus clearCollectedCodes() {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        try {
            return SdkStatus.fromInt(mService.clearCollectedCodes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SdkStatus.FAIL;
    }

    /**
     * Gets the common settings for each code type.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.NOT_PERMIT.
     * ScanManager is not available.
     */
    public synchronized SdkStatus getConfig(CodeType param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        // The helper fills the caller's object in place. false is reported as INVALID_PARAM, and
        // the object may then hold partial values.
        boolean ret = mGetUtil.getCodeType(param);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Gets the data format.
     *
     * @return if OK, then Return SdkStatus.SUCCESS. if an invalid object was input, then SdkStatus.INVALID_PARAM. if
     * ScanManager is not available, then SdkStatus.NOT_PERMIT.
     */
    public synchronized SdkStatus getConfig(DataFormat param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        boolean ret = mGetUtil.getDataFormat(param);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Gets various parameters related to data output.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.NOT_PERMIT.
     * ScanManager is not available.
     */
    public synchronized SdkStatus getConfig(DataOutput param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        boolean ret = mGetUtil.getDataOutput(param);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Acquires the scanning parameters.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.NOT_PERMIT.
     * ScanManager is not available.
     */
    public synchronized SdkStatus getConfig(ScanParams param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        boolean ret = mGetUtil.getScanParams(param);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Acquires user feedback information.
     *
     * @return Return SdkStatus.SUCCESS. OK, or SdkStatus.NOT_PERMIT. ScanManager is not available or parameters related to
     * user feedback failed to be acquired.
     */
    public synchronized SdkStatus getConfig(UserFeedback userFeedback) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        // Unlike the other getConfig overloads, a false result here maps to NOT_PERMIT, not
        // INVALID_PARAM.
        boolean ret = mGetUtil.getUserFeedback(userFeedback);
        return ret ? SdkStatus.SUCCESS : SdkStatus.NOT_PERMIT;
    }

    /**
     * Acquires the settings for each code.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.NOT_PERMIT.
     * ScanManager is not available.
     */
    public synchronized SdkStatus getConfig(CodabarNw7 codeParams) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        boolean ret = mGetUtil.getCodeParamsCodabarNw7(codeParams);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Gets the settings for each code.
     *
     * @param codeParams CodeParams, objects for the codes
     * @return if OK, then Return SdkStatus.SUCCESS. if an invalid object was input, then SdkStatus.INVALID_PARAM. if
     * ScanManager is not available, then SdkStatus.NOT_PERMIT.
     */
    public synchronized SdkStatus getConfig(Code128 codeParams) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        boolean ret = mGetUtil.getCodeParamsCode128(codeParams);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Gets the settings for each code.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.NOT_PERMIT.
     * ScanManager is not available.
     */
    public synchronized SdkStatus getConfig(Code39 codeParams) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        boolean ret = mGetUtil.getCodeParamsCode39(codeParams);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Gets the settings for each code.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.NOT_PERMIT.
     * ScanManager is not available.
     */
    public synchronized SdkStatus getConfig(Code93 codeParams) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        boolean ret = mGetUtil.getCodeParamsCode93(codeParams);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Acquires the settings for each code.
     *
     * @return Returns SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.NOT_PERMIT.
     * ScanManager is not available.
     */
    public synchronized SdkStatus getConfig(CompositeGs1_128 codeParams) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        boolean ret = mGetUtil.getCodeParamsCompositeGs1_128(codeParams);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Gets the settings for each code.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.NOT_PERMIT.
     * ScanManager is not available.
     */
    public synchronized SdkStatus getConfig(Coop2Of5 codeParams) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        boolean ret = mGetUtil.getCodeParamsCoop2Of5(codeParams);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Gets the settings for each code.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.NOT_PERMIT.
     * ScanManager is not available.
     */
    public synchronized SdkStatus getConfig(Datamatrix codeParams) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        boolean ret = mGetUtil.getCodeParamsDatamatrix(codeParams);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Gets the settings for each code.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.NOT_PERMIT.
     * ScanManager is not available.
     */
    public synchronized SdkStatus getConfig(Gs1Databar codeParams) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        boolean ret = mGetUtil.getCodeParamsGs1Databar(codeParams);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Gets the settings for each code.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.NOT_PERMIT.
     * ScanManager is not available.
     */
    public synchronized SdkStatus getConfig(Industrial2Of5 codeParams) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        boolean ret = mGetUtil.getCodeParamsIndustrial2Of5(codeParams);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Gets the settings for each code.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.NOT_PERMIT.
     * ScanManager is not available.
     */
    public synchronized SdkStatus getConfig(Itf codeParams) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        boolean ret = mGetUtil.getCodeParamsItf(codeParams);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Gets the settings for each code.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.NOT_PERMIT.
     * ScanManager is not available.
     */
    public synchronized SdkStatus getConfig(Ocr codeParams) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        boolean ret = mGetUtil.getCodeParamsOcr(codeParams);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Gets the settings for each code.
     *
     * @param codeParams CodeParams, objects for the codes
     * @return if OK, then Return SdkStatus.SUCCESS. if an invalid object was input, then SdkStatus.INVALID_PARAM. if
     * ScanManager is not available, then SdkStatus.NOT_PERMIT.
     */
    public synchronized SdkStatus getConfig(Pdf417 codeParams) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        boolean ret = mGetUtil.getCodeParamsPdf417(codeParams);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Gets the settings for each code.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.NOT_PERMIT.
     * ScanManager is not available.
     */
    public synchronized SdkStatus getConfig(Postal codeParams) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        boolean ret = mGetUtil.getCodeParamsPostal(codeParams);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Gets the settings for each code.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.NOT_PERMIT.
     * ScanManager is not available.
     */
    public synchronized SdkStatus getConfig(QrCode codeParams) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        boolean ret = mGetUtil.getCodeParamsQrCode(codeParams);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Gets the settings for each code.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.NOT_PERMIT.
     * ScanManager is not available.
     */
    public synchronized SdkStatus getConfig(UpcEanJan codeParams) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        boolean ret = mGetUtil.getCodeParamsUpcEanJan(codeParams);
        return ret ? SdkStatus.SUCCESS : SdkStatus.INVALID_PARAM;
    }

    /**
     * Gets the currently selected setting group.
     *
     * @return config group ID, or 0 if it could not be acquired
     */
    public synchronized int getConfigGroupId() {
        // 0 is returned both when the manager is unavailable and on a failed call. Callers cannot
        // tell those cases from a real group ID of 0.
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return 0;
        }

        try {
            return mService.getConfigGroupId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * This function is used to obtain the list of parameters determined as invalid in the last setConfig call.
     */
    public synchronized ArrayList<String> getLastSetParamFailedList() {
        // Returns the stored list itself, not a copy. Changes by the caller affect what later
        // callers see, until the next check replaces it.
        return mSettingErrorParam;
    }

    /**
     * Detects whether the ScanManager is available.
     *
     * @return If it can be used, return true; else return false.
     */
    public boolean isEnabled() {
        // Only checks that a service reference is present. It does not check that the remote side
        // is still alive.
        return (mService == null) ? false : true;
    }

    /**
     * Judges if scanning is in progress or not.
     *
     * @return If scanning is in progress, return true; else return false.
     */
    public synchronized boolean isReading() {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return false;
        }

        try {
            return mService.isReading();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Locks the scan button and any other devices to execute scanning.
     *
     * @return If success, return true; else return false
     */
    public synchronized boolean lockScanner() {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return false;
        }

        try {
            // A negative result means failure. 0 and any positive value count as success.
            int lockResult = mService.lockTrigger();
            if (lockResult < 0) {
                return false;
            } else {
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Termination processing
     */
    public synchronized void releaseScanManager() {
        // With no service there is nothing to unlock or release. Returning early also skips
        // clearing the connection listener.
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return;
        }

        // Unlocking must come first because it needs mService, which the release below may remove
        // through onStateChange.
        unlockScanner();
        mConnect.releaseService();
        // Detaching after release stops later state changes from reaching this manager. mService
        // itself is not cleared here.
        mConnect.setListener(null);
    }

    /**
     * Removes the specified data listener.
     *
     * @param listener Data listener.
     * @return Return SDKStatus.SUCCESS. OK, SdkStatus.FAIL. NG, or SdkStatus.INVALID_PARAM. Invalid parameter.
     */
    public synchronized SdkStatus removeDataListener(DataListener listener) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        int liIndex = getListenerIndex(listener);

        // An unknown listener returns INVALID_PARAM without contacting the service.
        if (liIndex < 0) {
            Log.d(TAG, "Invalid param in removeDataListener.");
            return SdkStatus.INVALID_PARAM;
        }

        ScanManagerServiceListenerStub srl = mServiceListenerArray.get(liIndex);
        try {
            SdkStatus ret = SdkStatus.fromInt(mService.removeDataListener(srl));
            // The local entry is removed whenever the remote call returns, whatever status it
            // reports. It is kept only when a RemoteException is thrown.
            mServiceListenerArray.remove(liIndex);
            Log.d(TAG, "removeDataListener listener num = " + String.valueOf(mServiceListenerArray.size()));
            return ret;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return SdkStatus.FAIL;
    }

    /**
     * Sends the specified string data.
     *
     * @param stringData string data letter
     * @param size       string data size
     * @param encoding   string encoding format
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.FAIL. Failed. or SdkStatus.INVALID_PARAM. Invalid parameter.
     */
    public synchronized SdkStatus sendData(String stringData, int size, int encoding) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        try {
            // The arguments are passed through unchanged. This layer does not check size against
            // stringData or validate encoding.
            return SdkStatus.fromInt(mService.sendData(stringData, size, encoding));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SdkStatus.FAIL;
    }

    /**
     * Fires the specified string data by the keyboard input command.
     *
     * @param stringData string data letter
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.FAIL. Failed or SdkStatus.NOT_PERMIT. Unsupported function.
     */
    public synchronized SdkStatus sendDataWithEditorAction(String stringData) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }


        try {
            return SdkStatus.fromInt(mService.sendDataWithEditorAction(stringData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SdkStatus.FAIL;
    }

    /**
     * Sets the common settings for each code type.
     *
     * @param param CodeType class
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.FAIL. Common
     * settings for each code type failed to be set.
     */
    public synchronized SdkStatus setConfig(CodeType param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        // Unlike the other setConfig overloads, CodeType goes to the service without a local
        // parameter check. It also leaves mSettingErrorParam unchanged.
        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        CodeType oldParam = new CodeType();
        // Captures the current values before the update, so the rejected case below has something
        // to restore. The status of this read is not checked.
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        // Applies the new settings, built from param by UpdateParamBuilder, to the service in one
        // setConfigs call.
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            // The restore result is discarded. The caller always gets the status of the original
            // update.
            setConfig(oldParam);
        }
        // Reset after both the normal path and the restore path. The nested call also resets the
        // counter, so the count never carries over into the next top-level call.
        mSetConfigTryCount = 0;

        // On rejection, INVALID_PARAM is returned even if the restore succeeded.
        return ret;
    }

    /**
     * Sets the data format.
     *
     * @param param Object for the data format.
     * @return if OK, then Return SdkStatus.SUCCESS. if an invalid object was input, then SdkStatus.INVALID_PARAM. if it failed
     * to set the data format, then SdkStatus.FAIL.
     */
    public synchronized SdkStatus setConfig(DataFormat param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        // The local check runs before the snapshot and the write, so invalid input never reaches
        // the service. The failed entries stay available through getLastSetParamFailedList.
        mSettingErrorParam = mCheckUtil.checkDataFormat(param);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        DataFormat oldParam = new DataFormat();
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        // Same snapshot, apply and single-restore pattern as setConfig(CodeType). A restore call
        // runs the local check again on the snapshot values.
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Sets various parameters related to data output.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.FAIL. Various
     * parameters related to data output failed to be set.
     */
    public synchronized SdkStatus setConfig(DataOutput param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        // A failed local check returns before any service call. The settings stay as they were.
        mSettingErrorParam = mCheckUtil.checkDataOutput(param);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        DataOutput oldParam = new DataOutput();
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Sets the settings for scanning.
     *
     * @param param Object for the scanning parameters
     * @return if OK, then Return SdkStatus.SUCCESS. if an invalid object was input, then SdkStatus.INVALID_PARAM. if the
     * settings for scanning were unable to be set, then SdkStatus.FAIL.
     */
    public synchronized SdkStatus setConfig(ScanParams param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        // Checks the scan parameters locally and stores the failed entries before anything is
        // sent.
        mSettingErrorParam = mCheckUtil.checkScanParams(param);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        ScanParams oldParam = new ScanParams();
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Sets user feedback information.
     *
     * @param userFeedback Object for user feedback
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.NOT_PERMIT. No permission exists to set, or SdkStatus.FAIL. Parameters
     * related to user feedback failed to be set.
     */
    public synchronized SdkStatus setConfig(UserFeedback userFeedback) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (userFeedback == null) {
            return SdkStatus.INVALID_PARAM;
        }

        // A UserFeedback read failure is NOT_PERMIT, but a failed local check here is
        // INVALID_PARAM.
        mSettingErrorParam = mCheckUtil.checkUserFeedback(userFeedback);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        UserFeedback oldParam = new UserFeedback();
        // If this read fails, the snapshot keeps the defaults of a new object, and a later restore
        // would write those defaults.
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(userFeedback).build();
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Sets the settings for each code.
     *
     * @param param CodeParams, object for the code
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.FAIL. The
     * settings for each code failed to be set.
     */
    public synchronized SdkStatus setConfig(CodabarNw7 param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        // The same check-then-write order holds for every per-code overload below. The check
        // result replaces mSettingErrorParam even when it is empty.
        mSettingErrorParam = mCheckUtil.checkCodeParamsCodabarNw7(param);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        CodabarNw7 oldParam = new CodabarNw7();
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Sets the settings for each code.
     *
     * @param param CodeParams, objects for the codes
     * @return if OK, then Return SdkStatus.SUCCESS. if an invalid object was input, then SdkStatus.INVALID_PARAM. if it failed
     * to set the settings for each code, then SdkStatus.FAIL.
     */
    public synchronized SdkStatus setConfig(Code128 param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        mSettingErrorParam = mCheckUtil.checkCodeParamsCode128(param);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        Code128 oldParam = new Code128();
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Sets the settings for each code.
     *
     * @param param CodeParams, object for the code
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.FAIL. The
     * settings for each code failed to be set.
     */
    public synchronized SdkStatus setConfig(Code39 param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        mSettingErrorParam = mCheckUtil.checkCodeParamsCode39(param);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        Code39 oldParam = new Code39();
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Sets the settings for each code.
     *
     * @param param CodeParams, object for the code
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.FAIL. The
     * settings for each code failed to be set.
     */
    public synchronized SdkStatus setConfig(Code93 param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        mSettingErrorParam = mCheckUtil.checkCodeParamsCode93(param);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        Code93 oldParam = new Code93();
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Sets the settings for each code.
     *
     * @param param CodeParams, object for the code
     * @return Returns SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.FAIL. The
     * settings for each code failed to be set.
     */
    public synchronized SdkStatus setConfig(CompositeGs1_128 param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        mSettingErrorParam = mCheckUtil.checkCodeParamsCompositeGs1_128(param);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        CompositeGs1_128 oldParam = new CompositeGs1_128();
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Sets the settings for each code.
     *
     * @param param CodeParams, objects for the codes
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.FAIL. The
     * settings for each code failed to be set.
     */
    public synchronized SdkStatus setConfig(Coop2Of5 param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        mSettingErrorParam = mCheckUtil.checkCodeParamsCoop2Of5(param);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        Coop2Of5 oldParam = new Coop2Of5();
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Sets the settings for each code.
     *
     * @param param CodeParams, objects for the codes
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.FAIL. The
     * settings for each code failed to be set.
     */
    public synchronized SdkStatus setConfig(Datamatrix param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        mSettingErrorParam = mCheckUtil.checkCodeParamsDatamatrix(param);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        Datamatrix oldParam = new Datamatrix();
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Sets the settings for each code.
     *
     * @param param CodeParams, objects for the codes
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.FAIL. The
     * settings for each code failed to be set.
     */
    public synchronized SdkStatus setConfig(Gs1Databar param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        mSettingErrorParam = mCheckUtil.checkCodeParamsGs1Databar(param);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        Gs1Databar oldParam = new Gs1Databar();
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Sets the settings for each code.
     *
     * @param param CodeParams, object for the code
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.FAIL. The
     * settings for each code failed to be set.
     */
    public synchronized SdkStatus setConfig(Industrial2Of5 param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        mSettingErrorParam = mCheckUtil.checkCodeParamsIndustrial2Of5(param);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        Industrial2Of5 oldParam = new Industrial2Of5();
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Sets the settings for each code.
     *
     * @param param CodeParams, objects for the codes
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.FAIL. The
     * settings for each code failed to be set.
     */
    public synchronized SdkStatus setConfig(Itf param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        mSettingErrorParam = mCheckUtil.checkCodeParamsItf(param);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        Itf oldParam = new Itf();
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Sets the settings for each code.
     *
     * @param param CodeParams, object for the code
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.NOT_PERMIT. No setting permission, SdkStatus.INVALID_PARAM. An invalid
     * object was input, or SdkStatus.FAIL. The settings for each code failed to be set.
     */
    public synchronized SdkStatus setConfig(Ocr param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        mSettingErrorParam = mCheckUtil.checkCodeParamsOcr(param);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        Ocr oldParam = new Ocr();
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Sets the settings for each code.
     *
     * @param param CodeParams, objects for the codes
     * @return if OK, then Return SdkStatus.SUCCESS. if an invalid object was input, then SdkStatus.INVALID_PARAM. if it failed
     * to set the settings for each code, then SdkStatus.FAIL.
     */
    public synchronized SdkStatus setConfig(Pdf417 param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        mSettingErrorParam = mCheckUtil.checkCodeParamsPdf417(param);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        Pdf417 oldParam = new Pdf417();
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Sets the settings for each code.
     *
     * @param param CodeParams, objects for the codes
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.FAIL. The
     * settings for each code failed to be set.
     */
    public synchronized SdkStatus setConfig(Postal param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        mSettingErrorParam = mCheckUtil.checkCodeParamsPostal(param);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        Postal oldParam = new Postal();
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Sets the settings for each code.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.FAIL. The
     * settings for each code failed to be set.
     */
    public synchronized SdkStatus setConfig(QrCode param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        mSettingErrorParam = mCheckUtil.checkCodeParamsQrCode(param);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        QrCode oldParam = new QrCode();
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Sets the settings for each code.
     *
     * @param param CodeParams, objects for the codes
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.INVALID_PARAM. An invalid object was input, or SdkStatus.FAIL. The
     * settings for each code failed to be set.
     */
    public synchronized SdkStatus setConfig(UpcEanJan param) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        if (param == null) {
            return SdkStatus.INVALID_PARAM;
        }

        mSettingErrorParam = mCheckUtil.checkCodeParamsUpcEanJan(param);
        if (mSettingErrorParam.size() > 0) {
            return SdkStatus.INVALID_PARAM;
        }

        // get all params
        UpcEanJan oldParam = new UpcEanJan();
        getConfig(oldParam);

        // build the update params and apply them
        List<UpdateParam> pSettings = new UpdateParamBuilder().setParam(param).build();
        SdkStatus ret = setConfigs(pSettings);
        // on rejection, restore the previous settings once
        if (ret == SdkStatus.INVALID_PARAM && mSetConfigTryCount < SET_CONFIG_TRY_LIMIT) {
            mSetConfigTryCount++;
            setConfig(oldParam);
        }
        mSetConfigTryCount = 0;

        return ret;
    }

    /**
     * Starts reading.
     *
     * @return Return SdkStatus.SUCCESS. OK, SdkStatus.FAIL. NG, or another status reported by the scan service.
     */
    public synchronized SdkStatus startRead() {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return SdkStatus.NOT_PERMIT;
        }

        try {
            // read() starts scanning. Results do not come back here; they arrive later through the
            // registered DataListener stubs.
            return SdkStatus.fromInt(mService.read());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return SdkStatus.FAIL;
    }

    /**
     * Stops the recognition processing that is currently running.
     */
    public synchronized void stopRead() {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return;
        }

        try {
            // A failure to cancel is only logged. The caller cannot tell whether scanning stopped.
            mService.cancelRead();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the scan lock and enables scan execution again.
     *
     * @return If success, return true; else return false
     */
    public synchronized boolean unlockScanner() {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
            return false;
        }

        try {
            // A negative result means failure, the same rule as lockScanner. releaseScanManager
            // ignores this result.
            int ret = mService.unlockTrigger();
            if (ret < 0) {
                return false;
            } else {
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
