/*
 * Stand-in for the ThingMagic reader library (com.thingmagic) as the maker modified it, which
 * com.norrilin.ThingMagicReader adapts; no registry serves it. Only the members the app calls.
 */
package com.thingmagic;

import com.drarilor.inf.Communication;
import com.norrilin.GPioPin;
import com.norrilin.ReaderType;

/** A module on a serial link, with the ARM7 board's GPIO and network settings. */
public class SerialReader extends Reader {
    private String[] ip = new String[] { "", "", "" };

    protected SerialReader(Communication comm, ReaderType.ReaderTypeE type) {
        super(comm, type);
    }

    public GPioPin[] IOGET_Arm() throws ReaderException {
        GpioPin[] pins = gpiGet();
        GPioPin[] out = new GPioPin[pins.length];
        for (int i = 0; i < pins.length; i++)
            out[i] = new GPioPin(pins[i].id, pins[i].high);
        return out;
    }

    public boolean IOSET_Arm(GPioPin[] pins) throws ReaderException {
        GpioPin[] out = new GpioPin[pins.length];
        for (int i = 0; i < pins.length; i++)
            out[i] = new GpioPin(pins[i].ID(), pins[i].High());
        gpoSet(out);
        return true;
    }

    public void ResetModule_arm7b() throws ReaderException {
        ResetSettings__(false);
    }

    public void SetIP(String ip, String mask, String gateway) throws ReaderException {
        this.ip = new String[] { ip, mask, gateway };
    }

    public String[] GetIP() throws ReaderException {
        return ip.clone();
    }
}
