package app.rfid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alreno.uhfreaderlib.reader.Tools;
import com.alreno.uhfreaderlib.reader.UhfReader;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UhfInitializerTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Handler handler = new Handler(Looper.getMainLooper());
  private File uhfSwitch;

  @Before public void setUp() throws Exception {
    uhfSwitch = File.createTempFile("set_uhf", null);
    UhfInitializer.uhfSwitchPath = uhfSwitch.getPath();
    UhfReader.tagsInField.add(Tools.HexString2Bytes("E20000000000000000000001"));
    UhfReader.tagsInField.add(Tools.HexString2Bytes("E20000000000000000000002"));
  }

  @After public void tearDown() {
    UhfReader reader = UhfReader.getInstance();
    if (reader != null) {
      reader.close();
    }
    UhfReader.modulePorts.clear();
    UhfReader.tagsInField.clear();
    uhfSwitch.delete();
  }

  @Test public void switchesTheModuleOnAndInventoriesItsTags() throws Exception {
    UhfReader.modulePorts.add("/dev/ttyS2");
    context.getSharedPreferences("power", 0).edit().putInt("value", 20).commit();

    UhfInitializer magic = new UhfInitializer(context, handler);

    assertTrue(magic.connected);
    assertEquals("1", new String(Files.readAllBytes(uhfSwitch.toPath())));
    assertEquals(20, magic.reader.outputPower);
    Thread loop = new Thread(magic.new InventoryLoop());
    loop.start();
    Thread.sleep(200);
    loop.interrupt();
    loop.join(1000);
    assertFalse(loop.isAlive());
    assertEquals(new HashSet<>(Arrays.asList("E20000000000000000000001", "E20000000000000000000002")), magic.tags);
  }

  @Test public void withoutAModuleOnItsPortTheReaderIsNotConnected() {
    UhfReader.modulePorts.add("/dev/ttysWK2");

    assertFalse(new UhfInitializer(context, handler).connected);
  }
}
