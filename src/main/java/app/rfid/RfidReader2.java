/*
 * Connects to a UHF RFID reader on a fixed serial port and collects every EPC it reports. The
 * constructor first enables power to the port through sysfs files chosen by device model and waits
 * 150 ms. It then connects through the shared ReaderConnector; only a successful connection sets
 * connected and registers TagObserver. Tags arrive asynchronously in TagObserver, which adds each
 * new EPC to tags and signals AppConfig. InventoryLoop reruns a real-time inventory every two
 * seconds on workHandler.
 */
package app.rfid;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.rfid.RFIDReaderHelper;
import com.rfid.ReaderConnector;
import com.rfid.rxobserver.RXObserver;
import com.rfid.rxobserver.bean.RXInventoryTag;

import app.util.AppConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.HashSet;

public final class RfidReader2 {
    /**
     * Static, so all instances share one connector.
     */
    public static ReaderConnector connector = new ReaderConnector();
    public RFIDReaderHelper reader;
    public boolean connected = false;
    public final Context context;
    public final Handler handler;
    public volatile HashSet<String> tags = new HashSet();
    public RfidReader2.TagObserver observer = new RfidReader2.TagObserver();
    /**
     * Field initializers run before the constructor body, and a no-argument Handler binds to the
     * current thread's Looper, so the object must be built on a thread that has one.
     */
    public Handler workHandler = new Handler();
    public RfidReader2.InventoryLoop inventoryTask = new RfidReader2.InventoryLoop();

    public RfidReader2(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        // Default warning, logged for an invalid parameter; a security exception replaces it,
        // while a failed connect or any other exception returns without this log.
        String msg = "请先配置";
        try {
            // Models whose name contains sq52 use the OTG pull-down file, all others the UART and
            // USB switch files.
            if (Build.MODEL.contains("sq52")) {
                enableOtg();
            } else {
                enableUsbPower();
            }

            SystemClock.sleep(150L);
            // A false return leaves connected false and reader null.
            if (!connector.connectCom("/dev/ttyHSL0", 115200, context)) {
                return;
            }
            Log.i("k", "connectCom: success");
            reader = RFIDReaderHelper.getDefaultHelper();
            connected = true;
            reader.registerObserver(observer);
            return;
        } catch (SecurityException e) {
            msg = "该串口号没有读写权限";
        } catch (InvalidParameterException e) {
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Log.w("k", msg);
    }

    public static void enableOtg() {
        FileOutputStream fos = null;

        try {
            // Failures to open or write the file are only printed; the constructor carries on and
            // tries to connect anyway.
            fos = new FileOutputStream("/sys/devices/soc/78db000.usb/dpdm_pulldown_enable");
            fos.write("otgenable".getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    public static void enableUsbPower() {
        String syspath_53_gpio = "/sys/devices/soc/c170000.serial/pogo_uart";
        String syspath_usb_control = "/sys/devices/virtual/Usb_switch/usbswitch/function_otg_en";
        FileOutputStream uartCtl = null;
        FileOutputStream usbCtl = null;
        try {
            Log.i("ubx", "set53GPIOcEnabled: " + true);
            // Writes 1 to the UART control file, then 2 to the USB switch file; if the first write
            // fails the second is skipped.
            uartCtl = new FileOutputStream(syspath_53_gpio);
            uartCtl.write("1".getBytes());
            usbCtl = new FileOutputStream(syspath_usb_control);
            usbCtl.write("2".getBytes());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (uartCtl != null) {
                try {
                    uartCtl.close();
                    // usbCtl can only be open if uartCtl was, so closing it inside this check
                    // still reaches both streams.
                    if (usbCtl != null) {
                        usbCtl.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final class TagObserver extends RXObserver {
        @Override
        public final void onInventoryTag(RXInventoryTag tag) {
            Log.v("k", "epc:" + tag.strEPC);
            String epc = tag.strEPC;
            // Locks tags, so code reading the set should hold the same lock; AppConfig is
            // signalled only the first time an EPC is seen, and repeat reads of the same tag do
            // nothing.
            synchronized (tags) {
                if (!tags.contains(epc)) {
                    tags.add(epc);
                    AppConfig.onTagUpdate(context);
                }
            }
        }
    }

    public final class InventoryLoop implements Runnable {
        @Override
        public final void run() {
            // Removing pending posts of this runnable first keeps only one round scheduled, even
            // if run is also posted from elsewhere.
            workHandler.removeCallbacks(this);
            byte address = -1;
            byte repeatCount = 1;
            // Starts a round on the reader; tags found are delivered later to TagObserver, not
            // returned here.
            reader.realTimeInventory(address, repeatCount);
            // Run another inventory round in two seconds
            workHandler.postDelayed(this, 2000L);
        }
    }
}
