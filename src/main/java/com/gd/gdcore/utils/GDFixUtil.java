package com.gd.gdcore.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen facts for GDFixView.init.
 */
public class GDFixUtil {

    /**
     * The part of the real display height that the usable height leaves out (the navigation bar
     * when it sits at the bottom); 0 when there is none.
     */
    public static int getBottomStatusHeight(Activity activity, int height) {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        return Math.max(0, real.heightPixels - height);
    }

    /**
     * True for large and extra-large screens.
     */
    public static boolean isTablet(Activity activity) {
        int size = activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
