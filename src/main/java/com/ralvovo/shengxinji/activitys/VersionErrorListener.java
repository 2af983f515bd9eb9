/*
 * Turns a failed version request into a toast. The toast shows the HTTP status code when the
 * server answered, and otherwise the error's message. If there is no message, String.valueOf shows
 * the text "null".
 */
package com.ralvovo.shengxinji.activitys;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util.CommonUtils;

/** Shows why the version check failed. */
public class VersionErrorListener implements Response.ErrorListener {
    public final HomeActivity activity;

    public VersionErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String reason = error.networkResponse != null
                ? "HTTP " + error.networkResponse.statusCode
                : String.valueOf(error.getMessage());
        CommonUtils.showToast(activity, "版本检查失败：" + reason);
    }
}
