/*
 * Base activity that owns one UHF RFID reader shared by every instance, and routes action-bar tab
 * selection to pages of a view pager. A static counter of live instances goes up in onCreate and
 * down in onDestroy, and the reader is freed only when it reaches zero. initUHF must run before
 * anything uses mReader. It fetches the reader, sets its serial port from Comm.COM and initialises
 * it. Small helpers cover starting activities, checking hex input and showing short toasts.
 */
package com.daltavel.uhf.UHF6;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.rscja.deviceapi.RFIDWithUHF;
import com.rscja.utility.StringUtility;
import com.daltavel.uhf.Common.Comm;
import com.daltavel.uhf.UHF6.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class BaseTabFragmentActivity extends FragmentActivity {
    private final int offscreenPage = 2;
    public ActionBar mActionBar;
    public NoScrollViewPager mViewPager;
    public List<String> lstTitles = new ArrayList<String>();
    /**
     * Static, so every activity of this type shares one reader. The last of them to be destroyed
     * frees it.
     */
    public static RFIDWithUHF mReader;
    /** The activities of this type created and not yet destroyed. */
    private static int liveActivities = 0;
    public boolean isCW = false;
    private ActionBar.Tab tab_set, tab_kill, tab_lock;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counted here so that onDestroy can tell whether any other instance still needs the
        // shared reader.
        liveActivities++;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionBar.Tab selectedTab = mActionBar.getSelectedTab();
        selectedTab.getText().equals(item.getTitle());
        return true;
    }

    private long[] timeArr;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public ActionBar.TabListener mTabListener = new ActionBar.TabListener() {
        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // A fourth tab is dropped as soon as any other tab is chosen. Selecting the fourth tab
            // shows the page held in index, without animation. Any other tab maps straight to the
            // page at its own position, so tab 1 shows page 1.
            if ((mActionBar.getTabCount() > 3) && tab.getPosition() != 3) {
                mActionBar.removeTabAt(3);
            }
            if (tab.getPosition() == 3) {
                mViewPager.setCurrentItem(index, false);
            } else {
                mViewPager.setCurrentItem(tab.getPosition());
            }
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }
    };

    public void getUHFVersion() {

    }

    public void gotoActivity(Class<? extends BaseTabFragmentActivity> cls) {
        gotoActivity(new Intent(this, cls));
    }

    public void gotoActivity(Intent intent) {
        this.startActivity(intent);
    }

    /**
     * Null, empty and odd-length strings fail before the regex runs. "ABC" fails on length alone,
     * while "AB12" goes on to StringUtility.isHexNumberRex.
     */
    public boolean vailHexInput(String str) {
        if (str == null || str.length() == 0 || (str.length() % 2 != 0))
            return false;
        return StringUtility.isHexNumberRex(str);
    }

    private DisplayMetrics metrics;

    private AlertDialog dialog;

    public void toastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void toastMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    private int index = 0;

    /**
     * isCW records what init() returned. The boolean returned here only tells whether an exception
     * was thrown, so it can be true while isCW is false. An exception also shows its message in a
     * toast.
     */
    public boolean initUHF() {
        Log.d("UHF", "CW_initUHF_come");

        try {
            mReader = RFIDWithUHF.getInstance();
            mReader.setUart(Comm.COM);
            Log.d("UHF", "setUart");

            if (mReader != null) {
                Log.d("UHF", "mReader != null");
                isCW = mReader.init();
                Log.d("UHF", "mReader.init();");
            }
        } catch (Exception ex) {
            toastMessage(ex.getMessage());
            Log.d("UHF", String.valueOf(ex.getMessage()));
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // The reader is freed before super.onDestroy() so the serial port is released while the
        // activity still exists, and only by the last activity, as the others still use it.
        if (--liveActivities == 0 && mReader != null) {
            mReader.free();
            mReader = null;
        }
        super.onDestroy();
    }

}
