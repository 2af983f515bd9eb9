/*
 * Resolves the app's launcher activity through the package manager, as a home screen would, builds
 * it with Robolectric and checks what start-up leaves behind: the application class, the page in
 * the embedded web view, the object bound under the JavaScript name "android", the hidden header
 * title and a created device helper. The URL and the bridge are printed before any assertion runs,
 * so a run shows them even when a check below fails.
 */
package com.ralvovo.shengxinji.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebView;

import com.ralvovo.shengxinji.R;
import com.ralvovo.shengxinji.application.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Starts the app as the launcher does and prints what the web view loaded (README's start command). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test public void launcherStartsHomeActivityWithThePageAndTheBridge() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app.getPackageName());
    // get(0) takes the first match and throws IndexOutOfBoundsException when the manifest declares
    // no launcher activity for this package.
    ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
    // Loading the class by its manifest name proves the entry is a real Activity subclass;
    // asSubclass throws ClassCastException otherwise.
    Class<? extends Activity> launched =
        Class.forName(info.activityInfo.name).asSubclass(Activity.class);

    // setup() runs create, start, resume and visible in turn; the cast fails if the launcher entry
    // is not HomeActivity.
    HomeActivity home = (HomeActivity) Robolectric.buildActivity(launched, launcher).setup().get();

    // The shadow records the last loaded URL and the registered JavaScript interfaces without a
    // real renderer.
    ShadowWebView page = shadowOf((WebView) home.x5WebView.getView());
    System.out.println("application: " + app.getClass().getName());
    System.out.println("web view loaded: " + page.getLastLoadedUrl()
        + " with the bridge \"android\": " + page.getJavascriptInterface("android"));
    assertTrue(app instanceof MyApp);
    assertEquals("file:///android_asset/index.html", page.getLastLoadedUrl());
    assertTrue(page.getJavascriptInterface("android") instanceof HomeActivity.JsBridge);
    assertEquals(View.GONE, home.findViewById(R.id.base_head_title).getVisibility());
    assertNotNull(home.deviceHelper);
  }
}
