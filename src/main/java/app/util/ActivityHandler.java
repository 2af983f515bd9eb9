package app.util;

import android.os.Handler;
import android.os.Looper;

import com.ralvovo.shengxinji.activitys.HomeActivity;

import java.lang.ref.WeakReference;

/** A main-thread handler that holds its activity weakly, so a queued message does not keep it alive. */
public class ActivityHandler extends Handler {
    public final WeakReference<HomeActivity> activityRef;

    public ActivityHandler(HomeActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }
}
