package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the app is opened for the first time since install. True until save is called.
 */
public class GDFirstOpenSharedPreferences {

    private static final String FILE_NAME = "gd_first_open_sp";
    private static final String IS_FIRST_OPEN = "is_first_open";

    private final SharedPreferences mSharedPreferences;

    public GDFirstOpenSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getIsFirstOpen() {
        return mSharedPreferences.getBoolean(IS_FIRST_OPEN, true);
    }

    /**
     * Records that the first open has been seen.
     */
    public void save() {
        mSharedPreferences.edit().putBoolean(IS_FIRST_OPEN, false).apply();
    }
}
