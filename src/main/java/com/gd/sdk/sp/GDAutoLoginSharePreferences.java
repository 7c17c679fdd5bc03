/*
 * Keeps one boolean in a private preferences file behind static calls, so callers need only a
 * Context.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the next login screen should log in automatically. Off until set.
 */
public class GDAutoLoginSharePreferences {

    private static final String PREF_NAME = "gd_auto_login_sp";
    private static final String AUTO_LOGIN = "auto_login";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveAutoLogin(Context context, boolean autoLogin) {
        // apply() saves asynchronously, yet the in-memory copy changes at once, so getAutoLogin
        // right after sees the new value.
        getPrefs(context).edit().putBoolean(AUTO_LOGIN, autoLogin).apply();
    }

    public static boolean getAutoLogin(Context context) {
        return getPrefs(context).getBoolean(AUTO_LOGIN, false);
    }
}
