/*
 * Handles the parsed answer of the version check. A status other than success shows the server's
 * message. Otherwise the offered padversion is compared with the installed versionName. Only a
 * strictly newer version opens a dialog; its confirm button queues a download of padadress through
 * DownloadManager, and cancel does nothing.
 */
package com.ralvovo.shengxinji.activitys;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.android.volley.Response;
import com.ralvovo.shengxinji.httpBean.VersionDataMode;
import com.ralvovo.shengxinji.httpBean.VersionMode;

import app.util.CommonUtils;

/** Acts on the version check's answer: offers and downloads a newer version, else says the app is current. */
public class VersionResponseListener implements Response.Listener<VersionMode> {
    public static final String SUCCESS = "success";

    public final HomeActivity activity;

    public VersionResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(VersionMode response) {
        // The match ignores case, so "Success" also passes. A null status fails the check, so the
        // server's message is shown.
        if (!SUCCESS.equalsIgnoreCase(response.getStatus())) {
            CommonUtils.showToast(activity, response.getMessage());
            return;
        }
        VersionDataMode data = response.getData();
        // A missing data block ends here, and so does an offered version that is equal to or older
        // than the installed one; both show the up-to-date toast.
        if (data == null || compareVersions(data.getPadversion(), currentVersion()) <= 0) {
            CommonUtils.showToast(activity, "已是最新版本");
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("版本更新");
        dialog.setMessage("发现新版本 " + data.getPadversion() + "，是否更新？");
        dialog.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The click uses the data object captured when this response arrived, so it
                // downloads the address from this answer.
                download(data.getPadadress());
            }
        });
        dialog.setNegativeButton("取消", new NoOpClickListener());
        dialog.show();
    }

    private void download(String address) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(address));
        request.setDescription("Downloading update");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves the file under a fixed name in the public Downloads folder. The notification stays
        // visible after the download completes.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "shengxinji.apk");
        manager.enqueue(request);
        CommonUtils.showToast(activity, "开始下载新版本");
    }

    private String currentVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the installed version counts as "0", so any offered
            // version with a non-zero part is treated as newer.
            return "0";
        }
    }

    /** Compares dotted version numbers, a leading V aside: "V1.0.10" is newer than "1.0.9". */
    static int compareVersions(String a, String b) {
        // String.valueOf turns a null version into the text "null". That text has no digits, so it
        // compares as 0.
        String[] left = String.valueOf(a).replaceFirst("^[vV]", "").split("\\.");
        String[] right = String.valueOf(b).replaceFirst("^[vV]", "").split("\\.");
        // A part missing on either side counts as 0, so "1.0" equals "1.0.0". Example, "V1.0.10"
        // against "1.0.9": the parts 1 and 1 match, 0 and 0 match, then 10 against 9 returns 1.
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? parsePart(left[i]) : 0;
            int r = i < right.length ? parsePart(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        // Non-digits are removed before parsing, so "2beta" counts as 2 and "rc" as 0.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
