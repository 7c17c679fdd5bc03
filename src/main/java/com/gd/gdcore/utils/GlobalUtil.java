package com.gd.gdcore.utils;

import android.content.Context;

import com.android.volley.toolbox.Volley;

import com.android.volley.RequestQueue;

/**
 * Holds the one request queue that every SDK action sends through.
 */
public class GlobalUtil {
    private static RequestQueue requestQueue;

    /**
     * Made on first use, on the application context, so no screen is kept alive by it.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
