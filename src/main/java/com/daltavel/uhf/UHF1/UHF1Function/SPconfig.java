package com.daltavel.uhf.UHF1.UHF1Function;

import android.content.Context;
import android.content.SharedPreferences;

/** The UHF settings kept in the app's shared preferences. */
public class SPconfig {
    private final SharedPreferences preferences;

    public SPconfig(Context context) {
        preferences = context.getSharedPreferences("uhf_config", Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when nothing is stored under name. */
    public String GetString(String name) {
        return preferences.getString(name, "");
    }
}
