package app.listener;

import android.view.View;

import com.ralvovo.shengxinji.activitys.HomeActivity;

/** The title bar's back button: back in the page's history, else closes the activity. */
public class BackClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public BackClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.x5WebView != null && activity.x5WebView.canGoBack()) {
            activity.x5WebView.goBack();
        } else {
            activity.finish();
        }
    }
}
