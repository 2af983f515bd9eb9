package com.ralvovo.shengxinji.activitys;

import android.app.Activity;

import app.rfid.RfidController;

/** The app's activity base: the RFID trigger key and mode that the page sets, and the readers. */
public class BaseActivity extends Activity {
    /** The key code that triggers RFID reading; -1 while the page has set none. */
    public int triggerKeyCode = -1;
    /** 1: read while the key is held and report the first tag; otherwise the key toggles reading. */
    public int pattern;
    /**
     * False and null until a subclass sets them; set both before using the readers.
     */
    public boolean rfidEnabled;
    public RfidController deviceHelper;
}
