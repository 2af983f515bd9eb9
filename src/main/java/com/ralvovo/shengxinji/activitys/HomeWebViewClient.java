/*
 * Loads every URL the page navigates to inside the same web view and returns true, so the link
 * never leaves the app. The activity and bridge passed to the constructor are only stored.
 */
package com.ralvovo.shengxinji.activitys;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** Keeps the page's links in the app's web view. */
public class HomeWebViewClient extends WebViewClient {
    public final HomeActivity activity;
    public final HomeActivity.JsBridge jsBridge;

    public HomeWebViewClient(HomeActivity activity, HomeActivity.JsBridge jsBridge) {
        this.activity = activity;
        this.jsBridge = jsBridge;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
