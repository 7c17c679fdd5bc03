package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which account-cancellation entry the member center offers: cancel for an active account,
 * release for an account waiting to be closed. Both are off until set.
 */
public class GDAccountCancellationSharePreferences {

    private static final String PREF_NAME = "gd_account_cancellation_sp";
    private static final String IS_CANCEL = "is_cancel";
    private static final String IS_RELEASE = "is_release";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveIsCancel(Context context, boolean isCancel) {
        getPrefs(context).edit().putBoolean(IS_CANCEL, isCancel).apply();
    }

    public static void saveIsRelease(Context context, boolean isRelease) {
        getPrefs(context).edit().putBoolean(IS_RELEASE, isRelease).apply();
    }

    public static boolean showCancel(Context context) {
        return getPrefs(context).getBoolean(IS_CANCEL, false);
    }

    public static boolean showRelease(Context context) {
        return getPrefs(context).getBoolean(IS_RELEASE, false);
    }
}
