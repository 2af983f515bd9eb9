// Stand-in for the Fendelin scan service, the device's system service behind IScanManagerService,
// which no registry serves. It holds the parameters a test or run hands it (params) and those it is
// sent, judges a value by whether it holds that key with that type (a null string is refused), and
// answers the getters from what it holds. Register it in ServiceManager under
// IScanManagerService's class name (in tests: ShadowServiceManager.addBinderService).
package com.fendelin.autoid.sdk.scan;

import com.fendelin.autoid.sdk.SdkStatus;
import com.fendelin.autoid.sdk.scan.scanparams.ParamType;
import com.fendelin.autoid.sdk.scan.scanparams.UpdateParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanManagerService extends IScanManagerService.Stub {
    /** The parameters the service holds, by key. */
    public final Map<String, UpdateParam> params = new HashMap<>();
    /** The actions asked for by executeActionAsync, as "id:params". */
    public final List<String> actions = new ArrayList<>();
    /** The data sent by sendData and sendDataWithEditorAction. */
    public final List<String> sentData = new ArrayList<>();

    private final List<IScanManagerServiceDataListener> listeners = new ArrayList<>();
    private Map<String, UpdateParam> pending;
    private int configGroupId;
    private boolean reading;
    private boolean locked;

    private int indexOf(IScanManagerServiceDataListener listener) {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i).asBinder() == listener.asBinder()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public synchronized int addDataListener(IScanManagerServiceDataListener listener) {
        if (indexOf(listener) >= 0) {
            return SdkStatus.ALREADY_EXIST.toInt();
        }
        listeners.add(listener);
        return SdkStatus.SUCCESS.toInt();
    }

    @Override
    public synchronized int removeDataListener(IScanManagerServiceDataListener listener) {
        int index = indexOf(listener);
        if (index < 0) {
            return SdkStatus.INVALID_PARAM.toInt();
        }
        listeners.remove(index);
        return SdkStatus.SUCCESS.toInt();
    }

    @Override
    public synchronized int changeConfigGroupId(int groupId) {
        configGroupId = groupId;
        return SdkStatus.SUCCESS.toInt();
    }

    @Override
    public synchronized int getConfigGroupId() {
        return configGroupId;
    }

    @Override
    public int clearCollectedCodes() {
        return SdkStatus.SUCCESS.toInt();
    }

    @Override
    public synchronized boolean isReading() {
        return reading;
    }

    @Override
    public synchronized int read() {
        if (locked) {
            return SdkStatus.NOT_PERMIT.toInt();
        }
        reading = true;
        return SdkStatus.SUCCESS.toInt();
    }

    @Override
    public synchronized void cancelRead() {
        reading = false;
    }

    @Override
    public synchronized int lockTrigger() {
        locked = true;
        return 0;
    }

    @Override
    public synchronized int unlockTrigger() {
        locked = false;
        return 0;
    }

    @Override
    public synchronized int sendData(String stringData, int size, int encoding) {
        sentData.add(stringData);
        return SdkStatus.SUCCESS.toInt();
    }

    @Override
    public synchronized int sendDataWithEditorAction(String stringData) {
        sentData.add(stringData);
        return SdkStatus.SUCCESS.toInt();
    }

    @Override
    public synchronized boolean beginEdit() {
        if (pending != null) {
            return false;
        }
        pending = new HashMap<>();
        return true;
    }

    @Override
    public synchronized boolean endEdit() {
        if (pending == null) {
            return false;
        }
        params.putAll(pending);
        pending = null;
        return true;
    }

    /** Writes the values into the open edit, all or none; -1 when a value is refused or no edit is open. */
    @Override
    public synchronized int setParams(List<UpdateParam> values) {
        if (pending == null || !checkParams(values).isEmpty()) {
            return -1;
        }
        for (UpdateParam value : values) {
            pending.put(value.key, value);
        }
        return values.size();
    }

    @Override
    public synchronized UpdateParam getParam(String key) {
        return params.get(key);
    }

    private boolean holds(String key, ParamType type) {
        UpdateParam held = params.get(key);
        return held != null && held.type == type;
    }

    @Override
    public synchronized boolean checkIntParam(String key, int value) {
        return holds(key, ParamType.INT);
    }

    @Override
    public synchronized boolean checkStringParam(String key, String value) {
        return value != null && holds(key, ParamType.STRING);
    }

    @Override
    public synchronized List<String> checkParams(List<UpdateParam> values) {
        List<String> errors = new ArrayList<>();
        for (UpdateParam value : values) {
            boolean ok = value.type == ParamType.STRING
                    ? checkStringParam(value.key, value.stringValue) : holds(value.key, value.type);
            if (!ok) {
                errors.add(value.key);
            }
        }
        return errors;
    }

    @Override
    public synchronized void executeActionAsync(int actionId, String actionParams) {
        actions.add(actionId + ":" + actionParams);
    }

    /** No OCR licence is installed on this stand-in. */
    @Override
    public boolean isEnabledOcrLicence() {
        return false;
    }
}
