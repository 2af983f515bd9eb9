/*
 * Tests UhfModule and the static Comm layer it drives for three module families: UHF006, UHF007
 * and UHF009. Each family is reached through the static port, tag and memory tables of its
 * library. noModuleAnswers runs before and after every test to empty those tables and reset Comm's
 * fields, so only the ports a test adds will answer. inventoryAndSetPower builds a UhfModule and
 * waits until its read handler is installed as Comm.mRWLHandler. It then scans until the handler's
 * last tag list matches, stops, and sets the power. The remaining tests call the module helpers
 * directly, and runMain steps the main looper one task at a time because callbacks arrive there.
 */
package app.rfid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alreno.uhfreaderlib.reader.Tools;
import com.alreno.uhfreaderlib.reader.UhfReader;
import com.dallatix.UHF.UhfManager;
import com.daltavel.uhf.Common.Comm;
import com.daltavel.uhf.Common.InventoryBuffer;
import com.daltavel.uhf.UHF5.UHF5helper.ReaderHelper;
import com.daltavel.uhf.UHF6.BaseTabFragmentActivity;
import com.daltavel.uhf.UHF6.UHF006;
import com.daltavel.uhf.UHF7.EPC;
import com.daltavel.uhf.UHF7.UHF007;
import com.daltavel.uhf.UHF9.UHF009;
import com.daltavel.uhf.UHF9.UHFClient;
import com.rscja.deviceapi.RFIDWithUHF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import uhf.api.UHF;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UhfModuleTest {
  private static final String EPC1 = "E28011606000020D1C2A3B4C";
  private static final String EPC2 = "300833B2DDD9014000000001";

  /**
   * Each tag list delivered under code 790002 is stored as a copy, so later changes to the sent
   * list cannot alter what was recorded.
   */
  private final List<List<String>> tagLists = new ArrayList<>();

  private final Handler handler = new Handler(Looper.getMainLooper()) {
    @Override public void handleMessage(Message msg) {
      if (msg.what == 790002) {
        tagLists.add(new ArrayList<>((List<String>) msg.obj));
      }
    }
  };

  /**
   * It runs both before and after each test, so statics touched by one test never reach the next,
   * whatever order the tests run in.
   */
  @Before @After public void noModuleAnswers() {
    RFIDWithUHF.modulePorts.clear();
    RFIDWithUHF.tagsInField.clear();
    UhfReader.modulePorts.clear();
    UhfReader.tagsInField.clear();
    if (UHF007.u7Reader != null) {
      UHF007.u7Reader.close();
    }
    UHF.modulePorts.clear();
    UHF.tagsInField.clear();
    UHFClient.Disconnect();
    Comm.moduleType = null;
    // Comm's fields go back to the default port, no tag filter, repeated sound and no pending
    // operation.
    Comm.COM = Comm.DEFAULT_COM;
    Comm.mCheckTag = "";
    Comm.repeatSound = true;
    Comm.opeT = Comm.operateType.nullOperate;
  }

  @Test public void uhf006ReadsTagsAndTakesThePower() {
    RFIDWithUHF.modulePorts.add(Comm.DEFAULT_COM);
    RFIDWithUHF.tagsInField.addAll(Arrays.asList(EPC1, EPC2));

    inventoryAndSetPower(Comm.uhfType.UHF006);

    // The helper passes 20 - 5 to setAntPower, and the module must then report 20.
    assertEquals(20, RFIDWithUHF.getInstance().getPower());
  }

  @Test public void uhf007ReadsTagsAndTakesThePower() {
    UhfReader.modulePorts.add(Comm.DEFAULT_COM);
    UhfReader.tagsInField.add(Tools.HexString2Bytes(EPC1));
    UhfReader.tagsInField.add(Tools.HexString2Bytes(EPC2));

    inventoryAndSetPower(Comm.uhfType.UHF007);

    assertEquals(20, UhfReader.getInstance().outputPower);
  }

  @Test public void uhf009ReadsTagsAndTakesThePower() {
    UHF.modulePorts.add(Comm.DEFAULT_COM);
    UHF.tagsInField.addAll(Arrays.asList(EPC1, EPC2));

    inventoryAndSetPower(Comm.uhfType.UHF009);

    assertEquals(20, UHF.power);
  }

  @Test public void uhf007CountsANewEpcOnce() {
    List<EPC> list = new ArrayList<>();
    UHF007.addToList(list, EPC1);
    UHF007.addToList(list, EPC2);
    // The second EPC is new to the list, so its entry starts with a count of 1.
    assertEquals(1, list.get(1).getCount());
  }

  @Test public void uhf007ListsEachEpcOnceUnderItsEpc() {
    // The static buffer is replaced with a fresh one so counts from other tests cannot mix in;
    // addToList also records into it.
    InventoryBuffer buffer = ReaderHelper.m_curInventoryBuffer = new InventoryBuffer();
    List<EPC> list = new ArrayList<>();
    UHF007.addToList(list, EPC1);
    UHF007.addToList(list, EPC1);
    assertEquals(1, buffer.lsTagList.size());
    // dtIndexMap gives the EPC's row in lsTagList. The second add raises that row's nReadCount to
    // 2 instead of adding a row.
    assertEquals(2, buffer.lsTagList.get(buffer.dtIndexMap.get(EPC1)).nReadCount);
  }

  @Test public void readOfNoTagFailsInCharacterMode() {
    RFIDWithUHF.modulePorts.add(Comm.DEFAULT_COM);
    Comm.baseTabFragment = new BaseTabFragmentActivity();
    // Comm.baseTabFragment must be set and have its reader initialised before uhf6readOp is
    // called.
    Comm.baseTabFragment.initUHF();
    // No tag is in the field, so the read must return the text "read fail" instead of throwing.
    assertEquals("read fail", new UHF006().uhf6readOp(0, 3, "2", "0", 1));

    UhfReader.modulePorts.add(Comm.DEFAULT_COM);
    UHF007 uhf7 = new UHF007();
    // UHF7Connect must succeed on the added port before uhf7readOp is called.
    assertTrue(uhf7.UHF7Connect());
    assertEquals("read fail", uhf7.uhf7readOp(0, 3, "2", "0", 2));
  }

  @Test public void uhf006ReaderOutlivesTheTabThatOpenedAnother() {
    RFIDWithUHF.modulePorts.add(Comm.DEFAULT_COM);
    ActivityController<BaseTabFragmentActivity> first = Robolectric.buildActivity(BaseTabFragmentActivity.class).create();
    first.get().initUHF();
    ActivityController<BaseTabFragmentActivity> second = Robolectric.buildActivity(BaseTabFragmentActivity.class).create();
    // The tab that opened the reader is destroyed while a second tab is still alive. The static
    // mReader must still accept setPower afterwards.
    first.destroy();
    assertTrue(BaseTabFragmentActivity.mReader.setPower(20));
    second.destroy();
  }

  @Test public void uhf009FailedReadSaysReadFail() {
    UHF.modulePorts.add(Comm.DEFAULT_COM);
    // UHF9readTag needs a handler in Comm.mRWLHandler even when only its return value is checked.
    Comm.mRWLHandler = new Handler(Looper.getMainLooper());
    // UHF009 reports the failure as "Read fail", with a capital R, unlike the "read fail" of
    // UHF006 and UHF007.
    assertEquals("Read fail", new UHF009().UHF9readTag(0, 3, "2", "0", 0));
  }

  @Test public void uhf009ByteReadHandsOnTheBytes() {
    UHF.modulePorts.add(Comm.DEFAULT_COM);
    UHF.tagsInField.add(EPC1);
    // Index 3 holds the hex string that the read at bank 3 returns.
    UHF.tagMemory.put(EPC1, new String[]{null, null, null, "41424344"});
    List<Bundle> sent = new ArrayList<>();
    Comm.mRWLHandler = new Handler(Looper.getMainLooper()) {
      @Override public void handleMessage(Message msg) {
        sent.add(msg.getData());
      }
    };
    // readOpe_byte asks for the result as raw bytes. The bundle's "readData" must hold the four
    // bytes decoded from "41424344".
    Comm.opeT = Comm.operateType.readOpe_byte;
    new UHF009().UHF9readTag(0, 3, "2", "0", 0);
    // The result is posted to the handler rather than returned, so the test waits for it on the
    // main looper.
    assertTrue(runMain(() -> !sent.isEmpty()));
    assertArrayEquals(new byte[]{0x41, 0x42, 0x43, 0x44}, sent.get(0).getByteArray("readData"));
  }

  @Test public void uhf009LocksTwiceWithTheSameFilter() {
    UHF.modulePorts.add(Comm.DEFAULT_COM);
    UHF.tagsInField.add(EPC1);
    // The memory banks are empty; the lock only needs the tag to be present, a password and the
    // filter in Comm.mCheckTag.
    UHF.tagMemory.put(EPC1, new String[4]);
    Comm.strPwd = "00000000";
    Comm.mCheckTag = EPC1;
    UHF009 uhf9 = new UHF009();
    assertTrue(uhf9.UHF9lockOp(0, 3, 0));
    // A second lock with the filter left unchanged must succeed like the first.
    assertTrue(uhf9.UHF9lockOp(0, 3, 0));
  }

  @Test public void uhfManagerWithoutItsPortIsNull() {
    // No port was added, so getInstance must give null rather than an instance.
    assertNull(UhfManager.getInstance());
  }

  /** Builds, starts, stops and sets the power of the module as RfidController does. */
  private void inventoryAndSetPower(Comm.uhfType expected) {
    UhfModule module = new UhfModule(RuntimeEnvironment.getApplication(), handler);
    // The result is not asserted here; ready and moduleType are checked next, which fails if
    // construction did not finish on the main looper.
    runMain(() -> Comm.mRWLHandler == module.readHandler);
    assertTrue(module.ready);
    assertSame(expected, Comm.moduleType);

    // started is set by hand, and the scan is begun through Comm directly, taking the wake lock
    // first.
    module.started = true;
    Comm.Awl.WakeLock();
    Comm.startScan();
    // Only the latest list counts because earlier deliveries may hold part of the set; the order
    // within it is ignored.
    assertTrue("tags reach the handler", runMain(() -> !tagLists.isEmpty()
        && new HashSet<>(tagLists.get(tagLists.size() - 1)).equals(new HashSet<>(Arrays.asList(EPC1, EPC2)))));
    module.stop();
    // After stop the main looper must drain to idle, which cannot happen while the scan keeps
    // posting.
    assertTrue("the scan stops", runMain(() -> shadowOf(Looper.getMainLooper()).isIdle()));

    // The operation type is set before setAntPower; 20 - 5 sends 15, and the callers then expect
    // the module to report 20.
    Comm.opeT = Comm.operateType.setPower;
    Comm.setAntPower(20 - 5, 0, 0, 0);
  }

  /** Runs the main looper's tasks until done holds, for at most 5 s. */
  private static boolean runMain(BooleanSupplier done) {
    long end = System.currentTimeMillis() + 5000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        return false;
      }
      // When the looper is idle, sleep 5 ms so background threads can post; otherwise run one task
      // and check done again between tasks.
      if (shadowOf(Looper.getMainLooper()).isIdle()) {
        try {
          Thread.sleep(5);
        } catch (InterruptedException e) {
          // An interrupt ends the wait as a failure.
          return false;
        }
      } else {
        shadowOf(Looper.getMainLooper()).runOneTask();
      }
    }
    return true;
  }
}
