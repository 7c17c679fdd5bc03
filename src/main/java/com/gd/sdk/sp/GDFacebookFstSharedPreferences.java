package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Facebook share mode (fst) from the config response. Null until the config has been read.
 */
public class GDFacebookFstSharedPreferences {

    private static final String FILE_NAME = "gd_facebook_fst_sp";
    private static final String KEY = "fst";

    private final SharedPreferences mSharedPreferences;

    public GDFacebookFstSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getFacebookFst() {
        return mSharedPreferences.getString(KEY, null);
    }

    public void setFacebookFst(String value) {
        mSharedPreferences.edit().putString(KEY, value).apply();
    }
}
