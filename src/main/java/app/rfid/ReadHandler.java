/*
 * Handles read-result messages for the UHF module and, after every message, resets the shared Comm
 * operation type to nullOperate, even when reading the bundle throws.
 */
package app.rfid;

import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.daltavel.uhf.Common.Comm;

public final class ReadHandler extends Handler {
    @Override
    public final void handleMessage(Message message) {
        try {
            BaseBundle data = message.getData();
            if (Comm.opeT == Comm.operateType.readOpe) {
                data.getString("readData");
            }
        } catch (Exception e) {
            Log.d("uhf_module", "读取出现异常：" + e.getMessage());
        }

        Comm.opeT = Comm.operateType.nullOperate;
    }
}
