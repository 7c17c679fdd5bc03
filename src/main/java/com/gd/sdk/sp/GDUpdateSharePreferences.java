/*
 * Holds one integer in a private preferences file shared by every instance of this class.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The data-migration version UpdateIntentService last ran. 0 until a migration has run.
 */
public class GDUpdateSharePreferences {

    private static final String FILE_NAME = "gd_update_sp";
    private static final String KEY = "version";

    private final SharedPreferences mSharedPreferences;

    public GDUpdateSharePreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public int getVersion() {
        return mSharedPreferences.getInt(KEY, 0);
    }

    public void save(int value) {
        // apply() saves in the background; getVersion on any instance sees the new value at once
        // through the shared in-memory copy.
        mSharedPreferences.edit().putInt(KEY, value).apply();
    }
}
