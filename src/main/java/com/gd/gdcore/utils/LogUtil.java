/*
 * Writes SDK error messages to the Android error log under one fixed tag.
 */
package com.gd.gdcore.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "IXBEVEL";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
