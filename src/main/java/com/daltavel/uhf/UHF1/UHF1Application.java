package com.daltavel.uhf.UHF1;

import android.app.Application;

/** The application object that Comm.initWireless is handed. */
public class UHF1Application extends Application {
}
