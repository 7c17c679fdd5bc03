package com.gd.platform.util;

import android.os.SystemClock;

public class GDClickUtils {
    private static final long MIN_INTERVAL_MS = 300;
    private static long lastClickTime;

    /**
     * True when this press comes less than 300 ms after the last press that was let through;
     * a rejected press does not restart the interval.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
