/*
 * Calls each job the page can ask of the host activity through the bridge object HomeActivity
 * registers as "android", then checks the effect through Robolectric shadows: the URL the web view
 * last loaded (the bridge answers the page with a javascript: call), toasts, dialogs, started
 * services and activities, broadcasts, vibrator patterns, download requests and written files. The
 * static UHFService fields set in start() decide which tags are in the field and what memory they
 * have, so every test sees the same two tags, and removeTheReader() clears them again. Answers
 * queued on the main looper only become visible once loaded() idles it.
 */
package com.ralvovo.shengxinji.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.fendelin.autoid.sdk.SdkStatus;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Ocr;
import com.ralvovo.shengxinji.utils.print.ybxPrintService;

import app.util.AppConfig;
import app.util.OcrTemplateTest;

import com.seuic.uhf.UHFService;

import zpSDK.zpSDK.zpBluetoothPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mopria.printplugin.DocumentRenderingActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The page's jobs, called through the bridge as the page calls them. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
  /**
   * Rebuilt by start() before every test, so no test sees another test's activity or page history.
   */
  private HomeActivity home;
  private HomeActivity.JsBridge bridge;
  private ShadowWebView page;

  /**
   * Two EPCs that differ only in their last byte; the RFID tests accept them in either order.
   */
  private static final String TAG_1 = "E28011700000020A0B0C0D01";
  private static final String TAG_2 = "E28011700000020A0B0C0D02";

  @Before public void start() {
    UHFService.modulePresent = true;
    UHFService.tagsInField.addAll(Arrays.asList(TAG_1, TAG_2));
    // Only TAG_1 gets memory, and only index 3 holds storage (64 bytes), which the tag-memory test
    // writes into and reads back; the null entries leave the other indexes without data.
    UHFService.tagMemory.put(TAG_1, new byte[][] {null, null, null, new byte[64]});
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    page = shadowOf((WebView) home.x5WebView.getView());
    // The cast fails if the object registered under "android" is not a JsBridge.
    bridge = (HomeActivity.JsBridge) page.getJavascriptInterface("android");
  }

  /**
   * These fields are static and outlive the test, so without this reset a later test class would
   * still find the module and both tags.
   */
  @After public void removeTheReader() {
    UHFService.modulePresent = false;
    UHFService.tagsInField.clear();
    UHFService.tagMemory.clear();
  }

  /**
   * Polls every 10 ms, at most 500 times (about 5 s), until the reader's EPC list holds both tags;
   * on timeout it returns quietly, so a slow reader shows up as a failed assertion in the caller.
   */
  private void awaitBothTags() throws InterruptedException {
    for (int i = 0; i < 500 && (home.deviceHelper.seuicReader.epcList == null
        || home.deviceHelper.seuicReader.epcList.size() < 2); i++) {
      Thread.sleep(10);
    }
  }

  /**
   * Goes through dispatchKeyEvent, the path a hardware key takes, so the activity's own key
   * handling runs.
   */
  private void key(int action, int keyCode) {
    home.dispatchKeyEvent(new KeyEvent(action, keyCode));
  }

  /**
   * The main looper is idled before the URL is read; an answer still queued there would otherwise
   * be missed and the previous URL returned.
   */
  private String loaded() {
    ShadowLooper.idleMainLooper();
    return page.getLastLoadedUrl();
  }

  /**
   * Each set replaces the value stored for its key, a removed key reads back as an empty string,
   * other keys stay untouched, and every get answers through afterSqLiteGetItem rather than a
   * return value.
   */
  @Test public void localStorageKeepsOneValuePerKey() {
    bridge.sqLiteSetItem("user", "alice");
    bridge.sqLiteSetItem("shop", "S01");
    bridge.sqLiteGetItem("user");
    assertEquals("JavaScript:afterSqLiteGetItem('alice')", loaded());
    bridge.sqLiteSetItem("user", "bob");
    bridge.sqLiteGetItem("user");
    assertEquals("JavaScript:afterSqLiteGetItem('bob')", loaded());
    bridge.sqLiteRemoveItem("user");
    bridge.sqLiteGetItem("user");
    assertEquals("JavaScript:afterSqLiteGetItem('')", loaded());
    bridge.sqLiteGetItem("shop");
    assertEquals("JavaScript:afterSqLiteGetItem('S01')", loaded());
  }

  /**
   * Before useKeyEvent(true) an ENTER release leaves the page at index.html; afterwards BACK,
   * ENTER and F7 each become a javascript: call named after the key.
   */
  @Test public void hardwareKeysReachThePageOnlyWhenAsked() {
    home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    assertEquals("file:///android_asset/index.html", loaded());
    bridge.useKeyEvent(true);
    home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertEquals("javascript:android_back()", loaded());
    home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    assertEquals("javascript:android_enter()", loaded());
    home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F7));
    assertEquals("javascript:android_f7()", loaded());
  }

  /**
   * With showKeyCode on, a key-down toasts a fixed prefix followed by the key's numeric KeyEvent
   * code.
   */
  @Test public void showKeyCodeToastsTheKey() {
    bridge.showKeyCode(true);
    home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F9));
    ShadowLooper.idleMainLooper();
    assertEquals("键值：" + KeyEvent.KEYCODE_F9, ShadowToast.getTextOfLatestToast());
  }

  /**
   * readClipboard gives an empty string, not null, while nothing has been copied; doTest answers
   * both ways, with a toast from Java and a consoleLog call into the page.
   */
  @Test public void toastClipboardAndDemo() {
    bridge.toast("hello");
    assertEquals("hello", ShadowToast.getTextOfLatestToast());
    assertEquals("", bridge.readClipboard());
    ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(ClipData.newPlainText("t", "copied"));
    assertEquals("copied", bridge.readClipboard());
    bridge.doTest("ping");
    assertEquals("调用了 JAVA 方法：ping", ShadowToast.getTextOfLatestToast());
    assertEquals("JavaScript:consoleLog('调用了 JS 方法：'+'ping')", loaded());
  }

  /**
   * vibrate(on, off, count) repeats the on/off pair count times: 100, 200 and 3 give the six-entry
   * pattern 100, 200, 100, 200, 100, 200.
   */
  @Test public void vibrateRepeatsThePatternSumTimes() {
    bridge.vibrate(100, 200, 3);
    Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
    assertArrayEquals(new long[] {100, 200, 100, 200, 100, 200}, shadowOf(vibrator).getPattern());
  }

  /**
   * The app finishes only after the dialog's positive button is clicked and the looper has run the
   * click's work; showing the dialog alone must not finish it.
   */
  @Test public void closeAppAsksThenFinishes() {
    bridge.closeApp();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertFalse(home.isFinishing());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(home.isFinishing());
  }

  /**
   * With no Bluetooth support reported, openBluetooth must answer with a toast instead of failing.
   */
  @Test public void openBluetoothWithoutAnAdapterSaysSo() {
    org.robolectric.shadows.ShadowBluetoothAdapter.setIsBluetoothSupported(false);
    bridge.openBluetooth();
    assertEquals("没有找到蓝牙适配器", ShadowToast.getTextOfLatestToast());
  }

  /**
   * downloadPic answers "1" once the request is queued; the request keeps the URL and saves under
   * Pictures with a fixed file name. A string with no scheme still gets a non-null answer instead
   * of an exception.
   */
  @Test public void downloadPicQueuesThePicture() {
    assertEquals("1", bridge.downloadPic("http://127.0.0.1/p.jpg"));
    DownloadManager manager = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
    DownloadManager.Request request = shadowOf(manager).getRequest(0);
    assertEquals(Uri.parse("http://127.0.0.1/p.jpg"), shadowOf(request).getUri());
    assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Pictures/shengxinji.jpg"));
    assertNotNull(bridge.downloadPic("no scheme"));
  }

  /**
   * The file is written first because the renderer reads it: the eight bytes of "%PDF-1.4" give a
   * documentSize of 8. The started intent must carry a content URI from the file provider's
   * authority.
   */
  @Test public void doMopriaPrintHandsTheFileToTheRenderingActivity() throws Exception {
    File doc = new File(Environment.getExternalStorageDirectory(), "report.pdf");
    Files.write(doc.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
    bridge.doMopriaPrint(doc.getPath());
    Intent started = shadowOf(home).getNextStartedActivity();
    assertEquals(DocumentRenderingActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("com.test.printer.fileprovider", started.getData().getAuthority());
    DocumentRenderingActivity renderer =
        Robolectric.buildActivity(DocumentRenderingActivity.class, started).setup().get();
    assertEquals(8, renderer.documentSize);
  }

  /**
   * Both writes go to one file named year-month-day.log, the month counted from 1 because
   * Calendar.MONTH starts at 0, with neither part zero-padded.
   */
  @Test public void writeLogfileAppendsToTheDaysLog() throws Exception {
    bridge.writeLogfile("first");
    bridge.writeLogfile("second");
    Calendar now = Calendar.getInstance();
    File log = new File(Environment.getExternalStorageDirectory(), "shengxinji/Log/"
        + now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-"
        + now.get(Calendar.DAY_OF_MONTH) + ".log");
    // The writes may land on another thread, so the file is polled up to 100 times every 20 ms;
    // the lines are then accepted in either order, each ending with a space and its message.
    for (int i = 0; i < 100 && (!log.exists() || Files.readAllLines(log.toPath()).size() < 2); i++) {
      Thread.sleep(20);
    }
    List<String> lines = Files.readAllLines(log.toPath());
    assertEquals(2, lines.size());
    assertTrue(lines.get(0).endsWith(" first") || lines.get(1).endsWith(" first"));
    assertTrue(lines.get(0).endsWith(" second") || lines.get(1).endsWith(" second"));
  }

  /**
   * Only the last two broadcasts are checked, so any sent during start-up do not matter; the add
   * must come before the update.
   */
  @Test public void ocrTemplateIsBroadcastToAddAndUpdate() {
    bridge.useOcrTemplate("invoice", "\\d{8}");
    List<Intent> sent = shadowOf(home.getApplication()).getBroadcastIntents();
    assertEquals("com.honeywell.ocrcfg.TEMPLATE_ADD", sent.get(sent.size() - 2).getAction());
    assertEquals("com.honeywell.ocrcfg.TEMPLATE_UPDATE", sent.get(sent.size() - 1).getAction());
  }

  /**
   * Request code 3333 hands the picked Uri to the web chrome client's pending upload callback,
   * while 2222 sends the file's path to the page through returnFilePath.
   */
  @Test public void pickedFileReachesTheUploadCallbackOrThePage() {
    Uri[][] got = new Uri[1][];
    home.x5WebView.getX5WebChromeClient().uploadMessageArray = value -> got[0] = value;
    Uri picked = Uri.parse("file:///sdcard/a.png");
    home.onActivityResult(3333, android.app.Activity.RESULT_OK, new Intent().setData(picked));
    assertArrayEquals(new Uri[] {picked}, got[0]);
    home.onActivityResult(2222, android.app.Activity.RESULT_OK, new Intent().setData(picked));
    assertEquals("JavaScript:returnFilePath('/sdcard/a.png')", loaded());
  }

  @Test public void pickedDownloadWithAPathIdReachesThePage() {
    ResolveInfo downloads = new ResolveInfo();
    downloads.providerInfo = new ProviderInfo();
    downloads.providerInfo.authority = "com.android.providers.downloads.documents";
    // Registering a provider with the downloads authority lets a lookup of document providers find
    // it, so the picked Uri is handled as a document from that provider.
    shadowOf(home.getPackageManager())
        .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
    // The document id "raw:/sdcard/Download/a.pdf" must come out as "/sdcard/Download/a.pdf", the
    // part after the "raw:" prefix.
    Uri picked = DocumentsContract.buildDocumentUri(downloads.providerInfo.authority,
        "raw:/sdcard/Download/a.pdf");
    home.onActivityResult(2222, android.app.Activity.RESULT_OK, new Intent().setData(picked));
    assertEquals("JavaScript:returnFilePath('/sdcard/Download/a.pdf')", loaded());
  }

  /**
   * After the bridge call, reading the scanner's Ocr config back must succeed and carry the new
   * format string.
   */
  @Test public void ocrTemplateOnTheScanServiceChangesItsFormat() {
    OcrTemplateTest.registerScanService();

    bridge.useOcrTemplate_fendelin("NNNN-NN");

    Ocr now = new Ocr();
    assertEquals(SdkStatus.SUCCESS, AppConfig.fendelinScanner.getConfig(now));
    assertEquals("NNNN-NN", now.ocrStringFormat.format);
  }

  /**
   * doPrintWork starts the print service with the barcode and content as extras. Afterwards,
   * malformed JSON given to PrintJson and PrintJsonArray must not end in the success toast.
   */
  @Test public void printWorkStartsThePrintServiceAndBadJsonIsReported() {
    bridge.doPrintWork("6901234567892", "line 1\nline 2");
    Intent service;
    do { // the first started services are the readers'
      service = shadowOf(home).getNextStartedService();
    } while (service.getComponent() == null
        || !service.getComponent().getClassName().equals(ybxPrintService.class.getName()));
    assertEquals("6901234567892", service.getStringExtra("barcode"));
    assertEquals("line 1\nline 2", service.getStringExtra("content"));

    bridge.PrintJson("XT423", "{\"PageSetup\": [");
    assertFalse("发送到打印机".equals(ShadowToast.getTextOfLatestToast()));
    bridge.PrintJsonArray("XT423", "[{");
    assertFalse("发送到打印机".equals(ShadowToast.getTextOfLatestToast()));
  }

  /**
   * Mode 1 with F4: holding the key reads, and releasing it reports a single tag, either of the
   * two, through sweepRFIDCall.
   */
  @Test public void triggerKeyHeldReportsTheFirstTag() throws Exception {
    bridge.setRfidParam(1, KeyEvent.KEYCODE_F4, 20);
    key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F4);
    awaitBothTags();
    key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F4);
    assertTrue(loaded().matches("JavaScript:sweepRFIDCall\\('E28011700000020A0B0C0D0[12]'\\)"));
  }

  /**
   * Mode 0 toggles: the first press starts reading and its release leaves the page alone, while
   * the second press stops and reports every tag joined by ";" in either order. openRfid followed
   * by stopRfid reports tags the same way.
   */
  @Test public void triggerKeyTogglesAndOpenStopReportAllTags() throws Exception {
    bridge.setRfidParam(0, KeyEvent.KEYCODE_F4, 20);
    key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F4);
    awaitBothTags();
    key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F4);
    assertEquals("file:///android_asset/index.html", loaded());
    key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F4);
    String toggled = loaded();
    assertTrue(toggled.equals("JavaScript:sweepRFIDCall('" + TAG_1 + ";" + TAG_2 + "')")
        || toggled.equals("JavaScript:sweepRFIDCall('" + TAG_2 + ";" + TAG_1 + "')"));

    bridge.openRfid();
    awaitBothTags();
    bridge.stopRfid();
    assertTrue(loaded().startsWith("JavaScript:sweepRFIDCall('E2801170"));
  }

  /**
   * writeTagData and readTagData answer through page calls, the _SH variants by their return
   * value: "0" for an EPC not in the field and "1" on success. The length passed to readTagData_SH
   * is the UTF-8 byte count of the text, 6 for these two characters.
   */
  @Test public void tagMemoryIsWrittenAndReadBack() {
    bridge.writeTagData(TAG_1, "0A0B0C0D", false);
    assertEquals("JavaScript:writeTagDataCall('true')", loaded());
    bridge.readTagData(TAG_1, 4, false);
    assertEquals("JavaScript:readTagDataCall('0A0B0C0D')", loaded());
    assertEquals("0", bridge.writeTagData_SH("E28011700000020A0B0C0D99", "0A0B", false));
    assertEquals("1", bridge.writeTagData_SH(TAG_1, "仓库", true));
    assertEquals("仓库", bridge.readTagData_SH(TAG_1, "仓库".getBytes(StandardCharsets.UTF_8).length, true));
  }

  /**
   * The bridge is given the printer name in lower case while the bonded device's name differs only
   * in case; status 0 and a reachable address make the printer accept pages.
   */
  @Test public void labelsPrintToTheBondedPrinterOnePagePerRow() {
    shadowOf(home.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    shadowOf(adapter).setEnabled(true);
    android.bluetooth.BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
    shadowOf(printer).setName("XT423-Label");
    shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
    zpBluetoothPrinter.reachableAddresses.add("00:11:22:33:44:55");
    zpBluetoothPrinter.printedPages.clear();
    zpBluetoothPrinter.status = 0;

    // One page setup with two BodyData rows must print two pages, each joining the body title with
    // that row's value.
    bridge.PrintJsonArray("xt423-label", "[{\"PageSetup\":{\"Width\":576,\"Height\":400},"
        + "\"PageTitle\":{\"Text\":\"出库单\",\"X\":10,\"Y\":0,\"Level\":3},"
        + "\"BodyTitle\":[\"品名:\"],\"BodyData\":[[\"苹果\"],[\"梨\"]],"
        + "\"HeadSetup\":{\"X\":10,\"Y\":40,\"Level\":2},\"BodySetup\":{\"X\":10,\"Y\":80,\"Level\":2},"
        + "\"FootSetup\":{\"X\":10,\"Y\":200,\"Level\":1}}]");

    // The latest toast is the assertion message, so a wrong page count also shows what the bridge
    // reported.
    assertEquals(ShadowToast.getTextOfLatestToast(), 2, zpBluetoothPrinter.printedPages.size());
    assertTrue(zpBluetoothPrinter.printedPages.get(0).texts.contains("品名:苹果"));
    assertTrue(zpBluetoothPrinter.printedPages.get(1).texts.contains("品名:梨"));
  }
}
