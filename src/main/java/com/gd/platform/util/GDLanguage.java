package com.gd.platform.util;

import android.app.Activity;

public class GDLanguage {

    /**
     * Scale of text against the design size for the screen's language. Every language the SDK
     * ships (see sdk.util.GDUtil.setLanguage) is laid out at the design size.
     */
    public static float getTextRate(Activity activity) {
        return 1.0F;
    }
}
