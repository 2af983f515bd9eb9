package app.listener;

import android.view.View;
import android.widget.TextView;

import com.ralvovo.shengxinji.activitys.HomeActivity;

import app.util.CommonUtils;

/** The title bar's test button: shows its own text as a toast. */
public class TestClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public TestClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.showToast(activity, String.valueOf(((TextView) v).getText()));
    }
}
