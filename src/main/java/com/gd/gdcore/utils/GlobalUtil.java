package com.gd.gdcore.utils;

import android.content.Context;

import com.android.volley.toolbox.Volley;

import m.p_2;

/**
 * Holds the one request queue that every SDK action sends through.
 */
public class GlobalUtil {
    private static p_2 requestQueue;

    /**
     * Made on first use, on the application context, so no screen is kept alive by it.
     */
    public static synchronized p_2 getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = new p_2(Volley.newRequestQueue(context.getApplicationContext()));
        }
        return requestQueue;
    }
}
