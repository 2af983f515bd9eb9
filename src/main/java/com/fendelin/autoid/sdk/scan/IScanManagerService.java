package com.fendelin.autoid.sdk.scan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fendelin.autoid.sdk.scan.scanparams.UpdateParam;

import java.util.List;

/**
 * Binder interface of the scan service. Its descriptor is the class name, the name under which
 * ScanManagerServiceConnection looks the service up in ServiceManager.
 */
public interface IScanManagerService extends IInterface {

    int addDataListener(IScanManagerServiceDataListener listener) throws RemoteException;

    int removeDataListener(IScanManagerServiceDataListener listener) throws RemoteException;

    int changeConfigGroupId(int groupId) throws RemoteException;

    int getConfigGroupId() throws RemoteException;

    int clearCollectedCodes() throws RemoteException;

    boolean isReading() throws RemoteException;

    int read() throws RemoteException;

    void cancelRead() throws RemoteException;

    int lockTrigger() throws RemoteException;

    int unlockTrigger() throws RemoteException;

    int sendData(String stringData, int size, int encoding) throws RemoteException;

    int sendDataWithEditorAction(String stringData) throws RemoteException;

    boolean beginEdit() throws RemoteException;

    boolean endEdit() throws RemoteException;

    int setParams(List<UpdateParam> params) throws RemoteException;

    /** The stored value of one parameter, or null when the service holds no such key. */
    UpdateParam getParam(String key) throws RemoteException;

    boolean checkIntParam(String key, int value) throws RemoteException;

    boolean checkStringParam(String key, String value) throws RemoteException;

    List<String> checkParams(List<UpdateParam> params) throws RemoteException;

    void executeActionAsync(int actionId, String params) throws RemoteException;

    boolean isEnabledOcrLicence() throws RemoteException;

    abstract class Stub extends Binder implements IScanManagerService {

        private static final String DESCRIPTOR = "com.fendelin.autoid.sdk.scan.IScanManagerService";

        static final int TRANSACTION_addDataListener = 1;
        static final int TRANSACTION_removeDataListener = 2;
        static final int TRANSACTION_changeConfigGroupId = 3;
        static final int TRANSACTION_getConfigGroupId = 4;
        static final int TRANSACTION_clearCollectedCodes = 5;
        static final int TRANSACTION_isReading = 6;
        static final int TRANSACTION_read = 7;
        static final int TRANSACTION_cancelRead = 8;
        static final int TRANSACTION_lockTrigger = 9;
        static final int TRANSACTION_unlockTrigger = 10;
        static final int TRANSACTION_sendData = 11;
        static final int TRANSACTION_sendDataWithEditorAction = 12;
        static final int TRANSACTION_beginEdit = 13;
        static final int TRANSACTION_endEdit = 14;
        static final int TRANSACTION_setParams = 15;
        static final int TRANSACTION_getParam = 16;
        static final int TRANSACTION_checkIntParam = 17;
        static final int TRANSACTION_checkStringParam = 18;
        static final int TRANSACTION_checkParams = 19;
        static final int TRANSACTION_executeActionAsync = 20;
        static final int TRANSACTION_isEnabledOcrLicence = 21;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder in the same process returns the local object
         * directly; otherwise calls go through a Proxy.
         */
        public static IScanManagerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IScanManagerService)) {
                return (IScanManagerService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_addDataListener || code > TRANSACTION_isEnabledOcrLicence) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_addDataListener:
                    int added = addDataListener(IScanManagerServiceDataListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(added);
                    break;
                case TRANSACTION_removeDataListener:
                    int removed = removeDataListener(IScanManagerServiceDataListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(removed);
                    break;
                case TRANSACTION_changeConfigGroupId:
                    int changed = changeConfigGroupId(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(changed);
                    break;
                case TRANSACTION_getConfigGroupId:
                    int groupId = getConfigGroupId();
                    reply.writeNoException();
                    reply.writeInt(groupId);
                    break;
                case TRANSACTION_clearCollectedCodes:
                    int cleared = clearCollectedCodes();
                    reply.writeNoException();
                    reply.writeInt(cleared);
                    break;
                case TRANSACTION_isReading:
                    boolean reading = isReading();
                    reply.writeNoException();
                    reply.writeInt(reading ? 1 : 0);
                    break;
                case TRANSACTION_read:
                    int readRet = read();
                    reply.writeNoException();
                    reply.writeInt(readRet);
                    break;
                case TRANSACTION_cancelRead:
                    cancelRead();
                    reply.writeNoException();
                    break;
                case TRANSACTION_lockTrigger:
                    int locked = lockTrigger();
                    reply.writeNoException();
                    reply.writeInt(locked);
                    break;
                case TRANSACTION_unlockTrigger:
                    int unlocked = unlockTrigger();
                    reply.writeNoException();
                    reply.writeInt(unlocked);
                    break;
                case TRANSACTION_sendData:
                    String stringData = data.readString();
                    int size = data.readInt();
                    int sent = sendData(stringData, size, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(sent);
                    break;
                case TRANSACTION_sendDataWithEditorAction:
                    int sentAction = sendDataWithEditorAction(data.readString());
                    reply.writeNoException();
                    reply.writeInt(sentAction);
                    break;
                case TRANSACTION_beginEdit:
                    boolean begun = beginEdit();
                    reply.writeNoException();
                    reply.writeInt(begun ? 1 : 0);
                    break;
                case TRANSACTION_endEdit:
                    boolean ended = endEdit();
                    reply.writeNoException();
                    reply.writeInt(ended ? 1 : 0);
                    break;
                case TRANSACTION_setParams:
                    int set = setParams(data.createTypedArrayList(UpdateParam.CREATOR));
                    reply.writeNoException();
                    reply.writeInt(set);
                    break;
                case TRANSACTION_getParam:
                    UpdateParam param = getParam(data.readString());
                    reply.writeNoException();
                    if (param != null) {
                        reply.writeInt(1);
                        param.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    break;
                case TRANSACTION_checkIntParam:
                    String intKey = data.readString();
                    boolean intOk = checkIntParam(intKey, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(intOk ? 1 : 0);
                    break;
                case TRANSACTION_checkStringParam:
                    String stringKey = data.readString();
                    boolean stringOk = checkStringParam(stringKey, data.readString());
                    reply.writeNoException();
                    reply.writeInt(stringOk ? 1 : 0);
                    break;
                case TRANSACTION_checkParams:
                    List<String> errors = checkParams(data.createTypedArrayList(UpdateParam.CREATOR));
                    reply.writeNoException();
                    reply.writeStringList(errors);
                    break;
                case TRANSACTION_executeActionAsync:
                    int actionId = data.readInt();
                    executeActionAsync(actionId, data.readString());
                    reply.writeNoException();
                    break;
                default:
                    boolean licence = isEnabledOcrLicence();
                    reply.writeNoException();
                    reply.writeInt(licence ? 1 : 0);
                    break;
            }
            return true;
        }

        private static class Proxy implements IScanManagerService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** Sends the call and returns the reply with its exception header read; the caller recycles it. */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                return reply;
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private int callInt(int code, Parcel data) throws RemoteException {
                Parcel reply = call(code, data);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            private boolean callBoolean(int code, Parcel data) throws RemoteException {
                return callInt(code, data) != 0;
            }

            @Override
            public int addDataListener(IScanManagerServiceDataListener listener) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                return callInt(TRANSACTION_addDataListener, data);
            }

            @Override
            public int removeDataListener(IScanManagerServiceDataListener listener) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                return callInt(TRANSACTION_removeDataListener, data);
            }

            @Override
            public int changeConfigGroupId(int groupId) throws RemoteException {
                Parcel data = start();
                data.writeInt(groupId);
                return callInt(TRANSACTION_changeConfigGroupId, data);
            }

            @Override
            public int getConfigGroupId() throws RemoteException {
                return callInt(TRANSACTION_getConfigGroupId, start());
            }

            @Override
            public int clearCollectedCodes() throws RemoteException {
                return callInt(TRANSACTION_clearCollectedCodes, start());
            }

            @Override
            public boolean isReading() throws RemoteException {
                return callBoolean(TRANSACTION_isReading, start());
            }

            @Override
            public int read() throws RemoteException {
                return callInt(TRANSACTION_read, start());
            }

            @Override
            public void cancelRead() throws RemoteException {
                call(TRANSACTION_cancelRead, start()).recycle();
            }

            @Override
            public int lockTrigger() throws RemoteException {
                return callInt(TRANSACTION_lockTrigger, start());
            }

            @Override
            public int unlockTrigger() throws RemoteException {
                return callInt(TRANSACTION_unlockTrigger, start());
            }

            @Override
            public int sendData(String stringData, int size, int encoding) throws RemoteException {
                Parcel data = start();
                data.writeString(stringData);
                data.writeInt(size);
                data.writeInt(encoding);
                return callInt(TRANSACTION_sendData, data);
            }

            @Override
            public int sendDataWithEditorAction(String stringData) throws RemoteException {
                Parcel data = start();
                data.writeString(stringData);
                return callInt(TRANSACTION_sendDataWithEditorAction, data);
            }

            @Override
            public boolean beginEdit() throws RemoteException {
                return callBoolean(TRANSACTION_beginEdit, start());
            }

            @Override
            public boolean endEdit() throws RemoteException {
                return callBoolean(TRANSACTION_endEdit, start());
            }

            @Override
            public int setParams(List<UpdateParam> params) throws RemoteException {
                Parcel data = start();
                data.writeTypedList(params);
                return callInt(TRANSACTION_setParams, data);
            }

            @Override
            public UpdateParam getParam(String key) throws RemoteException {
                Parcel data = start();
                data.writeString(key);
                Parcel reply = call(TRANSACTION_getParam, data);
                try {
                    return reply.readInt() != 0 ? UpdateParam.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean checkIntParam(String key, int value) throws RemoteException {
                Parcel data = start();
                data.writeString(key);
                data.writeInt(value);
                return callBoolean(TRANSACTION_checkIntParam, data);
            }

            @Override
            public boolean checkStringParam(String key, String value) throws RemoteException {
                Parcel data = start();
                data.writeString(key);
                data.writeString(value);
                return callBoolean(TRANSACTION_checkStringParam, data);
            }

            @Override
            public List<String> checkParams(List<UpdateParam> params) throws RemoteException {
                Parcel data = start();
                data.writeTypedList(params);
                Parcel reply = call(TRANSACTION_checkParams, data);
                try {
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void executeActionAsync(int actionId, String params) throws RemoteException {
                Parcel data = start();
                data.writeInt(actionId);
                data.writeString(params);
                call(TRANSACTION_executeActionAsync, data).recycle();
            }

            @Override
            public boolean isEnabledOcrLicence() throws RemoteException {
                return callBoolean(TRANSACTION_isEnabledOcrLicence, start());
            }
        }
    }
}
