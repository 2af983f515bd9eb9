/*
 * Drives the update check that the bridge's setHttpPort starts against a local VersionServer,
 * which records the request's parameters and answers with a configured version and download URL.
 * Each test polls until the asynchronous reply has turned into a dialog or a toast. A newer
 * version is offered and, once accepted, queued with the download manager; the same version gives
 * the up-to-date toast; a request the server refuses and a stopped server each end in a toast.
 */
package com.ralvovo.shengxinji.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.util.VersionCheckRequest;
import app.util.VolleyManager;
import versionserver.VersionServer;

/** setHttpPort asks the version server (the loopback stand-in) and acts on its answer. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
  private HomeActivity home;
  private HomeActivity.JsBridge bridge;
  private VersionServer server;

  @Before public void start() throws Exception {
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    bridge = (HomeActivity.JsBridge) shadowOf((WebView) home.x5WebView.getView())
        .getJavascriptInterface("android");
    server = new VersionServer("V1.0.2", "http://127.0.0.1/shengxinji-1.0.2.apk");
  }

  @After public void stop() {
    server.stop();
  }

  /**
   * Waits at most 500 times 10 ms, running the main looper's tasks on each pass so that responses
   * posted there take effect, then fails if the condition never held.
   */
  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
    assertTrue(done.getAsBoolean());
  }

  @Test public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
    bridge.setHttpPort("C001", server.getBaseUrl());
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

    Map<String, String> expected = new HashMap<>();
    // The app sends V1.0.1 as its own version, and the server's V1.0.2 is newer, so an offer
    // dialog appears.
    expected.put("OldVersion", "V1.0.1");
    expected.put("companyno", "C001");
    assertEquals(expected, server.lastParams);
    AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
    offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    DownloadManager manager = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
    assertEquals(Uri.parse("http://127.0.0.1/shengxinji-1.0.2.apk"),
        shadowOf(shadowOf(manager).getRequest(0)).getUri());
  }

  @Test public void theSameVersionIsCurrent() throws Exception {
    server.padversion = "V1.0.1";
    bridge.setHttpPort("C001", server.getBaseUrl());
    await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test public void aRefusedRequestOrAnUnreachableServerShowsWhy() throws Exception {
    // The request is built by hand with an empty parameter map, so companyno is missing and the
    // server's refusal text becomes the toast.
    VersionCheckRequest noCompany = new VersionCheckRequest(
        server.getBaseUrl() + VersionServer.PATH, new VersionResponseListener(home),
        new VersionErrorListener(home), new HashMap<>(), home);
    VolleyManager.getInstance(home).addToRequestQueue(noCompany);
    await(() -> "companyno is missing".equals(ShadowToast.getTextOfLatestToast()));

    String address = server.getBaseUrl();
    // Once stopped, the address no longer answers, so the error listener's failure toast is
    // expected instead of a response.
    server.stop();
    bridge.setHttpPort("C001", address);
    await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("版本检查失败"));
    assertNotNull(ShadowToast.getLatestToast());
  }
}
