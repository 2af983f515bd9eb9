// Stand-in for the Mopria print plug-in's document rendering activity, which no registry serves.
// doMopriaPrint starts it in this app's package with the shared file's content Uri; this stand-in
// only opens the shared document and keeps what it received, so a run or test can see it.
package org.mopria.printplugin;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

public class DocumentRenderingActivity extends Activity {
    public Uri document;
    public long documentSize = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        document = getIntent().getData();
        if (document != null) {
            try {
                InputStream in = getContentResolver().openInputStream(document);
                long size = 0;
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    size += n;
                }
                documentSize = size;
                in.close();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
