package com.gd.platform.app;

import android.content.Context;
import android.util.Log;

/**
 * Reports data the SDK needed and did not find (codes in GDErrorCode, e.g. 5001 for no user). The
 * caller still gets its null; this only records it.
 */
public class GDAppError {
    private static final String TAG = "IXBEVEL_GDAppError";
    private static GDAppError instance;

    private GDAppError() {
    }

    public static synchronized GDAppError getInstance() {
        if (instance == null) {
            instance = new GDAppError();
        }
        return instance;
    }

    public void onNull(Context context, int code) {
        Log.w(TAG, "missing data, code " + code + (context == null ? "" : " in " + context.getClass().getName()));
    }
}
