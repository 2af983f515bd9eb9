/*
 * Checks that an AuxiliaryReader built with the app context and a handler turns broadcast scan
 * results into handler messages. An OCR broadcast and a barcode broadcast are sent and the main
 * looper is drained. The messages that arrived are then compared by code and payload, in the order
 * the broadcasts went out.
 */
package app.rfid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OcrResultTest {
  private final List<Message> received = new ArrayList<>();

  private final Handler handler = new Handler(Looper.getMainLooper()) {
    @Override public void handleMessage(Message msg) {
      // Message.obtain(msg) copies the message because the looper recycles the original after
      // handleMessage returns, which would clear what and obj before the asserts read them.
      received.add(Message.obtain(msg));
    }
  };

  @Test public void ocrAndBarcodeBroadcastsReachTheHandler() {
    // The instance is not kept; the asserts rely on it having registered for both broadcasts while
    // it was being built.
    new AuxiliaryReader(RuntimeEnvironment.getApplication(), handler);

    RuntimeEnvironment.getApplication().sendBroadcast(
        new Intent("com.honeywell.ocrresult").putExtra("result", "OCR TEXT 42"));
    RuntimeEnvironment.getApplication().sendBroadcast(
        new Intent("com.zebra.scan").putExtra("com.symbol.datawedge.data_string", "6901234567892"));
    // Robolectric delivers broadcasts on the main looper, so nothing reaches the handler until the
    // looper is idled.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(2, received.size());
    assertEquals(790003, received.get(0).what);
    assertEquals("OCR TEXT 42", received.get(0).obj);
    assertEquals(790001, received.get(1).what);
    assertEquals("6901234567892", received.get(1).obj);
  }
}
