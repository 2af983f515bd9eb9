/*
 * Puts an r902Command behind the Reader interface. InitMrdr first gives the command object the
 * reader type and transport, then opens it, and DisConnect closes it. The two IP methods go
 * through the same object: the setter reads the current settings first and writes them back with
 * only the address fields replaced. ResetSettings__ is the only unsupported member that returns a
 * value, false, instead of throwing.
 */
package com.norrilin;

import com.drarilor.inf.Communication;
import com.drarilor.inf.CommunicationException;
import com.honeywell.rfidservice.RfidFirmwareUpdateListener;

/**
 * The reader for R902 (MT100) modules, over r902Command. It opens and closes the link and reads
 * and sets the network settings of the board; the tag operations of this module are not
 * implemented and fail with OPFAILED_EORROR "Unsupported".
 */
public class R902Reader extends Reader {

    /**
     * Created with the reader but configured only in InitMrdr. DisConnect and both IP methods use
     * this same instance.
     */
    private final r902Command cmd = new r902Command();
    /**
     * Created once, so every Eobject call returns the same object. Nothing in this class fires
     * events on it.
     */
    private final EventSourceObject eso = new EventSourceObject();

    /**
     * Each call builds a new exception, so every throw carries the stack trace of the place that
     * raised it.
     */
    private static OpFailedException unsupported() {
        return new OpFailedException(ReaderException.ERROR.OPFAILED_EORROR, "Unsupported");
    }

    @Override
    public void InitMrdr(ReaderType.ReaderTypeE type, Communication pcomm) throws ReaderException {
        // Init runs before Open. If Init throws, Open is never reached and the exception passes to
        // the caller.
        cmd.Init(type, pcomm);
        cmd.Open();
    }

    @Override
    public void DisConnect() {
        cmd.Close();
    }

    @Override
    public EventSourceObject Eobject() {
        return eso;
    }

    @Override
    public String[] GetIP_arm7b() throws ReaderException {
        // Returns IP, subnet mask and gateway, in that order. The MAC and port held in the same
        // info object are left out.
        ReaderIpInfo info = cmd.GetUrlAddr();
        return new String[] { info.IP(), info.Subnet(), info.GateWay() };
    }

    @Override
    public void SetIP_arm7b(String ip, String subnet, String gateway) throws ReaderException {
        // Reads the current settings first so that the MAC and port are written back unchanged;
        // only IP, subnet and gateway take the new values. If this read fails, nothing is written.
        ReaderIpInfo info = cmd.GetUrlAddr();
        cmd.SetUrlAddr(new ReaderIpInfo(ip, info.Mac(), subnet, gateway, info.Port()));
    }

    @Override
    public GPioPin[] GpioGet_arm7b() throws CommunicationException {
        // Unlike the other unsupported calls, the two GPIO arm7b methods throw
        // CommunicationException, as their signatures declare, rather than OpFailedException.
        throw new CommunicationException(ReaderException.ERROR.OPFAILED_EORROR, "Unsupported");
    }

    @Override
    public boolean GpioSet_arm7b(GPioPin[] pins) throws CommunicationException {
        throw new CommunicationException(ReaderException.ERROR.OPFAILED_EORROR, "Unsupported");
    }

    @Override
    public void ResetModule_arm7b() throws ReaderException {
        throw unsupported();
    }

    @Override
    public boolean StartTagEvent__() throws ReaderException {
        throw unsupported();
    }

    @Override
    public boolean EndTagEvent__() throws ReaderException {
        throw unsupported();
    }

    @Override
    public void BootApp_() throws ReaderException {
        throw unsupported();
    }

    @Override
    public void GPOSet__(GPioPin[] status) throws ReaderException {
        throw unsupported();
    }

    @Override
    public GPioPin[] GPIGet__() throws ReaderException {
        throw unsupported();
    }

    @Override
    public void FirmwareLoad__(String path, RfidFirmwareUpdateListener listener) throws ReaderException {
        throw unsupported();
    }

    @Override
    public void AsyncStopReading__() throws ReaderException {
        throw unsupported();
    }

    @Override
    public void KillTag__(TagFilter filter, int killPassword) throws ReaderException {
        throw unsupported();
    }

    @Override
    public void LockTag__(TagFilter filter, TagLockAction action) throws ReaderException {
        throw unsupported();
    }

    @Override
    public TagReadData[] read__(long repeat) throws ReaderException {
        throw unsupported();
    }

    @Override
    public void InitTag__(TagFilter filter, TagData data) throws ReaderException {
        throw unsupported();
    }

    @Override
    public void AsyncStartReading__(int op) throws ReaderException {
        throw unsupported();
    }

    @Override
    public <E extends Enum<E>> void WriteTagMemBytes__(TagFilter filter, E bank, int address, byte[] data) throws ReaderException {
        throw unsupported();
    }

    @Override
    public <E extends Enum<E>> byte[] ReadTagMemBytes__(TagFilter filter, E bank, int address, int len) throws ReaderException {
        throw unsupported();
    }

    @Override
    public short[] ReadTagMemWords__(TagFilter filter, Gen2.MemBankE bank, int address, int length) throws ReaderException {
        throw unsupported();
    }

    @Override
    public void WriteTagMemWords__(TagFilter filter, Gen2.MemBankE bank, int address, short[] data) throws ReaderException {
        throw unsupported();
    }

    @Override
    public Custom.CustomResult CustomCmd__(TagFilter filter, Custom.CustomCmdType opcode, Custom.CustomPara para) throws ReaderException {
        throw unsupported();
    }

    @Override
    public boolean ResetSettings__(boolean rfidChipRest) {
        // Reports failure by returning false, whatever rfidChipRest is; it does not throw.
        return false;
    }
}
