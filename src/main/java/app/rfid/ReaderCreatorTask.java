/*
 * Posted by HoneywellRfidReader after a successful connect; asks its manager to create the reader,
 * so manager must already be set.
 */
package app.rfid;

public final class ReaderCreatorTask implements Runnable {
    public final HoneywellRfidReader reader;
    public void run() {
        this.reader.manager.createReader();
    }

    public ReaderCreatorTask(HoneywellRfidReader reader) {
        this.reader = reader;
    }
}
