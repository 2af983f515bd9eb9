// Stand-in for the alreno UHF reader library's NewSendCommendManager (no registry serves it): the
// CommendManager that speaks to a module over a serial port's streams. Like UhfReader it answers
// from the tags and memory a test or run hands UhfReader. Called members only (UhfManager's).
package com.alreno.uhfreaderlib.reader;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class NewSendCommendManager extends UhfReader {
    private int frequency;
    private int workArea;

    public NewSendCommendManager(InputStream in, OutputStream out) {
    }

    public int getFrequency() {
        return frequency;
    }

    @Override public int setFrequency(int region, int minFre, int maxFre) {
        frequency = minFre;
        return 0;
    }

    public int setWorkArea(int area) {
        workArea = area;
        return 0;
    }

    public int unSelectEPC() {
        selectEpc(null);
        return 0;
    }

    public boolean kill6C(byte[] password) {
        return false;
    }

    public List<byte[]> inventoryMulti() {
        return inventoryRealTime();
    }

    public void stopInventoryMulti() {
    }
}
