// Stand-in for the com.rfid reader library's ReaderConnector (no registry serves it): opens the
// serial port of a UHF module. A port connects when a test or run has listed it in modulePorts.
// Called members only.
package com.rfid;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class ReaderConnector {
    /** The serial ports where a module answers. */
    public static final Set<String> modulePorts = new HashSet<>();

    public boolean connectCom(String port, int baudRate, Context context) {
        return modulePorts.contains(port);
    }
}
