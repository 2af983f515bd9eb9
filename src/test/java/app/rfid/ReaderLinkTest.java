/*
 * Exercises three transports: classic Bluetooth through BlueTooth_C, Bluetooth LE through
 * BlueTooth4_C, and TCP through NetPort. The Bluetooth tests run against Robolectric's shadow
 * adapter and device for one fixed address. They feed bytes or GATT callbacks in by hand and check
 * what the link class returns. The TCP test opens a real loopback server socket. Each test builds
 * its own link object, so the only state shared between tests is the shadow device's list of GATT
 * clients.
 */
package app.rfid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.drarilor.imp.NetPort;
import com.honeywell.HoneyCMDHelper;
import com.miderix.api.cls.BlueTooth4_C;
import com.miderix.api.cls.BlueTooth_C;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The reader links: classic Bluetooth, Bluetooth LE and TCP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReaderLinkTest {
  /**
   * The address is in uppercase because BluetoothAdapter.getRemoteDevice rejects lowercase hex
   * digits, which the first test relies on.
   */
  private static final String MAC = "00:11:22:AA:BB:CC";
  private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

  /** The GATT client made last for the device. */
  private BluetoothGatt gatt() {
    // Each connectGatt on the shadow device appends a client to this list, so the last entry
    // belongs to the most recent connect or reconnect.
    List<BluetoothGatt> gatts = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts();
    return gatts.get(gatts.size() - 1);
  }

  @Test public void aMacInLowercaseFailsTheConnectInsteadOfThrowing() {
    // Both classes must report the rejected address as -1 instead of letting getRemoteDevice's
    // IllegalArgumentException escape.
    assertEquals(-1, new BlueTooth_C(adapter).ConnectBth("00:11:22:aa:bb:cc"));
    assertEquals(-1, new BlueTooth4_C(adapter, RuntimeEnvironment.getApplication()).ConnectBth("00:11:22:aa:bb:cc", false));
  }

  /** Without a length, the bytes waiting are read into the room left after the offset. */
  @Test public void waitingBytesFillTheBufferFromTheOffset() throws Exception {
    BlueTooth_C bt = new BlueTooth_C(adapter);
    assertEquals(0, bt.ConnectBth(MAC));
    shadowOf(bt.bthSocket).getInputStreamFeeder().write(new byte[] {1, 2, 3, 4});
    byte[] data = new byte[4];

    // Four bytes wait, the offset is 2 and the length 0, so the room left is 4 - 2 = 2. Only bytes
    // 1 and 2 are copied into data[2] and data[3], the call returns that count, and data[0] and
    // data[1] keep their zeros.
    assertEquals(2, bt.RevdBth(data, 2, 0));
    assertArrayEquals(new byte[] {0, 0, 1, 2}, data);
  }

  /** A late answer to an earlier read is not taken as the answer to the next one. */
  @Test public void aCharacteristicReadReturnsItsOwnAnswer() {
    BlueTooth4_C bt = new BlueTooth4_C(adapter, RuntimeEnvironment.getApplication());
    assertEquals(0, bt.ConnectBth(MAC, false));
    BluetoothGatt gatt = gatt();
    BluetoothGattService service = new BluetoothGattService(HoneyCMDHelper.UUID_BATTERY_SEVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(HoneyCMDHelper.UUID_BATTERY_LEVEL,
        BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
    service.addCharacteristic(level);
    shadowOf(gatt).addDiscoverableService(service);
    gatt.discoverServices();
    // The first answer carries 40 and arrives before any read is asked for. The value is then
    // changed to 41, so the assertion can tell whether readCharacteristic waited for its own
    // callback or reused the earlier one.
    level.setValue(new byte[] {40});
    shadowOf(gatt).getGattCallback().onCharacteristicRead(gatt, level, BluetoothGatt.GATT_SUCCESS);
    level.setValue(new byte[] {41});

    // A single-element list of 41 means the early callback with 40 was passed over and the value
    // came from the read this call started.
    assertEquals(Collections.singletonList((byte) 41), bt.readCharacteristic(service.getUuid(), level.getUuid()));
  }

  /** After the link dropped, the callback has closed its GATT client; ReConnect uses a new one. */
  @Test public void reConnectAfterTheLinkDroppedUsesAnOpenGattClient() {
    BlueTooth4_C bt = new BlueTooth4_C(adapter, RuntimeEnvironment.getApplication());
    assertEquals(0, bt.ConnectBth(MAC, false));
    // Status 0 is GATT_SUCCESS; the change to STATE_DISCONNECTED is what reports the dropped link
    // to BlueTooth4_C's callback.
    shadowOf(adapter.getRemoteDevice(MAC)).simulateGattConnectionChange(0, BluetoothProfile.STATE_DISCONNECTED);

    assertEquals(0, bt.ReConnect());
    // gatt() picks the newest client, so this shows that ReConnect made a fresh connectGatt rather
    // than reusing the closed client.
    assertFalse(shadowOf(gatt()).isClosed());
  }

  @Test public void sendBytesSendsFromTheOffset() throws Exception {
    // Port 0 lets the OS pick a free port, which is read back through getLocalPort.
    try (ServerSocket server = new ServerSocket(0)) {
      NetPort port = new NetPort("127.0.0.1", server.getLocalPort());
      // The peer must receive only the bytes from index 2 on, {3, 4}, so nothing before the offset
      // may be sent.
      port.sendBytes(2, new byte[] {1, 2, 3, 4}, 2, 1000);
      // accept can come after sendBytes because the kernel completes the handshake on the
      // listening socket's backlog, and the sent bytes wait in the receive buffer.
      try (Socket peer = server.accept()) {
        byte[] got = new byte[2];
        // readFully blocks until both bytes arrive, so a short send ends in EOFException or a hang
        // rather than a pass.
        new DataInputStream(peer.getInputStream()).readFully(got);
        assertArrayEquals(new byte[] {3, 4}, got);
      }
      port.shutdown();
    }
  }
}
