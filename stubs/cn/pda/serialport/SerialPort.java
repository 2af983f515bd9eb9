// Stand-in for the cn.pda serial port library (no registry serves it): a numbered serial port of
// the device and its power rails. A port opens when a test or run has put it in ports, with the
// bytes it gives to read; what is written to it is kept. Called members only.
package cn.pda.serialport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SerialPort {
    /** The ports that exist, with the bytes each gives to read. */
    public static final Map<Integer, byte[]> ports = new HashMap<>();
    /** The power rails switched on. */
    public static final Set<String> railsOn = new HashSet<>();

    private final InputStream input;
    public final ByteArrayOutputStream written = new ByteArrayOutputStream();

    public SerialPort(int port, int baudRate, int flags) throws SecurityException, IOException {
        byte[] incoming = ports.get(port);
        if (incoming == null) {
            throw new IOException("no serial port " + port);
        }
        input = new ByteArrayInputStream(incoming);
    }

    public InputStream getInputStream() {
        return input;
    }

    public OutputStream getOutputStream() {
        return written;
    }

    public void close(int port) {
    }

    public void power_3v3on() {
        railsOn.add("3v3");
    }

    public void power3v3off() {
        railsOn.remove("3v3");
    }

    public void power_5Von() {
        railsOn.add("5v");
    }

    public void power_5Voff() {
        railsOn.remove("5v");
    }

    public void scaner_poweron() {
        railsOn.add("scaner");
    }

    public void scaner_poweroff() {
        railsOn.remove("scaner");
    }

    public void psam_poweron() {
        railsOn.add("psam");
    }

    public void psam_poweroff() {
        railsOn.remove("psam");
    }

    public void rfid_poweron() {
        railsOn.add("rfid");
    }

    public void rfid_poweroff() {
        railsOn.remove("rfid");
    }
}
