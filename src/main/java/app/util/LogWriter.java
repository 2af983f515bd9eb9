package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/** Appends one time-stamped line to a log file, making its folders when they are missing. */
public class LogWriter implements Runnable {
    public final String path;
    public final String content;

    public LogWriter(String path, String content) {
        this.path = path;
        this.content = content;
    }

    @Override
    public void run() {
        File file = new File(path);
        File folder = file.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(CommonUtils.getDateTimeString() + " " + content + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
