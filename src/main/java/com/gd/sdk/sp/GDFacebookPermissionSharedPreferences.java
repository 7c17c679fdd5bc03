package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Facebook login permissions (fuf) from the config response, comma-separated. Empty when the server gave none.
 */
public class GDFacebookPermissionSharedPreferences {

    private static final String FILE_NAME = "gd_facebook_permission_sp";
    private static final String KEY = "fuf";

    private final SharedPreferences mSharedPreferences;

    public GDFacebookPermissionSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getFacebookPermission() {
        return mSharedPreferences.getString(KEY, "");
    }

    public void setFacebookPermission(String value) {
        mSharedPreferences.edit().putString(KEY, value).apply();
    }
}
