/*
 * Prints web pages through the platform print framework. Once a WebView finishes loading,
 * onPageFinished shows a toast and passes the view's print adapter to PrintManager under a fixed
 * job name with default attributes. The Context comes from a shared PrintContextHolder.
 */
package app.printer;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.CommonUtils;

/**
 * Uses WebView for print.
 */
public final class PrintWebViewClient extends WebViewClient {
    public final PrintContextHolder holder;

    public PrintWebViewClient(PrintContextHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every URL itself, and each finished load then
        // starts another print job.
        return false;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        CommonUtils.showToast(holder.context, "page finished loading " + url);
        PrintManager manager = (PrintManager) holder.context.getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter adapter = view.createPrintDocumentAdapter();
        manager.print("2131755035 Document", adapter, new PrintAttributes.Builder().build());
    }
}
