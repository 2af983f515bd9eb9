package com.norrilin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drarilor.inf.Communication;
import com.drarilor.inf.CommunicationException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

/** The reader library over a link whose module answers with prepared bytes. */
public class ReaderLibraryTest {

  /** A serial link: reads take the module's bytes in order, or time out; writes are kept. */
  static class Link implements Communication {
    final ArrayDeque<Byte> in = new ArrayDeque<>();
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    String addr = "COM1";
    boolean closed;

    Link(byte[]... replies) {
      // All replies join one queue, so the reader sees no boundary between them; each read just
      // takes the next bytes.
      for (byte[] r : replies) for (byte b : r) in.add(b);
    }

    public int Comm_Read(byte[] buf, int off, int len) throws CommunicationException {
      // A read for more bytes than remain queued throws as a timeout and takes none of them, so a
      // reply shorter than the reader expects ends in CommunicationException.
      if (in.size() < len) throw new CommunicationException(ReaderException.ERROR.PORT_OP_EORROR, "Read timeout");
      for (int i = 0; i < len; i++) buf[off + i] = in.poll();
      return len;
    }
    public int Comm_Write(byte[] buf, int off, int len) { out.write(buf, off, len); return len; }
    public String Comm_GetAddr() { return addr; }
    /**
     * Only Communication_mode has a value, 1; every other parameter reads as null.
     */
    public Object Comm_GetParam(String name) { return ParamNames.Communication_mode.equals(name) ? 1 : null; }
    public void Comm_Close() { closed = true; }
    public boolean Comm_Open() { return true; }
    public boolean Comm_SetAddr(Object a) { return true; }
    public void Comm_Clear() {}
    public boolean Comm_SetParam(String name, Object v) { return true; }
    public int Comm_ResetStatistics() { return 0; }
    public int Comm_GetBaudRate() { return 115200; }
    public void Comm_SetBaudRate(int b) {}
    public Object Comm_EventObject() { return null; }
    public void Comm_SetReadTimeout(int ms) {}
    public void Comm_SetWriteTimeout(int ms) {}
  }

  /** 0xAA, the body, then the module's CRC-16 (0x1021 from 0xFFFF) over the body. */
  static byte[] frame(int... body) {
    // The header byte plus two CRC bytes make the frame three bytes longer than the body, so
    // frame(2, 0x44, 0, 1, 2) is 8 bytes.
    byte[] f = new byte[body.length + 3];
    f[0] = (byte) 0xAA;
    int c = 0xFFFF;
    for (int i = 0; i < body.length; i++) {
      f[i + 1] = (byte) body[i];
      // m runs 0x80 down to 0x01, so each body byte enters the register most significant bit
      // first.
      for (int m = 0x80; m != 0; m >>= 1) {
        boolean top = (c & 0x8000) != 0;
        c = ((c << 1) | ((body[i] & m) != 0 ? 1 : 0)) & 0xFFFF;
        // The polynomial is applied only when the bit shifted out of the top was set.
        if (top) c ^= 0x1021;
      }
    }
    // The CRC is stored high byte first.
    f[f.length - 2] = (byte) (c >> 8);
    f[f.length - 1] = (byte) c;
    return f;
  }

  static byte[] bytes(int... v) {
    byte[] b = new byte[v.length];
    for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
    return b;
  }

  @Test public void r902CommandReturnsTheModulesWholeReply() {
    byte[] reply = frame(2, 0x44, 0, 1, 2);
    r902Command cmd = new r902Command();
    cmd.Init(ReaderType.ReaderTypeE.MT100_ONEANTS, new Link(reply));

    assertArrayEquals(reply, cmd.Build_ToOp_Cmds(r902Command.R902CmdCodeE.GetVersion));
  }

  /** SetIP_arm7b sends the new addresses with the MAC and port the board reported. */
  @Test public void r902ReaderSetsTheNetworkAddressesKeepingMacAndPort() throws Exception {
    byte[] settings = bytes(0xAA, 19, 24, 0, 192, 168, 1, 20, 255, 255, 255, 0, 192, 168, 1, 1,
        0, 18, 171, 205, 239, 1, 0x1F, 0x90, 0);
    // Both copies are the same settings reply, one for each time the board's settings are read.
    Link link = new Link(settings, settings);
    R902Reader reader = new R902Reader();
    reader.InitMrdr(ReaderType.ReaderTypeE.MT100_ONEANTS, link);

    assertArrayEquals(new String[] {"192.168.1.20", "255.255.255.0", "192.168.1.1"}, reader.GetIP_arm7b());
    reader.SetIP_arm7b("192.168.2.30", "255.255.0.0", "192.168.2.1");
    byte[] sent = link.out.toByteArray();
    // A 22-byte body frames to 25 bytes, so only the last write is compared; the settings requests
    // come before it.
    assertArrayEquals(frame(20, 23, 192, 168, 2, 30, 255, 255, 0, 0, 192, 168, 2, 1, 0, 18, 171, 205, 239, 1, 0x1F, 0x90),
        Arrays.copyOfRange(sent, sent.length - 25, sent.length));
  }

  /** A single-tag reply without metadata, and a memory reply with it (RSSI only). */
  @Test public void r902RepliesAreSplitIntoTheirFields() throws Exception {
    r902Command cmd = new r902Command();
    r902Command.R902SingleTagInvenInfo tag = cmd.new R902SingleTagInvenInfo(bytes(0, 0, 1, 0x30, 0, 0xE2, 0x80, 0x12, 0x34));
    assertArrayEquals(bytes(0xE2, 0x80), tag.stag.EPC());

    r902Command.R902ReadMemOpRevData mem = cmd.new R902ReadMemOpRevData(bytes(0, 0, 0x10, 0, 1, 0, 0x02, 0xC8, 0xAB, 0xCD));
    assertArrayEquals(bytes(0xAB, 0xCD), mem.ReadData());
  }

  /** Antennas set their bit by number, not by place in the list; GPIO pins 9-16 go in the high bytes. */
  @Test public void r902AntennaAndGpioSettingsSetTheirBits() {
    r902Command cmd = new r902Command();
    // Antenna 1 sets the first byte and antenna 9 the second, though 9 is listed first.
    assertArrayEquals(bytes(1, 1), cmd.new R902AntsUse(new int[] {9, 1}).To_CmdData());
    // Pin 9 is on, so its bit and its enable bit land in the high bytes.
    assertArrayEquals(bytes(1, 0, 1, 0), cmd.new R902GPIO(9, true).To_CmdData());
  }

  /** A module on a named device port, which keeps its baud rate. */
  static ThingMagicReader thingMagicReader() {
    Link link = new Link();
    link.addr = "/dev/ttyS1";
    ThingMagicReader reader = new ThingMagicReader();
    reader.InitMrdr(ReaderType.ReaderTypeE.M5E_NA7_TWOANTS, link);
    return reader;
  }

  /** Two GPIO-switched antennas report antenna 1 and a copy as antenna 2. */
  @Test public void thingMagicReaderReportsBothGpioSwitchedAntennas() throws Exception {
    ThingMagicReader reader = thingMagicReader();
    // The details are set by hand, so no probe of the module is needed.
    reader.hwdtls_ = new HardWareDetector.HardwareDetails();
    reader.hwdtls_.isGpioCants = true;
    reader.hwdtls_.GpioCants = 2;
    for (String list : new String[] {ParamNames.Reader_Radio_PortPowerList, ParamNames.Reader_Perma_Radio_PortPowerList}) {
      // Antenna 2 is given write power 500, so reading back 1800 shows it reports a copy of
      // antenna 1.
      reader.tmReader.paramSet(list, new AntPower[] {new AntPower(1, 2000, 1800), new AntPower(2, 500)});
      AntPower[] powers = (AntPower[]) reader.paramGet(list);
      assertEquals(1, powers[0].antid);
      assertEquals(2, powers[1].antid);
      assertEquals(1800, powers[1].writepower);
    }
  }

  @Test public void thingMagicReaderStartsAsyncReadingWithAMultiPlan() throws Exception {
    ThingMagicReader reader = thingMagicReader();
    reader.paramSet(ParamNames.Reader_Read_Plan,
        new MultiReadPlan(new ReadPlan[] {new SimpleReadPlan(new int[] {1}), new SimpleReadPlan(new int[] {2})}));

    assertEquals(0, reader.AsyncStartReading(0));
    reader.AsyncStopReading();
  }

  /** HRLErrJudge fires on the third error within 60 s of the first. */
  @Test public void errorJudgeCountsFromTheFirstErrorsTime() {
    // A fresh judge holds no errors and does not fire.
    Reader.ErrCntJudge judge = new ThingMagicReader().HRLErrJudge;
    assertFalse(judge.IsTrigger());
    judge.AddErr();
    // Dating the first error 70 s back puts the next error outside its 60 s window.
    judge.dts[0].add(Calendar.SECOND, -70);
    assertFalse(judge.IsTrigger());
    judge.AddErr();
    assertFalse(judge.IsTrigger());
  }

  /** The version probe opens the link; a reply cut short still closes it. */
  @Test public void hardwareProbeClosesTheLinkWhenTheReplyStops() {
    // These five bytes end before the reply does, so a later read runs out and throws.
    Link link = new Link(bytes(0xFF, 20, 0x03, 0, 0));
    try {
      HardWareDetector.GetHwVer(link);
      fail("a cut reply must fail");
    } catch (ReaderException e) {
      assertTrue(link.closed);
    }
  }
}
