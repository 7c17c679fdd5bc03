package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The in-app review switch (commentOn) from the config response. Off until the config turns it on.
 */
public class GDCommentOnSharePreferences {

    private static final String FILE_NAME = "gd_comment_on_sp";
    private static final String KEY = "commentOn";

    private final SharedPreferences mSharedPreferences;

    public GDCommentOnSharePreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getCommentOn() {
        return mSharedPreferences.getBoolean(KEY, false);
    }

    public void save(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY, value).apply();
    }
}
