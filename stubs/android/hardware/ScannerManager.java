// Stand-in for the manager of the device's "scanner" system service (a vendor addition to
// android.hardware that no registry serves), which com.smart.sdk.Scanner uses when
// getSystemService("scanner") returns one. It stores the settings it is given, tells its listeners
// when the scanner opens or closes, and passes the codes a test or run hands it (deliver) to them
// while the scanner is open. Called members only.
package android.hardware;

import java.util.ArrayList;
import java.util.List;

public class ScannerManager {
    public final List<onScannerEventListener> listeners = new ArrayList<>();
    public boolean opened;
    public int scanResultMode;
    public boolean continuousScan;
    public boolean scanKeyEnabled;
    public boolean vibratorEnabled;
    public boolean soundEnabled;
    public String prefix = "";
    public String suffix = "";
    public boolean enterKey;
    public String charset;
    public boolean scanning;

    public void registerScannerEventListener(onScannerEventListener listener) {
        listeners.add(listener);
    }

    public void unregisterScannerEventListener(onScannerEventListener listener) {
        listeners.remove(listener);
    }

    public void setScanResultMode(int mode) {
        scanResultMode = mode;
    }

    public void open() {
        opened = true;
        for (onScannerEventListener listener : new ArrayList<>(listeners)) {
            listener.onScannerOpen();
        }
    }

    public void close() {
        opened = false;
        for (onScannerEventListener listener : new ArrayList<>(listeners)) {
            listener.onScannerClose();
        }
    }

    public void continuousScan(boolean enabled) {
        continuousScan = enabled;
    }

    public void enableScanKey(boolean enabled) {
        scanKeyEnabled = enabled;
    }

    public void enableVibrator(boolean enabled) {
        vibratorEnabled = enabled;
    }

    public void enableSound(boolean enabled) {
        soundEnabled = enabled;
    }

    public void addPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void addSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void addEnterKey(boolean enabled) {
        enterKey = enabled;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void scan(boolean enabled) {
        scanning = enabled;
    }

    /** A code read by the scanner: passed to the listeners, with prefix and suffix, while open. */
    public void deliver(String code) {
        if (!opened) {
            return;
        }
        for (onScannerEventListener listener : new ArrayList<>(listeners)) {
            listener.onBarcodeEvent(prefix + code + suffix);
        }
    }
}
