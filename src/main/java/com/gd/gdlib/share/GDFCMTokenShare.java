/*
 * Keeps one string token in a private SharedPreferences file under a fixed key. get returns null
 * until save has run once. save writes synchronously with commit, so the value is on disk when it
 * returns.
 */
package com.gd.gdlib.share;

import android.content.Context;
import android.content.SharedPreferences;

public class GDFCMTokenShare {

    private final SharedPreferences sp;
    private final SharedPreferences.Editor editor;

    private static final String FILE_NAME = "GDFCMTokenFile";
    private static final String FCM_TOKEN = "fcmTokenKey";

    public GDFCMTokenShare(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public String get() {
        return sp.getString(FCM_TOKEN, null);
    }

    public void save(String fbFCMTokenStr) {
        editor.putString(FCM_TOKEN, fbFCMTokenStr);
        editor.commit();
    }
}
