package com.gd.sdk.tapdb;

import android.content.Context;
import android.util.Log;

/**
 * The TapDB analytics channel. This build has no TapDB vendor library, so the channel only
 * records that it was started and which user logged in, in the log. A user id set before init is
 * ignored.
 */
public class GDTapDB {

    private static final String TAG = "GDTapDB";

    private static boolean sInitialized;

    public static synchronized void init(Context context) {
        sInitialized = true;
        Log.d(TAG, "init: " + context.getPackageName());
    }

    public static synchronized void setUserId(String userId) {
        if (!sInitialized) {
            return;
        }
        Log.d(TAG, "setUserId: " + userId);
    }
}
