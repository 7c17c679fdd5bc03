/*
 * Provides static helpers over a private preferences file that store a true flag per
 * caller-supplied key. The two prefixes are public for callers that build those keys. This class
 * never clears a flag once it is set.
 */
package com.gd.platform.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 轻量存储，记录已保存过的试玩包位图信息（账号/UID）。
 */
public class GDTrialBitmapPrefs {

    private static final String PREF_NAME = "gd_trial_bitmap_saved";
    public static final String KEY_UID_PREFIX = "trial_uid_";
    public static final String KEY_ACCOUNT_PREFIX = "trial_account_";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean hasSavedTrialImage(Context context, String key) {
        // A key that has never been set reads as false.
        return getPrefs(context).getBoolean(key, false);
    }

    public static void setTrialImageSaved(Context context, String key) {
        getPrefs(context).edit().putBoolean(key, true).apply();
    }
}
