/*
 * Hosts the app's main web page in an X5WebView and connects it to device features: physical keys,
 * barcode, OCR and RFID readers, file pickers, local key-value storage, printing, clipboard,
 * vibration and logging. The page calls native code through the JsBridge methods, registered as
 * "android", and native code answers by loading "JavaScript:..." URLs that call named page
 * functions. Reader results arrive as Messages on MessageHandler and are forwarded to the page the
 * same way. onCreate must run first, because it creates x5WebView and deviceHelper, which nearly
 * every other method uses. The RFID settings rfidEnabled, pattern and triggerKeyCode are written
 * by setRfidParam and read by dispatchKeyEvent.
 */
package com.ralvovo.shengxinji.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.BaseColumns;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ralvovo.shengxinji.R;
import com.ralvovo.shengxinji.utils.print.JsonPrintContent;
import com.ralvovo.shengxinji.utils.print.ybxPrintService;
import com.fendelin.autoid.sdk.SdkStatus;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Ocr;

import app.util.ActivityHandler;
import app.util.AppConfig;
import app.util.CommonUtils;
import app.util.LogWriter;
import app.util.ParameterizedListType;
import app.util.UriPathResolver;
import app.util.VersionCheckRequest;
import app.util.VolleyManager;

import app.listener.BackClickListener;
import app.listener.TestClickListener;

import app.printer.BluetoothPrinter;
import app.printer.PrintContextHolder;
import app.printer.PrintWebViewClient;

import app.rfid.RfidController;
import app.rfid.TemplateBroadcaster;

import app.storage.LocalStorageDbHelper;

import app.web.PhotoPathHolder;
import app.web.X5WebView;

import text.TextHelpers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity {
  public X5WebView x5WebView;
  public WebView webView;

  @SuppressLint("HandlerLeak")
  public final ActivityHandler handler = new ActivityHandler(this) {
  };
  public static final int DEFAULT_VALUE = 0;
  /**
   * Reader on/off state for toggle mode (any pattern other than 1), flipped on each press of the
   * trigger key.
   */
  public boolean rfidActive = false;
  /**
   * Set by the page through useKeyEvent; when true, the keys listed in dispatchKeyEvent are
   * consumed and forwarded to the page.
   */
  public boolean keyEventEnabled = false;
  /**
   * Set by the page through showKeyCode; when true, each key event's code is reported through a
   * MessageHandler.
   */
  public boolean keyCodeLogging = false;

  /** 转义后可安全放入 JS 单引号字符串 */
  private static String escapeJs(String value) {
    if (value == null) {
      return "null";
    }
    // Backslashes are escaped first so the backslashes added for quotes and line breaks are not
    // doubled, e.g. it's becomes it\'s. A null input yields the bare word null, so a caller that
    // wraps it in quotes passes the string 'null' to the page.
    return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
  }

  /// region 监听物理按键
  @Override public boolean dispatchKeyEvent(KeyEvent event) {
    int keyCode = event.getKeyCode();
    // Logging happens before any other check, so codes are reported even for keys that are
    // consumed below.
    if (keyCodeLogging) {
      CommonUtils.sendResultMessage(new MessageHandler(this), "键值：" + keyCode);
    }

    //region RFID、扫描监听
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      // A triggerKeyCode of -1 or lower turns the RFID trigger off even when rfidEnabled is true.
      if (rfidEnabled && triggerKeyCode > -1) {
        // Pattern 1 is hold-to-read: pressing the trigger starts the readers here and releasing it
        // stops them in the ACTION_UP branch.
        if (pattern == 1) {
          if (keyCode == triggerKeyCode) {
            deviceHelper.startReaders();
            return true;
          }
        } else {
          // Any other pattern toggles: each press either starts or stops the readers, tracked in
          // rfidActive.
          if (keyCode == triggerKeyCode) {
            if (!rfidActive) {
              deviceHelper.startReaders();
              rfidActive = true;
              return true;
            } else if (rfidActive) {
              deviceHelper.stopReaders();
              rfidActive = false;
              return true;
            }
          }
        }
      }
    } else if (event.getAction() == KeyEvent.ACTION_UP) {
      // Only pattern 1 reacts to the release; in toggle mode the release falls through to the key
      // mapping below.
      if (rfidEnabled && triggerKeyCode > -1) {
        if (pattern == 1 && keyCode == triggerKeyCode) {
          deviceHelper.stopReaders();
          return true;
        }
      }
      //endregion

      //region 物理键盘监听
      if (keyEventEnabled) {
        // Mapped keys reach the page on release only; their ACTION_DOWN events still go to the
        // default dispatch. Keys not listed here fall through to super.
        switch (keyCode) {
          case KeyEvent.KEYCODE_BACK:
            x5WebView.loadUrl("javascript:android_back()");
            return true;
          case KeyEvent.KEYCODE_ENTER://Enter
            x5WebView.loadUrl("javascript:android_enter()");
            return true;
          case KeyEvent.KEYCODE_F7:
            x5WebView.loadUrl("javascript:android_f7()");
            return true;
          case KeyEvent.KEYCODE_F8:
            x5WebView.loadUrl("javascript:android_f8()");
            return true;
          case KeyEvent.KEYCODE_F9:
            x5WebView.loadUrl("javascript:android_f9()");
            return true;
          case KeyEvent.KEYCODE_F10:
            x5WebView.loadUrl("javascript:android_f10()");
            return true;
          case KeyEvent.KEYCODE_F11:
            x5WebView.loadUrl("javascript:android_f11()");
            return true;
          case KeyEvent.KEYCODE_F12:
            x5WebView.loadUrl("javascript:android_f12()");
            return true;
        }
      }
      //endregion
    }
    return super.dispatchKeyEvent(event);
  }

  /**
   * Handles two kinds of results: a barcode scan launched through IntentIntegrator, and a file or
   * camera pick started by X5WebView. A pick is delivered in one of three ways depending on which
   * upload callback, if any, the web chrome client is waiting on.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == IntentIntegrator.REQUEST_CODE) {
      IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
      if (result != null) {
        String contents = result.getContents();
        // An empty or blank scan ends here; a non-blank scan is also not forwarded anywhere by
        // this method.
        if (contents == null || contents.trim().equals("")) {
          return;
        }
      }
    } else {
      // Stays null for request codes other than the file and camera ones, and in that case null is
      // what any waiting callback receives.
      Uri result = null;
      if (resultCode == RESULT_OK) {
        if (requestCode == X5WebView.REQUEST_FILE || requestCode == X5WebView.REQUEST_FILES) {
          if (null != data) {
            result = data.getData();
          }
        } else if (requestCode == X5WebView.REQUEST_CAMERA) {
          Uri imageUri = null;
          File file = new File(PhotoPathHolder.mCurrentPhotoPath);
          imageUri = Uri.fromFile(file);
          // Broadcasting the new photo to the media scanner makes it visible to gallery and media
          // queries; the returned Uri points straight at the file at
          // PhotoPathHolder.mCurrentPhotoPath.
          Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
          intent.setData(imageUri);
          HomeActivity.this.sendBroadcast(intent);

          result = Uri.fromFile(file);
        }

        // When no upload callback is waiting, the pick did not come from a file input, so the Uri
        // is turned into a filesystem path and handed to the page's returnFilePath function.
        if (x5WebView.getX5WebChromeClient().uploadMessage == null
            && x5WebView.getX5WebChromeClient().uploadMessageArray == null) {
          if (result != null) {
            // 第二步：根据result是不是DocumentsContract类型的Uri接口
            result = Uri.parse(result.toString());//转化uri
            Uri uri = result;
            String filePath = null;
            if (DocumentsContract.isDocumentUri(this, uri)) {
              if ("com.android.externalstorage.documents".equals(
                  uri.getAuthority())) {// 第四步：ExternalStorageProvider（外部存储供应程序）
                // The document id has the form volume:relative path; for the primary volume, an id
                // like primary:DCIM/a.jpg becomes the external storage directory plus /DCIM/a.jpg.
                // Other volumes leave filePath null.
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                  filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
              } else if ("com.android.providers.downloads.documents".equals(
                  uri.getAuthority())) {// 第四步：DownloadsProvider（下载内容供应程序）
                String id = DocumentsContract.getDocumentId(uri);
                // Three id forms are handled: raw: followed by a literal path, msf: followed by a
                // row id in the media Files table, or a plain number looked up under
                // public_downloads. A plain id that is not numeric makes Long.valueOf throw
                // NumberFormatException.
                if (id.startsWith("raw:")) {// 较新的系统中 id 可为 raw:文件路径 或 msf:媒体库 id
                  filePath = id.substring(4);
                } else if (id.startsWith("msf:")) {
                  filePath = UriPathResolver.getDataColumn(this, MediaStore.Files.getContentUri("external"),
                      MediaStore.Files.FileColumns._ID + "=?", new String[] {id.substring(4)});
                } else {
                  Uri contentUri = ContentUris.withAppendedId(
                      Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                  filePath = UriPathResolver.getDataColumn(this, contentUri, null, null);
                }
              } else if ("com.android.providers.media.documents".equals(
                  uri.getAuthority())) {// 第四步：MediaProvider（媒体内容供应程序）
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                Uri media = null;
                // An id like image:45 selects the Images table and queries _ID = 45. A type other
                // than image, video or audio leaves media null for the lookup.
                if ("image".equals(type)) {// 根据媒体内容Uri获取其真实的存储路径
                  media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                  media = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                  media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = new String[] {
                  split[1]
                };
                filePath = UriPathResolver.getDataColumn(this, media, selection, selectionArgs);
              }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {// 第五步：Content URIs（内容Uri）
              filePath = UriPathResolver.getDataColumn(this, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) { // 第六步：file URI
              filePath = uri.getPath();
            }

            // If no branch above found a path, filePath is null and the page receives the string
            // 'null'.
            x5WebView.loadUrl("JavaScript:returnFilePath('" + escapeJs(filePath) + "')");
          }
        } else if (x5WebView.getX5WebChromeClient().uploadMessageArray == null) {
          // Single-file callback: it gets the one Uri and is cleared so a later pick is not
          // delivered to it.
          if (x5WebView.getX5WebChromeClient().uploadMessage != null) {
            x5WebView.getX5WebChromeClient().uploadMessage.onReceiveValue(result);
            x5WebView.getX5WebChromeClient().uploadMessage = null;
          }
        } else {
          // Multi-file callback: the result is wrapped as a one-element array, which holds null if
          // nothing was resolved.
          Uri[] uris = {
            result
          };
          x5WebView.getX5WebChromeClient().uploadMessageArray.onReceiveValue(uris);
        }
        // Cleared after every RESULT_OK outcome, so an array callback is answered only once.
        x5WebView.getX5WebChromeClient().uploadMessageArray = null;
      } else if (resultCode == RESULT_CANCELED) {
        // On cancel, each waiting callback is answered with null, so the page's pending file input
        // is answered rather than left waiting.
        if (x5WebView.getX5WebChromeClient().uploadMessage != null) {
          x5WebView.getX5WebChromeClient().uploadMessage.onReceiveValue(null);
          x5WebView.getX5WebChromeClient().uploadMessage = null;
        }
        if (x5WebView.getX5WebChromeClient().uploadMessageArray != null) {
          x5WebView.getX5WebChromeClient().uploadMessageArray.onReceiveValue(null);
        }
        x5WebView.getX5WebChromeClient().uploadMessageArray = null;
      }
    }
  }

  /**
   * Receives results from the RFID controller and other senders on the thread of the Looper it was
   * created on, and turns each message code into a call to a page function.
   */
  public final class MessageHandler extends Handler {
    /**
     * Weak reference, so queued messages do not keep a finished activity alive; messages that
     * arrive after it is collected are dropped.
     */
    public WeakReference<HomeActivity> activityRef;

    public MessageHandler(HomeActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      HomeActivity homeActivity = activityRef.get();
      if (homeActivity != null) {
        switch (msg.what) {
          // what codes: 790004 log text to consoleLog, 790003 OCR text, 790002 list of tag ids,
          // 790001 scan text, 790005 toast text. Blank OCR and scan texts are not forwarded.
          case 790004:
            x5WebView.loadUrl("JavaScript:consoleLog('" + escapeJs(String.valueOf(msg.obj)) + "')");
            Log.w("bussinesslogic", (String) msg.obj);
            break;
          case 790003:
            String ocrResult = (String) msg.obj;
            if (!CommonUtils.isBlank(ocrResult)) {
              x5WebView.loadUrl("JavaScript:ocrCall('" + escapeJs(ocrResult) + "')");
            }
            break;
          case 790002:
            List<String> tidArray = (List<String>) msg.obj;

            String rfidResult = "";
            // In toggle mode (pattern 0) all ids are joined with semicolons, e.g. [A, B, C] gives
            // A;B;C. An empty list, or one whose first id is blank, sends an empty string.
            if (pattern == 0) {
              StringBuffer joined = new StringBuffer();
              if (tidArray != null
                  && tidArray.size() > 0
                  && !CommonUtils.isBlank(tidArray.get(0).trim())) {

                for (int i = 0; i < tidArray.size(); i++) {
                  if (i == tidArray.size() - 1) {
                    joined.append(tidArray.get(i));
                  } else {
                    joined.append(tidArray.get(i));
                    joined.append(";");
                  }
                }

                rfidResult = joined.toString();
              }
            } else {
              // In the other modes only the first id of the list is sent.
              rfidResult = tidArray.get(0);
            }

            x5WebView.loadUrl("JavaScript:sweepRFIDCall('" + escapeJs(rfidResult) + "')");
            break;
          case 790001:
            String sweapResult = (String) msg.obj;
            if (!CommonUtils.isBlank(sweapResult)) {
              x5WebView.loadUrl("JavaScript:sweepCall('" + escapeJs(sweapResult) + "')");
            }
            break;
          case 790005:
            Toast.makeText(HomeActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            break;
          default:
        }
      }
    }
  }
  /// endregion

  public final class JsBridge {
    /**
     * Saves the company number and base URL with commit, which writes before returning, so
     * AppConfig.init reads the new values. It then asks for runtime permissions under request code
     * 100 and, if a company number was stored, queues a version check with Volley.
     */
    @JavascriptInterface public void setHttpPort(String companyNo, String httpString) {

      SharedPreferences.Editor editor =
          getSharedPreferences("user_data", MODE_PRIVATE).edit().putString("", companyNo)
              .putString(AppConfig.BASE_URL_KEY, httpString);
      editor.commit();
      AppConfig.init(HomeActivity.this.getApplicationContext());
      AppConfig.companyNo = companyNo;

      //region 检查权限
      CommonUtils.showToast(HomeActivity.this, "开始版本检查");
      String[] permissionList = {
        Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
        Manifest.permission.REQUEST_INSTALL_PACKAGES
      };

      ActivityCompat.requestPermissions(HomeActivity.this, permissionList, 100);
      //endregion

      SharedPreferences preferences = getSharedPreferences("user_data", MODE_PRIVATE);
      String savedCompanyNo = preferences.getString("", "");
      // Captured before AppConfig is initialised a second time, so the request carries the company
      // number assigned above.
      String company = AppConfig.companyNo;
      AppConfig.init(HomeActivity.this.getApplicationContext());
      if (!CommonUtils.isBlank(savedCompanyNo)) {
        Map<String, String> params = new HashMap<>();
        params.put("OldVersion", "V1.0.1");
        params.put("companyno", company);

        // The whole URL is lowercased, then a doubled /api/api/ is collapsed, so a base URL that
        // already ends in /api still gives a single /api/basic/appversioninfoapi path.
        String url = (AppConfig.baseUrl + "/api/Basic/AppVersionInfoApi").toLowerCase();
        url = url.replace("/api/api/", "/api/");
        VersionResponseListener vl = new VersionResponseListener(HomeActivity.this);
        VersionErrorListener venerr = new VersionErrorListener(HomeActivity.this);
        VersionCheckRequest request =
            new VersionCheckRequest(url, vl, venerr, params, HomeActivity.this);
        // 15-second timeout with zero retries, so a failed check is reported once through
        // VersionErrorListener.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 0.0F));
        VolleyManager.getInstance(HomeActivity.this).addToRequestQueue(request);
      }
    }

    //region 物理键盘
    @JavascriptInterface public void useKeyEvent(boolean state) {
      keyEventEnabled = state;
    }
    //endregion

    //region 扫描、OCR
    @JavascriptInterface public void useOcrTemplate(String key, String template) {
      TemplateBroadcaster templateBroadcaster = new TemplateBroadcaster(HomeActivity.this);

      // Sends the same key and template twice, first with the add action and then with the update
      // action.
      templateBroadcaster.sendTemplateBroadcast(key,
          template, 0, "com.honeywell.ocrcfg.TEMPLATE_ADD");

      templateBroadcaster.sendTemplateBroadcast(key,
          template, 1, "com.honeywell.ocrcfg.TEMPLATE_UPDATE");
    }
    //endregion

    //region ocr快速识别模板
    @JavascriptInterface public void useOcrTemplate_fendelin(String template) {
      // Reads the scanner's current OCR settings into ocr; the format is changed and written back
      // only if that read returns SUCCESS, then read again to log what the scanner now holds.
      new AppConfig(HomeActivity.this);
      Ocr ocr = new Ocr();
      SdkStatus status = AppConfig.fendelinScanner.getConfig(ocr);
      Log.d("FendelinCfg", TextHelpers.newBuilder("old: ").append(ocr.ocrStringFormat.format).toString());
      if (status == SdkStatus.SUCCESS) {
        ocr.ocrStringFormat.format = template;
        status = AppConfig.fendelinScanner.setConfig(ocr);
        Log.d("FendelinCfg", status.toString());
        AppConfig.fendelinScanner.getConfig(ocr);
        Log.d("FendelinCfg", "new: " + ocr.ocrStringFormat.format);
      }
    }
    //endregion

    //region RFID
    @JavascriptInterface public void setRfidParam(int procedure, int keyCode, int outPower) {
      // A procedure of -1 disables the trigger key without changing pattern, key or power. Any
      // other value becomes pattern: 1 means hold-to-read, anything else means toggle, as handled
      // in dispatchKeyEvent.
      if (procedure == -1) {
        rfidEnabled = false;
      } else {
        rfidEnabled = true;
        pattern = procedure;
        triggerKeyCode = keyCode;
        String result = deviceHelper.setPower(outPower);
        // setPower returns an empty string when it has nothing to report; any other text is shown
        // as a toast.
        if (result.length() > 0) {
          CommonUtils.showToast(HomeActivity.this, result);
        }
      }
    }

    @JavascriptInterface public void openRfid() {
      deviceHelper.startReaders();
    }

    @JavascriptInterface public void stopRfid() {
      deviceHelper.stopReaders();
    }

    @JavascriptInterface public void readTagData(String id, int bank, boolean id10) {
      String readResult = deviceHelper.readTag(id, bank, id10);
      // The read happens on the bridge thread, and only the loadUrl that delivers the result is
      // posted to the UI thread. The _SH variants below return the result to the page directly
      // instead of calling back.
      runOnUiThread(() -> x5WebView.loadUrl("JavaScript:readTagDataCall('" + escapeJs(readResult) + "')"));
    }

    @JavascriptInterface public void writeTagData(String id, String data, boolean id10) {
      Boolean writeResult = deviceHelper.writeTag(id, data, id10);
      runOnUiThread(() -> x5WebView.loadUrl("JavaScript:writeTagDataCall('" + writeResult + "')"));
    }

    @JavascriptInterface public String readTagData_SH(String id, int bank, boolean id10) {
      return deviceHelper.readTag(id, bank, id10);
    }

    @JavascriptInterface public String writeTagData_SH(String id, String data, boolean id10) {
      // Maps the boolean write result to "1" or "0".
      return deviceHelper.writeTag(id, data, id10) ? "1" : "0";
    }
    //endregion

    //region 存储、剪切板、震动、PrintService、启动软件与打开浏览器
    @JavascriptInterface public void showKeyCode(boolean state) {
      keyCodeLogging = state;
    }

    @JavascriptInterface public void sqLiteSetItem(String key, String value) {
      LocalStorageDbHelper mHelper = new LocalStorageDbHelper(HomeActivity.this);
      SQLiteDatabase db = mHelper.getWritableDatabase();
      ContentValues tValues = new ContentValues();
      tValues.put("code", key);
      tValues.put("value", value);
      // Delete then insert keeps at most one row per key, so setting an existing key replaces its
      // value.
      db.delete("localStorage", "code = ?", new String[] {key});
      db.insert("localStorage", null, tValues);
    }

    @JavascriptInterface public void sqLiteGetItem(String key) {
      LocalStorageDbHelper mHelper = new LocalStorageDbHelper(HomeActivity.this);
      SQLiteDatabase db = mHelper.getReadableDatabase();

      String[] columns = {
        BaseColumns._ID, "code", "value",
      };
      String whereConditions = "code = ?";
      String[] whereValues = {
        key,
      };
      String valueResult = "";
      // 调用系统查询
      Cursor cu = db.query("localStorage", columns, whereConditions, whereValues,
          null, null, null);
      // A missing key returns an empty string to afterSqLiteGetItem, so the page cannot tell it
      // apart from a stored empty value.
      if (cu.getCount() > 0) {
        cu.moveToFirst();
        valueResult = cu.getString(cu.getColumnIndexOrThrow("value"));
      }
      cu.close();
      String callback = "JavaScript:afterSqLiteGetItem('" + escapeJs(valueResult) + "')";
      runOnUiThread(() -> x5WebView.loadUrl(callback));
    }

    @JavascriptInterface public void sqLiteRemoveItem(String key) {
      LocalStorageDbHelper mHelper = new LocalStorageDbHelper(HomeActivity.this);
      SQLiteDatabase db = mHelper.getWritableDatabase();
      db.delete("localStorage",
          "code = ?", new String[] {
            key
          });
    }

    @JavascriptInterface public void toast(String message) {
      CommonUtils.showToast(HomeActivity.this, message);
    }

    @JavascriptInterface public void openBluetooth() {
      BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      // Only the case with no adapter is handled; when an adapter exists, nothing happens.
      if (mBluetoothAdapter == null) {
        CommonUtils.showToast(HomeActivity.this, "没有找到蓝牙适配器");
      }
    }

    @JavascriptInterface public void doMopriaPrint(String fpath) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      // Starts a document rendering activity by explicit class name inside this app's package and
      // gives it read access to the file.
      intent.setClassName("com.ralvovo.shengxinji", "org.mopria.printplugin.DocumentRenderingActivity");
      File toPrint = new File(fpath);
      // FileProvider.getUriForFile throws IllegalArgumentException when the path is outside the
      // provider's configured roots, and that exception is not caught here.
      Uri fileUri = FileProvider.getUriForFile(HomeActivity.this, "com.test.printer.fileprovider",
          toPrint);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.setData(fileUri);
      startActivity(intent);
    }

    @JavascriptInterface public String downloadPic(String image) {
      try {
        DownloadManager downloadmanager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(image);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDescription("Downloading image");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Every download goes to the same file name in the public Pictures directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES,
            "shengxinji.jpg");
        downloadmanager.enqueue(request);
        // "1" only means the request was queued, not that the download finished; on failure the
        // exception message is returned instead, which may be null.
        return "1";
      } catch (Exception ex) {
        return ex.getMessage();
      }
    }

    @JavascriptInterface public void doPrintWork(String report, String codeStr) {
      Intent service = new Intent(HomeActivity.this, ybxPrintService.class);
      // The report argument is sent under the "barcode" key and codeStr under "content".
      service.putExtra("barcode", report);
      service.putExtra("content", codeStr);
      HomeActivity.this.startService(service);
    }

    @JavascriptInterface @RequiresApi(api = Build.VERSION_CODES.N) public void PrintJsonArray(
        String deviceName, String json) {
      List<JsonPrintContent> collContentList;
      try {
        Type listTypeServerData = new ParameterizedListType(JsonPrintContent.class);
        Gson gson = new Gson();
        // ParameterizedListType supplies the List<JsonPrintContent> type for Gson. On a parse
        // error the message is shown and nothing is printed.
        collContentList = gson.fromJson(json, listTypeServerData);
      } catch (Exception ex) {
        CommonUtils.showToast(HomeActivity.this, ex.getLocalizedMessage());
        return;
      }
      CommonUtils.showToast(HomeActivity.this, "发送到打印机");
      BluetoothPrinter btPrinter = new BluetoothPrinter(HomeActivity.this);
      // Items are sent to the named device one by one in list order; List.forEach needs API 24,
      // hence the RequiresApi annotation.
      collContentList.forEach((item) -> btPrinter.printToNamedDevice(deviceName, item));
    }

    @JavascriptInterface @RequiresApi(api = Build.VERSION_CODES.N) public void PrintJson(
        String deviceName, String json) {
      // Unlike PrintJsonArray, the sending toast appears before parsing, so it shows even when the
      // JSON then fails to parse.
      CommonUtils.showToast(HomeActivity.this, "发送到打印机");
      BluetoothPrinter btPrinter = new BluetoothPrinter(HomeActivity.this);

      JsonPrintContent printContent;
      try {
        Gson gson = new Gson();
        printContent = gson.fromJson(json, JsonPrintContent.class);
      } catch (Exception ex) {
        CommonUtils.showToast(btPrinter.context, ex.getLocalizedMessage());
        return;
      }
      btPrinter.printToNamedDevice(deviceName, printContent);
    }

    @JavascriptInterface public void htmlPrint(String html) {
      // A WebView must be created on the UI thread, so creating the off-screen view is posted
      // there; PrintWebViewClient receives the view's load events.
      runOnUiThread(new Runnable() {
        @Override public void run() {
          PrintContextHolder holder = new PrintContextHolder(HomeActivity.this);
          WebView printView = new WebView(holder.context);
          printView.setWebViewClient(new PrintWebViewClient(holder));
          printView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);
        }
      });
    }

    /**
     * 获取剪切板内容
     *
     * @return 剪切板内容
     */
    @JavascriptInterface public String readClipboard() {
      ClipboardManager cmb = (ClipboardManager) HomeActivity.this.getSystemService(CLIPBOARD_SERVICE);
      // Returns the text of the first clip item only, and an empty string when there is no clip or
      // it has no items.
      if (cmb.hasPrimaryClip()) {
        ClipData readData = cmb.getPrimaryClip();
        if (readData != null && readData.getItemCount() > 0) {
          // 假定只有一条数据，接下来用到的也是这条数据
          ClipData.Item item = readData.getItemAt(0);
          return item.getText().toString();
        }
      }
      return "";
    }

    @JavascriptInterface @RequiresApi(api = 23) public void vibrate(int pause, int vibrate,
        int sum) {
      Vibrator vibrator = (Vibrator) HomeActivity.this.getSystemService(VIBRATOR_SERVICE);
      // Builds alternating pause and vibrate durations, e.g. pause 100, vibrate 200, sum 2 gives
      // {100, 200, 100, 200}; the -1 repeat index plays the pattern once. A sum of 0 gives an
      // empty pattern.
      long[] pattern = new long[2 * sum];
      for (int i = 0; i < sum; i++) {
        pattern[2 * i] = pause;
        pattern[2 * i + 1] = vibrate;
      }
      vibrator.vibrate(pattern, -1);
    }

    /**
     * 确认后关闭当前页面
     */
    @JavascriptInterface public void closeApp() {
      AlertDialog.Builder normalDialog = new AlertDialog.Builder(HomeActivity.this);
      normalDialog.setTitle("温馨提示!");
      normalDialog.setMessage("确定退出吗?");
      // Not cancelable, so the dialog closes only through one of its two buttons.
      normalDialog.setCancelable(false);
      normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          HomeActivity.this.finish();
        }
      });
      normalDialog.setNegativeButton("取消", new NoOpClickListener());
      // 显示
      normalDialog.show();
    }

    /**
     * 输出日志
     *
     * @param log 日志内容
     */
    @JavascriptInterface

    public void writeLogfile(String log) {
      String filePath = null;
      String fileName = null;
      StringBuffer sBuffer = new StringBuffer();
      Calendar calendar = Calendar.getInstance();

      int dateYear = calendar.get(Calendar.YEAR);
      // Calendar.MONTH counts from 0, hence the +1. Parts are not zero-padded, so the fifth of
      // March gives a name ending in -3-5.log, with one log file per day.
      int dateMonth = calendar.get(Calendar.MONTH) + 1;
      int dateDay = calendar.get(Calendar.DAY_OF_MONTH);
      sBuffer.append(dateYear);
      sBuffer.append("-");
      sBuffer.append(dateMonth);
      sBuffer.append("-");
      sBuffer.append(dateDay);
      fileName = sBuffer.toString() + ".log";

      //这里定义的是一个文件保存的路径
      filePath = Environment.getExternalStorageDirectory()
          .getPath()
          + File.separator
          + "shengxinji"
          + File.separator
          + "Log"
          + File.separator
          + fileName;

      // The write runs on a new thread, so file I/O does not block the bridge caller; each call
      // starts its own thread.
      Runnable task = new LogWriter(filePath, log);
      Thread thread = new Thread(task);
      thread.start();
    }
    //endregion

    @JavascriptInterface
    public void doTest(String msg) {
      CommonUtils.showToast(HomeActivity.this, "调用了 JAVA 方法：" + msg);
      // Echoes the message back through the page's consoleLog, which shows the call round trip
      // through the bridge.
      runOnUiThread(() -> x5WebView.loadUrl("JavaScript:consoleLog('调用了 JS 方法：'+'" + escapeJs(msg) + "')"));
    }
  }

  /**
   * Builds the screen: the X5WebView is created in code and fills center_layout, while the
   * layout's own WebView is kept hidden. It also sets up the title bar, registers the bridge and
   * creates the RFID controller, whose results go to a MessageHandler.
   */
  @RequiresApi(api = Build.VERSION_CODES.ECLAIR_MR1) @SuppressLint("SetJavaScriptEnabled")
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);

    //region 加载视图
    x5WebView = new X5WebView(this);
    webView = findViewById(R.id.html_main_webRuKou);
    FrameLayout frameLayout = findViewById(R.id.center_layout);
    frameLayout.addView(x5WebView,
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

    //region 标题栏
    TestClickListener testClickListener = new TestClickListener(HomeActivity.this);

    ImageView backImg;
    TextView sysTv;
    TextView titleTv;
    TextView testTv;
    RelativeLayout layout;

    backImg = findViewById(R.id.base_backImg);
    sysTv = findViewById(R.id.base_sysTv);
    titleTv = findViewById(R.id.base_titleTv);
    testTv = findViewById(R.id.base_subTitleTv);
    layout = findViewById(R.id.base_head_title);

    titleTv.setText("测试头部");

    // The label is a non-blank literal, so the test text is always shown; the whole header is
    // hidden further down anyway.
    if (!CommonUtils.isBlank("点击测试")) {
      testTv.setText("点击测试");
      testTv.setVisibility(View.VISIBLE);
      if (testClickListener != null) {
        testTv.setOnClickListener(testClickListener);
      }
    } else {
      testTv.setVisibility(View.GONE);
    }

    sysTv.setVisibility(View.GONE);

    backImg.setOnClickListener(new BackClickListener(HomeActivity.this));
    layout.setVisibility(View.GONE);
    //endregion

    //region 启用 webView
    JsBridge jsBridge = new JsBridge();
    x5WebView.setVisibility(View.VISIBLE);
    webView.setVisibility(View.GONE);
    // The bridge is registered before index.html loads, so scripts can reach the "android" object
    // from the first page load.
    x5WebView.addJavascriptInterface(jsBridge, "android");
    x5WebView.setWebViewClient(new HomeWebViewClient(HomeActivity.this, jsBridge));
    x5WebView.loadUrl("file:///android_asset/index.html");
    //endregion
    //endregion

    //region RFID扫描
    MessageHandler messageHandler = new MessageHandler(HomeActivity.this);
    // The controller posts reader results to messageHandler; RFID key handling stays off until the
    // page calls setRfidParam.
    deviceHelper = new RfidController(HomeActivity.this, messageHandler);
    rfidEnabled = false;
    //endregion
  }

  @Override public void onDestroy() {
    super.onDestroy();

    // Both web views are destroyed, including the hidden layout WebView.
    if (webView != null) {
      webView.destroy();
    }

    if (x5WebView != null) {
      x5WebView.destroy();
    }
  }
}
