/*
 * Holds a mutable Context that PrintWebViewClient reads for toasts and the print service.
 */
package app.printer;

import android.content.Context;

public final class PrintContextHolder {
    public Context context;

    public PrintContextHolder(Context context) {
        this.context = context;
    }
}
