/*
 * Checks that PrintWebViewClient, once a page has loaded, hands the web view's print adapter to
 * the system PrintManager. The print service is a dynamic proxy that records the first argument,
 * the job name, of each print call. The activity's base context is set to return a PrintManager
 * built on that proxy. The load is run through the WebView shadow's client callbacks, and the main
 * looper is idled so posted work completes.
 */
package app.printer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.IPrintManager;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrintWebViewClientTest {
  @Test public void loadedHtmlIsHandedToThePrintManager() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<String> jobs = new ArrayList<>();
    PrintDocumentAdapter adapter = new PrintDocumentAdapter() {
      @Override public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
          CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {}
      @Override public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
          CancellationSignal cancellationSignal, WriteResultCallback callback) {}
    };
    // Every proxied method returns null; only calls named print are recorded.
    IPrintManager service = (IPrintManager) Proxy.newProxyInstance(IPrintManager.class.getClassLoader(),
        new Class<?>[] {IPrintManager.class}, (proxy, method, args) -> {
          if (method.getName().equals("print")) {
            jobs.add((String) args[0]);
          }
          return null;
        });
    ShadowContextImpl base = Shadow.extract(activity.getBaseContext());
    base.setSystemService(Context.PRINT_SERVICE, new PrintManager(activity, service, 0, 0));

    // As HomeActivity.htmlPrint builds it.
    PrintContextHolder que = new PrintContextHolder(activity);
    WebView printView = new WebView(que.context) {
      // Robolectric's WebView renders nothing and has no print adapter; this one stands for it.
      @Override public PrintDocumentAdapter createPrintDocumentAdapter() {
        return adapter;
      }
    };
    printView.setWebViewClient(new PrintWebViewClient(que));
    // Set up before the load so that loadDataWithBaseURL triggers the client's page-finished
    // callback.
    shadowOf(printView).performSuccessfulPageLoadClientCallbacks();
    printView.loadDataWithBaseURL(null, "<p>出库单 CK001</p>", "text/HTML", "UTF-8", null);
    shadowOf(Looper.getMainLooper()).idle();

    // Exactly one print job must be started, and its name must be this exact string.
    assertEquals(Arrays.asList("2131755035 Document"), jobs);
  }
}
