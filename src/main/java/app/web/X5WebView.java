package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

/** The page's web view: JavaScript on, and a chrome client that picks files and photos for the page. */
public class X5WebView extends WebView {
    public static final int REQUEST_CAMERA = 1111;
    public static final int REQUEST_FILE = 2222;
    public static final int REQUEST_FILES = 3333;

    private final X5WebChromeClient chromeClient;

    public X5WebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        chromeClient = new X5WebChromeClient(context);
        setWebChromeClient(chromeClient);
    }

    public X5WebChromeClient getX5WebChromeClient() {
        return chromeClient;
    }

    /** Starts the file chooser or the camera; the activity's onActivityResult hands the answer on. */
    public static class X5WebChromeClient extends WebChromeClient {
        public ValueCallback<Uri> uploadMessage;
        public ValueCallback<Uri[]> uploadMessageArray;
        private final Context context;

        public X5WebChromeClient(Context context) {
            this.context = context;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
            uploadMessage = callback;
            startChooser(acceptType, REQUEST_FILE);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
            uploadMessageArray = callback;
            if (params != null && params.isCaptureEnabled()) {
                startCamera();
            } else {
                String[] types = params == null ? null : params.getAcceptTypes();
                startChooser(types == null || types.length == 0 ? null : types[0], REQUEST_FILES);
            }
            return true;
        }

        private void startChooser(String acceptType, int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
            ((Activity) context).startActivityForResult(Intent.createChooser(intent, null), requestCode);
        }

        private void startCamera() {
            File photo = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    System.currentTimeMillis() + ".jpg");
            PhotoPathHolder.mCurrentPhotoPath = photo.getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            ((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
        }
    }
}
