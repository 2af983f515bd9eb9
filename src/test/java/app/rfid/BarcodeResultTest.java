/*
 * Checks that scanned codes from both scanner kinds reach a Handler as messages. BarcodeScanner
 * receives the scan-device broadcast, and SmartScanner binds a smart-kit ScannerService. Every
 * test idles the main looper before reading the received list. The smart-kit Scanner is released
 * after each test so that the next test can bind again.
 */
package app.rfid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.device.ScanDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.smart.kit.service.ScannerService;
import com.smart.sdk.Scanner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BarcodeResultTest {
  private final List<Message> received = new ArrayList<>();

  private final Handler handler = new Handler(Looper.getMainLooper()) {
    @Override public void handleMessage(Message msg) {
      // The message is copied because the looper recycles a delivered message, which clears what
      // and obj before the assertions run.
      received.add(Message.obtain(msg));
    }
  };

  @Test public void scanDeviceCodeReachesTheHandler() {
    Application app = RuntimeEnvironment.getApplication();
    new BarcodeScanner(app, handler);

    ScanDevice.deliver(app, "6901234567892");
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(1, received.size());
    assertEquals(790001, received.get(0).what);
    assertEquals("6901234567892", received.get(0).obj);
  }

  @Test public void scanDeviceBroadcastTakesOnlyTheCountedBytes() {
    Application app = RuntimeEnvironment.getApplication();
    new BarcodeScanner(app, handler);

    // The array holds ten bytes but the length says eight, so both trailing NULs are ignored. The
    // CR LF inside those eight bytes is trimmed, which leaves ABC123.
    app.sendBroadcast(new Intent("scan.rcv.message")
        .putExtra("barocode", "ABC123\r\n\0\0".getBytes()).putExtra("length", 8));
    // The length of 4 exceeds the 3-byte array. This broadcast produces no message, which is why
    // only one message is expected.
    app.sendBroadcast(new Intent("scan.rcv.message")
        .putExtra("barocode", "ABC".getBytes()).putExtra("length", 4));
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(1, received.size());
    assertEquals("ABC123", received.get(0).obj);
  }

  @Test public void smartKitServiceCodeReachesTheHandler() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ScannerService service = startSmartScanner(app);

    // The surrounding spaces are trimmed before the code reaches the handler.
    service.scanner.deliver(" 6901234567892 ");
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(1, received.size());
    assertEquals(790001, received.get(0).what);
    assertEquals("6901234567892", received.get(0).obj);
  }

  @Test public void smartKitServiceIsBoundAgainAfterATimedOutBind() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ComponentName absent = new ComponentName("com.smart.kit", "absent");
    // The unbindable component makes the first SmartScanner's bind fail. Idling two seconds lets
    // that bind time out, and deInit releases the singleton so a second SmartScanner can bind
    // again.
    shadowOf(app).declareComponentUnbindable(absent);
    shadowOf(app).setComponentNameAndServiceForBindService(absent, null);
    new SmartScanner(app, handler);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    Scanner.getInstance().deInit();

    ScannerService service = startSmartScanner(app);
    service.scanner.deliver("6901234567892");
    shadowOf(Looper.getMainLooper()).idle();

    // Only the second scanner delivers a code, so exactly one message arrives.
    assertEquals(1, received.size());
  }

  /** Binds a smart-kit service that answers and starts the app's smart scanner on it. */
  private ScannerService startSmartScanner(Application app) {
    ScannerService service = new ScannerService();
    // Robolectric returns the service's own binder when this component is bound, so SmartScanner's
    // bind succeeds as soon as the looper runs.
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName("com.smart.kit", ScannerService.class.getName()), service.onBind(null));
    new SmartScanner(app, handler);
    shadowOf(Looper.getMainLooper()).idle();
    return service;
  }

  /** The smart-kit scanner and its pool connection are shared by the whole process. */
  @After public void releaseSmartScanner() {
    Scanner.getInstance().deInit();
  }
}
