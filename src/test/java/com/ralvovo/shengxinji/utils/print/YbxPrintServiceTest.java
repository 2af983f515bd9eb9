/*
 * Runs ybxPrintService's intent handling directly, with the barcode and content extras the
 * activity puts on its intent, then checks the printed page and the result broadcast. The
 * printed-page list is static, so it is cleared before each test.
 */
package com.ralvovo.shengxinji.utils.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.device.PrinterManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YbxPrintServiceTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before public void setUp() {
    PrinterManager.printedPages.clear();
  }

  // Built as HomeActivity.doPrintWork builds it.
  private void doPrintWork(String report, String codeStr) {
    Intent service = new Intent(app, ybxPrintService.class);
    service.putExtra("barcode", report);
    service.putExtra("content", codeStr);
    // onHandleIntent runs on the test thread, so the print has finished when the call returns and
    // no waiting is needed.
    Robolectric.buildService(ybxPrintService.class, service).create().get().onHandleIntent(service);
  }

  @Test public void printsTheBarcodeAndTextAndBroadcastsTheResult() {
    doPrintWork("6901234567892", "品名: 苹果\r\n数量: 3");

    assertEquals(1, PrinterManager.printedPages.size());
    PrinterManager.Page page = PrinterManager.printedPages.get(0);
    assertEquals(Arrays.asList("6901234567892"), page.barcodes);
    // The content is printed with " \r\n \r\n \r\n" appended, adding three blank lines after the
    // text.
    assertEquals(Arrays.asList("品名: 苹果\r\n数量: 3 \r\n \r\n \r\n"), page.texts);
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    assertEquals(1, sent.size());
    assertEquals("android.prnt.message", sent.get(0).getAction());
    // The -99 default makes a missing "ret" extra fail the check instead of passing as 0.
    assertEquals(0, sent.get(0).getIntExtra("ret", -99));
  }

  /**
   * With empty content nothing reaches the printer and no result is broadcast, not even a failure.
   */
  @Test public void emptyContentPrintsNothing() {
    doPrintWork("6901234567892", "");

    assertTrue(PrinterManager.printedPages.isEmpty());
    assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
  }
}
