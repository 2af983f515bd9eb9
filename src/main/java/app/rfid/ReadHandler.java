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
            String text = new StringBuilder().append("读取出现异常：").append(e.getMessage()).toString();
            Log.d("uhf_module", text);
        }

        Comm.opeT = Comm.operateType.nullOperate;
    }
}
