package com.ralvovo.shengxinji.application;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.util.AppConfig;

/**
 * Application entry point that installs MultiDex while the base context is attached, then
 * initialises AppConfig with the application context once the app is created.
 */
public class MyApp extends MultiDexApplication {

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        AppConfig.init(this.getApplicationContext());
    }


}
