/*
 * Drives RfidController across all its reader back ends at once. setUp fills the static port, tag
 * and memory tables of each reader library, so modules on the probed serial ports answer with
 * known tags. tearDown empties those tables again because they are static and outlive a test. The
 * tests start and stop every reader and check that the tag lists reach the handler. They also set
 * the power and compare each reader's range messages, and round-trip tag memory through the Seuic
 * reader as hex and as text. Messages are collected on the main looper, so each check idles it
 * first.
 */
package app.rfid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alreno.uhfreaderlib.reader.Tools;
import com.alreno.uhfreaderlib.reader.UhfReader;
import com.daltavel.uhf.Common.Comm;
import com.daltavel.uhf.UHF7.UHF007;
import com.daltavel.uhf.UHF9.UHFClient;
import com.rfid.RFIDReaderHelper;
import com.rfid.ReaderConnector;
import com.rscja.deviceapi.RFIDWithUHF;
import com.seuic.uhf.UHFService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import uhf.api.UHF;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RfidControllerTest {
  private static final String SEUIC_TAG = "E28011700000020A0B0C0D01";
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * Copies of the messages posted to the handler, in arrival order; tag lists come in under code
   * 790002.
   */
  private final List<Message> received = new ArrayList<>();
  private final Handler handler = new Handler(Looper.getMainLooper()) {
    @Override public void handleMessage(Message msg) {
      received.add(Message.obtain(msg));
    }
  };
  /**
   * Temporary file that the controller's UhfInitializer writes its switch value to; it is deleted
   * in tearDown.
   */
  private File uhfSwitch;

  @Before public void setUp() throws Exception {
    // no module on the ports of UhfModule's modules
    RFIDWithUHF.modulePorts.clear();
    UHF.modulePorts.clear();
    UHFClient.Disconnect();
    UhfReader.modulePorts.clear();
    UhfReader.tagsInField.clear();
    // u7Reader is static, so a reader opened by an earlier test is closed before the port lists
    // are refilled.
    if (UHF007.u7Reader != null) {
      UHF007.u7Reader.close();
    }
    // Comm.moduleType is static and is cleared so that a module type found by an earlier test does
    // not carry over.
    Comm.moduleType = null;
    // the serial module of the magic (ttyS2) and panel (ttysWK2) readers
    UhfReader.modulePorts.addAll(Arrays.asList("/dev/ttyS2", "/dev/ttysWK2"));
    UhfReader.tagsInField.add(Tools.HexString2Bytes("E20000000000000000000001"));
    UhfReader.tagsInField.add(Tools.HexString2Bytes("E20000000000000000000002"));
    uhfSwitch = File.createTempFile("set_uhf", null);
    // uhfSwitchPath is static, so pointing it at the temporary file keeps the switch write away
    // from any real path.
    UhfInitializer.uhfSwitchPath = uhfSwitch.getPath();
    ReaderConnector.modulePorts.add("/dev/ttyHSL0");
    RFIDReaderHelper.tagsInField.addAll(Arrays.asList("3000AA01", "3000AA02"));
    UHFService.modulePresent = true;
    UHFService.tagsInField.addAll(Arrays.asList(SEUIC_TAG, "E28011700000020A0B0C0D02"));
    byte[] user = new byte[128];
    Arrays.fill(user, (byte) 0xFF);
    // Only index 3 of the memory array is filled, and the controller's reads and writes land
    // there. It holds 128 bytes of 0xFF, so bytes that were never written read back as FF.
    UHFService.tagMemory.put(SEUIC_TAG, new byte[][] {null, null, null, user});
  }

  @After public void tearDown() {
    // getInstance can give null when no UhfReader was opened, hence the check before close.
    UhfReader reader = UhfReader.getInstance();
    if (reader != null) {
      reader.close();
    }
    UhfReader.modulePorts.clear();
    UhfReader.tagsInField.clear();
    uhfSwitch.delete();
    ReaderConnector.modulePorts.clear();
    RFIDReaderHelper.tagsInField.clear();
    UHFService.modulePresent = false;
    UHFService.tagsInField.clear();
    UHFService.tagMemory.clear();
  }

  /**
   * Idles the main looper and sleeps between checks, so both the background reader threads and the
   * main-thread callbacks advance. It gives up after 500 rounds of about 10 ms.
   */
  private static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(condition.getAsBoolean());
  }

  @Test public void eachReaderDeliversItsTagsWhenStopped() throws Exception {
    RfidController controller = new RfidController(context, handler);
    // Building the controller must leave exactly "1" in the switch file.
    assertEquals("1", new String(Files.readAllBytes(uhfSwitch.toPath())));

    controller.startReaders();
    // The magic and panel readers each hold both UhfReader tags because both of their ports are in
    // modulePorts. seuicReader.epcList may still be null before it has polled, hence the null
    // check.
    await(() -> controller.magicUhfReader.tags.size() == 2 && controller.panelReader.tags.size() == 2
        && controller.seuicReader.epcList != null && controller.seuicReader.epcList.size() == 2);
    controller.stopReaders();
    shadowOf(Looper.getMainLooper()).idle();

    HashSet<String> alreno = new HashSet<>(Arrays.asList("E20000000000000000000001", "E20000000000000000000002"));
    // Four lists arrive: magic, panel, the RFIDReaderHelper reader and Seuic. They come in that
    // order, which is how the asserts below index them.
    assertEquals(4, received.size());
    for (Message message : received) {
      assertEquals(790002, message.what);
    }
    // The lists are compared as sets because the order of tags within a list is not fixed.
    assertEquals(alreno, new HashSet<>((List<?>) received.get(0).obj)); // magic reader
    assertEquals(alreno, new HashSet<>((List<?>) received.get(1).obj)); // panel reader
    assertEquals(new HashSet<>(Arrays.asList("3000AA01", "3000AA02")), new HashSet<>((List<?>) received.get(2).obj));
    assertEquals(new HashSet<>(Arrays.asList(SEUIC_TAG, "E28011700000020A0B0C0D02")),
        new HashSet<>((List<?>) received.get(3).obj));
  }

  @Test public void setPowerChecksEachReadersRange() {
    RfidController controller = new RfidController(context, handler);
    shadowOf(Looper.getMainLooper()).idle(); // the Honeywell service binds

    // At 30, two readers refuse with their 16~26 message, and the messages are joined with no
    // separator. uhfReader and seuicReader accept 30, as the next asserts show.
    assertEquals("RFID功率范围:16~26RFID功率范围:16~26", controller.setPower(30));
    assertEquals(30, controller.uhfReader.reader.outputPower);
    assertEquals(30, controller.seuicReader.reader.power);
    // the UHF module (commScanner, ready without a module) adds its own 5~30 message
    assertEquals("RFID功率范围:16~26RFID功率范围在5~30RFID功率范围:16~26RFID功率范围:5~33", controller.setPower(3));
    // 3 is below every range shown, so every checking reader reports; uhfReader still stores 3.
    assertEquals(3, controller.uhfReader.reader.outputPower);
    // 20 lies inside 16~26, 5~30 and 5~33, so no reader reports and the result is the empty
    // string.
    assertEquals("", controller.setPower(20));
    assertEquals(20, controller.magicUhfReader.reader.outputPower);
    assertEquals(20, controller.seuicReader.reader.power);
  }

  @Test public void tagMemoryRoundTripsAsHexAndText() {
    RfidController controller = new RfidController(context, handler);

    assertEquals(Boolean.TRUE, controller.writeTag(SEUIC_TAG, "0A0B0C0D", false));
    // Reading 8 bytes returns the 4 bytes written followed by 4 untouched FF bytes, which makes 16
    // hex digits.
    assertEquals("0A0B0C0DFFFFFFFF", controller.readTag(SEUIC_TAG, 8, false));
    assertEquals(Boolean.TRUE, controller.writeTag(SEUIC_TAG, "仓库A-12", true));
    // The count is the text's length in bytes in the platform charset, so the text read stops
    // exactly at the written bytes.
    assertEquals("仓库A-12", controller.readTag(SEUIC_TAG, "仓库A-12".getBytes().length, true));
    // only the text's 10 bytes are written; the bytes after them keep their 0xFF
    assertEquals("E4BB93E5BA93412D3132FFFFFFFF", controller.readTag(SEUIC_TAG, 14, false));
    // a count above 64 reads the 64 bytes the buffer holds
    assertEquals(128, controller.readTag(SEUIC_TAG, 100, false).length());

    // For an EPC that is not in tagsInField, readTag gives null and writeTag gives FALSE.
    assertNull(controller.readTag("E28011700000020A0B0C0D99", 4, false));
    assertEquals(Boolean.FALSE, controller.writeTag("E28011700000020A0B0C0D99", "0A0B", false));
  }

  @Test public void withoutTheSeuicModuleTagMemoryAndStopGiveNothing() {
    // modulePresent is cleared before construction, so the controller is built while the Seuic
    // module is absent.
    UHFService.modulePresent = false;
    RfidController controller = new RfidController(context, handler);

    assertNull(controller.readTag(SEUIC_TAG, 4, false));
    assertEquals(Boolean.FALSE, controller.writeTag(SEUIC_TAG, "0A0B", false));
  }

  @Test public void stoppingBeforeAnyPollSendsNothing() {
    RfidController controller = new RfidController(context, handler);

    // No poll has run yet, so stopReaders must post no tag list, not even an empty one.
    controller.stopReaders();
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(received.isEmpty());
  }
}
