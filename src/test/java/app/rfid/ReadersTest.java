package app.rfid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alreno.uhfreaderlib.reader.Tools;
import com.alreno.uhfreaderlib.reader.UhfReader;
import com.rfid.RFIDReaderHelper;
import com.rfid.ReaderConnector;
import com.seuic.uhf.EPC;
import com.seuic.uhf.UHFService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReadersTest {
  private static final Set<String> TWO = new HashSet<>(Arrays.asList("E2001", "E2002"));
  private final Context context = RuntimeEnvironment.getApplication();
  private final Handler handler = new Handler(Looper.getMainLooper());

  @After public void tearDown() {
    UhfReader reader = UhfReader.getInstance();
    if (reader != null) {
      reader.close();
    }
    UhfReader.modulePorts.clear();
    UhfReader.tagsInField.clear();
    UHFService.modulePresent = false;
    UHFService.tagsInField.clear();
    ReaderConnector.modulePorts.clear();
    RFIDReaderHelper.tagsInField.clear();
  }

  // Until RfidController compiles: each reader built and driven as RfidController does.
  @Test public void panelReaderCollectsTheTagsItsInventoryTaskFinds() throws Exception {
    UhfReader.modulePorts.add("/dev/ttysWK2");
    UhfReader.tagsInField.add(Tools.HexString2Bytes("E20010"));
    UhfReader.tagsInField.add(Tools.HexString2Bytes("E20020"));
    PanelRfidReader r = new PanelRfidReader(context, handler);
    assertTrue(r.connected);
    r.tags = new HashSet<>();
    (r.task = r.new InventoryTask()).execute(new Void[0]);
    for (int i = 0; i < 300 && r.tags.size() < 2; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    r.task.cancel(true);
    assertEquals(new HashSet<>(Arrays.asList("E20010", "E20020")), r.tags);
  }

  @Test public void rfidReader2CollectsTheTagsOfAnInventoryRound() {
    ReaderConnector.modulePorts.add("/dev/ttyHSL0");
    RFIDReaderHelper.tagsInField.addAll(TWO);
    RfidReader2 r = new RfidReader2(context, handler);
    assertTrue(r.connected);
    r.inventoryTask.run();
    assertEquals(TWO, r.tags);
  }

  @Test public void seuicReaderPollsTheTagsOfItsInventory() throws Exception {
    UHFService.modulePresent = true;
    UHFService.tagsInField.addAll(TWO);
    SeuicUhfReader r = new SeuicUhfReader(context, handler);
    assertTrue(r.connected);
    r.reader.inventoryStart();
    r.running = true;
    Thread t = new Thread(r.inventoryRunnable);
    t.start();
    Thread.sleep(300);
    r.running = false;
    t.interrupt();
    Set<String> ids = new HashSet<>();
    for (EPC e : r.epcList) {
      ids.add(e.getId());
    }
    assertEquals(TWO, ids);
  }
}
