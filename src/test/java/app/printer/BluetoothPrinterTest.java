/*
 * Runs BluetoothPrinter.printToNamedDevice under Robolectric against a stubbed printer SDK. The
 * stub's static fields record the printed pages, list the reachable addresses and set the status
 * the printer reports. setUp resets those fields and the toast, enables the adapter and bonds two
 * devices, one at the reachable address. Each test then prints and checks either the recorded
 * pages or the latest toast.
 */
package app.printer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import app.util.CommonUtils;
import com.google.gson.Gson;
import com.ralvovo.shengxinji.utils.print.JsonPrintContent;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import zpSDK.zpSDK.zpBluetoothPrinter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BluetoothPrinterTest {
  /**
   * One head row, one foot row and two body rows. The two body rows produce two pages. Each page
   * repeats the title, head, foot and label around one body row, with each row title joined to its
   * value.
   */
  private static final String JSON = "{\"PageSetup\":{\"Width\":576,\"Height\":400},"
      + "\"PageTitle\":{\"Text\":\"出库单\",\"X\":10,\"Y\":0,\"Level\":3},"
      + "\"HeadTitle\":[\"单号:\"],\"HeadData\":[\"CK001\"],\"HeadSetup\":{\"X\":10,\"Y\":40,\"Level\":2},"
      + "\"BodyTitle\":[\"品名:\",\"数量:\"],\"BodyData\":[[\"苹果\",\"3\"],[\"梨\",\"5\"]],"
      + "\"BodySetup\":{\"X\":10,\"Y\":80,\"Level\":2},"
      + "\"FootTitle\":[\"日期:\"],\"FootData\":[\"2024-3-5\"],\"FootSetup\":{\"X\":10,\"Y\":200,\"Level\":1},"
      + "\"FootLabel\":{\"Text\":\"签收\",\"X\":10,\"Y\":240,\"Level\":1}}";
  private static final String ADDRESS = "00:11:22:33:44:55";

  private final JsonPrintContent content = new Gson().fromJson(JSON, JsonPrintContent.class);
  private BluetoothAdapter adapter;

  @Before public void setUp() {
    // This state is static, so values left by an earlier test would change the recorded pages and
    // the toast that later tests read.
    CommonUtils.toast = null;
    zpBluetoothPrinter.printedPages.clear();
    zpBluetoothPrinter.reachableAddresses.clear();
    zpBluetoothPrinter.reachableAddresses.add(ADDRESS);
    zpBluetoothPrinter.status = 0;
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    adapter = BluetoothAdapter.getDefaultAdapter();
    shadowOf(adapter).setEnabled(true);
    shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(
        device("66:77:88:99:AA:BB", "Other"), device(ADDRESS, "XT423-Label"))));
  }

  private static BluetoothDevice device(String address, String name) {
    BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
    shadowOf(d).setName(name);
    return d;
  }

  private String print(String name) {
    new BluetoothPrinter(RuntimeEnvironment.getApplication()).printToNamedDevice(name, content);
    return ShadowToast.getTextOfLatestToast();
  }

  @Test public void printsOnePageForEachRowToTheBondedDeviceNamed() {
    // The name is passed in lower case while the bonded device's name is mixed case, so the
    // printer matches device names regardless of case.
    print("xt423-label");

    assertEquals(2, zpBluetoothPrinter.printedPages.size());
    zpBluetoothPrinter.Page first = zpBluetoothPrinter.printedPages.get(0);
    assertEquals(ADDRESS, first.address);
    assertEquals(576, first.width);
    assertEquals(Arrays.asList("出库单", "单号:CK001", "品名:苹果", "数量:3", "日期:2024-3-5", "签收"),
        first.texts);
    assertEquals(Arrays.asList("出库单", "单号:CK001", "品名:梨", "数量:5", "日期:2024-3-5", "签收"),
        zpBluetoothPrinter.printedPages.get(1).texts);
  }

  /**
   * Status values -1, 1 and 2 each produce their own toast, and none of them prints a page.
   */
  @Test public void eachPrinterStatusThatBlocksPrintingHasItsMessage() {
    zpBluetoothPrinter.status = -1;
    assertEquals("蓝牙打印机名获取状态异常", print("XT423-Label"));
    zpBluetoothPrinter.status = 1;
    assertEquals("蓝牙打印机缺纸", print("XT423-Label"));
    zpBluetoothPrinter.status = 2;
    assertEquals("蓝牙打印机未合盖", print("XT423-Label"));
    // Status is still 2 at this point, yet the toast is the connection-failure message. So the
    // connection is tried before the status is read.
    zpBluetoothPrinter.reachableAddresses.clear();
    assertEquals("蓝牙打印机连接失败", print("XT423-Label"));
    assertEquals(0, zpBluetoothPrinter.printedPages.size());
  }

  @Test public void noAdapterBluetoothOffOrNoSuchDeviceHasItsMessage() {
    // Each step keeps the earlier conditions and adds a more basic one, so the asserted toasts
    // show which check wins. No adapter beats Bluetooth off, off beats an empty bond list, and an
    // empty list beats an unknown name.
    assertEquals("没有找到名称为 XT500 的蓝牙配对设备", print("XT500"));
    shadowOf(adapter).setBondedDevices(new HashSet<>());
    assertEquals("没有找到蓝牙配对设备", print("XT423-Label"));
    shadowOf(adapter).setEnabled(false);
    assertEquals("请手动开启蓝牙", print("XT423-Label"));
    ShadowBluetoothAdapter.setIsBluetoothSupported(false);
    assertEquals("没有找到蓝牙适配器", print("XT423-Label"));
    assertEquals(0, zpBluetoothPrinter.printedPages.size());
  }
}
