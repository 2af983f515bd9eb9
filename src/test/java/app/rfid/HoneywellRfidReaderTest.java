package app.rfid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.daltavel.api.cls.Reader;
import com.honeywell.rfidservice.Common;
import com.honeywell.rfidservice.RfidService;
import com.honeywell.rfidservice.rfid.FreqHopTable;
import com.honeywell.rfidservice.rfid.Region;
import com.honeywell.rfidservice.rfid.RfidReaderException;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HoneywellRfidReaderTest {
  private static final String EPC1 = "E2801170200002A1B2C30001";
  private static final String EPC2 = "E2801170200002A1B2C30002";

  private RfidController controller;
  private HoneywellRfidReader honeywell;

  /** Waits up to five seconds for a background thread of the service to get there. */
  private static void await(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
    // 500 rounds of 10 ms give the five seconds, and each round runs the main looper because the
    // service's callbacks are posted there.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(what, done.getAsBoolean());
  }

  /**
   * A serial-port device, the module holding two tags, and the app's
   * RfidService answering the bind; then RfidController builds the reader.
   */
  @Before public void connect() throws InterruptedException {
    // Common picks serial mode from the device when it first loads; it decides once per
    // sandbox, so the choice is also set in case an earlier test loaded it.
    ShadowBuild.setDevice("EDA51K-0R");
    Common.devType = Common.DEVICE_TYPE_SILION_SERIAL;
    Reader.tags.clear();
    Reader.addTag(EPC1, new byte[12], new byte[64]);
    Reader.addTag(EPC2, new byte[12], new byte[64]);
    Application app = RuntimeEnvironment.getApplication();
    // What an earlier setRegion stored: the service hands it to the module when the reader is made.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putInt("__regionId", Region.getIndex(Region.Korea)).putString("__freqs", "917300,917900").commit();
    // The service is built through Robolectric so its onCreate has run before onBind hands out the
    // binder.
    RfidService service = Robolectric.buildService(RfidService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, RfidService.class), service.onBind(new Intent(app, RfidService.class)));

    controller = new RfidController(app, new Handler(Looper.getMainLooper()));
    honeywell = controller.honeywellReader;
    // Idling delivers the bind and sets the manager, but the serial module opens on a service
    // thread, so that step is awaited.
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(honeywell.manager);
    await("serial module opened", () -> honeywell.manager.readerAvailable());
    // The reader only exists after tasks posted in the next 1.5 s of looper time have run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    assertNotNull(honeywell.reader);
  }

  @Test public void startAndStopReadCollectTheModulesTags() throws InterruptedException {
    honeywell.startRead();
    await("both tags read", () -> honeywell.seenTags.size() == 2);
    honeywell.stopRead();

    assertEquals(new HashSet<>(Arrays.asList(EPC1, EPC2)), honeywell.seenTags);
  }

  /** RfidController.setPower: the power reaches the module; out of range gives the reader's message. */
  @Test public void controllerSetsTheModulePowerAndReportsItsRange() throws Exception {
    // A power of 20 is stored on the module as 2000, which is 100 times the value.
    assertEquals("", controller.setPower(20));
    assertEquals(2000, honeywell.reader.getAntennaPower()[0].readPower);
    // 40 is above 30, so the reader's range message is returned and the write power stays at the
    // 2000 from the call before.
    assertTrue(controller.setPower(40).endsWith("RFID功率范围:5~30"));
    assertEquals(2000, honeywell.reader.getAntennaPower()[0].writePower);
  }

  @Test public void storedRegionAndFrequenciesReachTheModuleWhenTheReaderIsMade() throws Exception {
    // Region and frequencies come from the preferences written in connect, because this test calls
    // no setRegion.
    assertEquals(Region.Korea, honeywell.reader.getRegion());
    assertArrayEquals(new int[] {917300, 917900}, honeywell.reader.getFreqHopTable());
  }

  /** Region setting: the module gets the mapped region and its hop table; the region reads back. */
  @Test public void regionSetsTheModuleRegionAndHopTable() throws Exception {
    honeywell.reader.setRegion(Region.Korea);

    assertEquals(Region.Korea, honeywell.reader.getRegion());
    assertArrayEquals(FreqHopTable.get(Region.Korea), honeywell.reader.getFreqHopTable());

    // Brazil shares the NA module region; the chosen country still reads back.
    honeywell.reader.setRegion("Brazil");
    assertEquals(Region.Brazil, honeywell.reader.getRegion());
  }

  /** Memory access addresses one tag by its EPC; the filter is cleared for the next inventory. */
  @Test public void tagMemoryIsWrittenAndReadOnTheTagWithThatEpc() throws Exception {
    // "CAFE0001" is four bytes, which is two words, the count read back below.
    honeywell.reader.writeTagData(EPC2, 3, 0, null, "CAFE0001");

    // The value comes back in lowercase hex, and EPC1's same words stay zero, so only the tag with
    // EPC2 was written.
    assertEquals("cafe0001", honeywell.reader.readTagData(EPC2, 3, 0, 2, null));
    assertEquals("00000000", honeywell.reader.readTagData(EPC1, 3, 0, 2, null));
    // The inventory still finds both tags, so the EPC filter used for the access was not left in
    // place.
    assertEquals(2, honeywell.reader.syncRead(100).length);

    try {
      // A value that is not hex must throw instead of returning as if it had been written.
      honeywell.reader.writeTagData(EPC2, 3, 0, null, "not hex");
      fail("a write that never reached the tag reported success");
    } catch (RfidReaderException expected) {
    }
  }

  /** Auto-reconnect on the serial module keeps the module's address to reconnect to. */
  @Test public void autoReconnectCanBeEnabledOnTheSerialModule() {
    honeywell.manager.setAutoReconnect(true);

    // The module must still report itself available after auto-reconnect is turned on.
    assertTrue(honeywell.manager.readerAvailable());
  }
}
