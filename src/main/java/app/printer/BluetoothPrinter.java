/*
 * Prints JSON-described pages on a bonded Bluetooth printer through the zpBluetoothPrinter SDK.
 * printToNamedDevice first checks the adapter and finds the bonded device whose name matches. It
 * then reconnects and reads the printer status, showing a toast and returning on any failure, and
 * lays out pages only after that. Drawing goes through drawTitle and drawLines, which turn a text
 * level into a text height via HEIGHT_BY_LEVEL. The zpPrinter instance is kept across calls, so
 * each print drops the previous connection before connecting again.
 */
package app.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.ralvovo.shengxinji.utils.print.JsonPrintContent;

import app.util.CommonUtils;
import text.TextHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import printer.PageTitle;

import zpSDK.zpSDK.zpBluetoothPrinter;

public final class BluetoothPrinter {
    /**
     * Created in the constructor and reused by every print call on this instance.
     */
    public zpBluetoothPrinter zpPrinter;
    public final Context context;
    public BluetoothPrinter(Context context)
    {
        this.context = context;
        this.zpPrinter = new zpBluetoothPrinter(context);
    }
    public static final HashMap<Integer,Integer> HEIGHT_BY_LEVEL=new HashMap<>();
    static{
        HEIGHT_BY_LEVEL.put(1,16);
        HEIGHT_BY_LEVEL.put(2,24);
        HEIGHT_BY_LEVEL.put(3,32);
        HEIGHT_BY_LEVEL.put(4,48);
        HEIGHT_BY_LEVEL.put(5,64);
        HEIGHT_BY_LEVEL.put(6,72);
        HEIGHT_BY_LEVEL.put(7,96);
    }
    /**
     * Prints the provided data to the named device.
     */
    public final void printToNamedDevice(String name, JsonPrintContent data) {
        // getDefaultAdapter returns null on a device without Bluetooth, which is why that case is
        // checked first.
        BluetoothAdapter adapter=BluetoothAdapter.getDefaultAdapter();
        // Stays false unless every check below passes and the status is not -1, 1 or 2; while it
        // is false the method returns before drawing anything.
        boolean btReady = false;
        if(adapter==null)
        {
            CommonUtils.showToast(this.context, "没有找到蓝牙适配器");
        }
        else if(!adapter.isEnabled())
        {
            CommonUtils.showToast(this.context, "请手动开启蓝牙");
        }
        else
        {
            Set<BluetoothDevice> devices=adapter.getBondedDevices();
            String address=null;
            if(devices.size()>0)
            {
                for(BluetoothDevice d:devices)
                {
                    // Matching ignores case and the first bonded device with the name wins; a
                    // device whose getName() is null never matches.
                    if(name.equalsIgnoreCase(d.getName()))
                    {
                        address=d.getAddress();
                        break;
                    }
                }
                if(address == null)
                {
                    String msg = TextHelpers.concatThree("没有找到名称为 ", name, " 的蓝牙配对设备");
                    CommonUtils.showToast(this.context, msg);
                }
                else{
                    try
                    {
                        // Drops any connection left from an earlier print; errors are swallowed so
                        // that a printer never connected before still goes on to connect.
                        zpPrinter.disconnect();
                    }
                    catch (Exception ex){}
                    if(zpPrinter.connect(address))
                    {
                        // Reads the status with 900 as the argument; -1, 1 and 2 each block
                        // printing with their own toast, and any other value counts as ready.
                        int status = zpPrinter.GetStatus(900);
                        if (status == -1) {
                            CommonUtils.showToast(this.context, "蓝牙打印机名获取状态异常");
                            btReady = false;
                        }
                        else if (status == 1) {
                            CommonUtils.showToast(this.context, "蓝牙打印机缺纸");
                            btReady = false;
                        }
                        else if (status == 2) {
                            CommonUtils.showToast(this.context, "蓝牙打印机未合盖");
                            btReady = false;
                        }
                        else {
                            btReady = true;
                        }
                    }
                    else
                    {
                        btReady = false;
                        CommonUtils.showToast(this.context, "蓝牙打印机连接失败");
                    }
                }
            }
            else
            {
                CommonUtils.showToast(this.context, "没有找到蓝牙配对设备");
            }
        }
        if(!btReady)
        {
            return;
        }
        try
        {
            ArrayList<ArrayList<String>> rows = data.BodyData;
            // Division by one makes pages equal to the row count, e.g. 3 rows give ceil(3.0 / 1) =
            // 3 pages; with null BodyData it stays 0, so rows.get is never reached.
            int pages = 0;
            if (rows != null) {
                pages = (int) Math.ceil(rows.size() * 1.0 / 1);
            }
            // One body row per page; every page repeats the titles, the head and the foot.
            for (int p = 0; p < pages; p++) {
                // Each page is set up afresh with the same width and height before anything is
                // drawn on it.
                zpPrinter.pageSetup(data.PageSetup.Width, data.PageSetup.Height);
                drawTitle(data.PageTitle);
                drawTitle(data.SubPageTitle);
                drawLines(data.HeadSetup.X, data.HeadSetup.Y, data.HeadSetup.Level, data.HeadTitle, data.HeadData);
                // Only row p is drawn in the body block, so BodyTitle labels the fields of that
                // single row.
                drawLines(data.BodySetup.X, data.BodySetup.Y, data.BodySetup.Level, data.BodyTitle, rows.get(p));
                drawLines(data.FootSetup.X, data.FootSetup.Y, data.FootSetup.Level, data.FootTitle, data.FootData);
                if (data.FootLabel != null) {
                    zpPrinter.drawText(data.FootLabel.X, data.FootLabel.Y, data.FootLabel.Text,
                            HEIGHT_BY_LEVEL.get(data.FootLabel.Level));
                }
                // A throw from any step skips all remaining pages and is reported by toast and
                // debug log.
                zpPrinter.print();
            }
        }
        catch(Exception ex){
            CommonUtils.showToast(this.context, ex.getLocalizedMessage());
            Log.d("ZicoxPrinter", ex.getLocalizedMessage());
        }
    }
    /**
     * A null title, such as an absent SubPageTitle, is skipped, so a page may carry zero, one or
     * two titles.
     */
    private void drawTitle(PageTitle title) {
        if (title != null) {
            zpPrinter.drawText(title.X, title.Y, title.Text, HEIGHT_BY_LEVEL.get(title.Level));
        }
    }
    /**
     * Draws one line per value, each after its title (if any), one text height below the last.
     */
    private void drawLines(int x, int y, int level, ArrayList<Object> titles, ArrayList<String> values) {
        // Missing values draw nothing, while missing or short titles just leave lines without a
        // prefix.
        if (values == null) {
            return;
        }
        int height = HEIGHT_BY_LEVEL.get(level);
        for (int i = 0; i < values.size(); i++) {
            // Titles pair with values by index: titles No: and Qty: with values A1, 5 and x at
            // level 2 give No:A1 at y, Qty:5 at y+24 and x alone at y+48.
            String title = titles != null && i < titles.size() ? String.valueOf(titles.get(i)) : "";
            zpPrinter.drawText(x, y + i * height, title + values.get(i), height);
        }
    }
}
