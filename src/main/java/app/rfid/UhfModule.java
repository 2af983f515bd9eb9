/*
 * Sets up a UHF module through the static Comm facade and gathers the EPCs it reports into one
 * growing set sent to the caller's Handler. The constructor fills Comm's shared state, connects,
 * and installs connectHandler and inventoryHandler as Comm's callbacks. On a successful connect
 * message, connectHandler also installs readHandler for read results. Each inventory message with
 * what 2 or 3 merges Comm.lsTagList into _tags and sends the whole set as a list with what 790002.
 * stop tears the module down only when started is true.
 */
package app.rfid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralvovo.shengxinji.R;
import com.daltavel.uhf.Common.Comm;
import com.daltavel.uhf.Common.InventoryBuffer;
import com.daltavel.uhf.UHF1.UHF1Application;
import com.daltavel.uhf.UHF1.UHF1Function.AndroidWakeLock;
import com.daltavel.uhf.UHF1.UHF1Function.SPconfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class UhfModule {
    @SuppressLint({"HandlerLeak"})
    public ReadHandler readHandler;
    public Context context;
    public Handler handler;
    public ArrayList<String> tagList;
    public boolean started;
    /**
     * Never cleared here, so each message reports every EPC seen since construction.
     */
    public HashSet<String> _tags;
    public boolean ready;

    public UhfModule(Context context, Handler handler) {
        this._tags = new HashSet();
        this.started = false;
        this.ready = false;
        // connectHandler and inventoryHandler are field initializers, so they already exist when
        // the constructor body runs; their no-argument Handler constructors bind to the current
        // thread's Looper, which the constructing thread must have.
        this.readHandler = new ReadHandler();

        this.context = context;
        this.handler = handler;

        try {
            Comm.repeatSound = true;
            Comm.app = new UHF1Application();
            Comm.spConfig = new SPconfig(this.context);
            Comm.context = this.context;

            // 初始化声音池
            SoundPool soundPool = new SoundPool(10, 1, 5);
            Comm.soundPool = soundPool;
            soundPool.load(this.context, R.raw.beep51, 1);

            // 初始化唤醒锁
            Comm.Awl = new AndroidWakeLock((PowerManager) this.context.getSystemService("power"));
            Comm.checkDevice();
            Comm.initWireless(Comm.app);

            // Installed before connecting so the connect result can reach connectHandler.
            Comm.connecthandler = connectHandler;
            // A known module type uses ConnectModule, otherwise the generic Connect.
            if (Comm.moduleType != null) {
                Comm.ConnectModule();
            } else {
                Comm.Connect();
            }

            Comm.mInventoryHandler = inventoryHandler;
            ready = true;
        } catch (Throwable e) {
            // Any Throwable during setup leaves ready false; Comm fields assigned before the
            // failure stay assigned.
            ready = false;
        }
    }

    @SuppressLint({"HandlerLeak"})
    public Handler connectHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            String tag;
            String text;
            try {
                // A missing Msg entry makes toString throw, which the catch below logs; a
                // non-empty Msg counts as success and routes read results to readHandler.
                if (!TextUtils.isEmpty(message.getData().get("Msg").toString())) {
                    Comm.mRWLHandler = readHandler;
                    tag = "uhf_module";
                    text = "模块初始化成功！";
                } else {
                    tag = "uhf_module";
                    text = "模块初始化失败！";
                }

                Log.d(tag, text);
            } catch (Exception e) {
                text = "消息连接失败：" + e.getMessage();
                Log.d("uhf_module", text);
            }

        }
    };

    @SuppressLint({"HandlerLeak"})
    public Handler inventoryHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            try {
                int what = message.what;
                if (what == 2 || what == 3) {
                    ArrayList tags = new ArrayList();
                    // Iterates a copy of Comm.lsTagList; an empty list ends the message here
                    // without sending anything.
                    tags.addAll(Comm.lsTagList);
                    if (tags.size() < 1) {
                        return;
                    }

                    Iterator iterator = tags.iterator();

                    // Collect each EPC once, without spaces
                    while (iterator.hasNext()) {
                        InventoryBuffer.InventoryTagMap tagMap = (InventoryBuffer.InventoryTagMap) iterator.next();
                        if (tagMap.strEPC != null && !tagMap.strEPC.trim().equals("")) {
                            // EPCs are trimmed and stripped of inner spaces, so " E2 00 11 " is
                            // stored as E20011; blank EPCs were skipped by the check above.
                            if (!_tags.contains(tagMap.strEPC.trim().replace(" ", ""))) {
                                _tags.add(tagMap.strEPC.trim().replace(" ", ""));
                            }
                        }
                    }

                    if (_tags.size() == 0) {
                        return;
                    }

                    Handler target = handler;
                    if (target != null) {
                        Message result = Message.obtain();
                        result.what = 790002;
                        int index = 0;
                        Iterator epcIterator = _tags.iterator();
                        // The same list object is reused, cleared and refilled for each message,
                        // so a receiver that keeps the reference sees its contents replaced.
                        if (tagList == null) {
                            tagList = new ArrayList();
                        } else {
                            tagList.clear();
                        }

                        // Copies every element of _tags in the set's iteration order, not the
                        // order the tags were read.
                        while (index < _tags.size()) {
                            String epc = (String) epcIterator.next();
                            tagList.add(epc);
                            ++index;
                        }

                        result.obj = tagList;
                        // Sent only when a handler exists; otherwise _tags still grows.
                        handler.sendMessage(result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    public final void stop() {
        if (started) {
            // Cleans Comm, releases the wake lock, stops scanning and cleans again, in that order;
            // clearing started makes a second stop do nothing.
            Comm.clean();
            Comm.Awl.ReleaseWakeLock();
            Comm.stopScan();
            Comm.clean();
            started = false;
        }
    }
}
