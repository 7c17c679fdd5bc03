// Stand-in for the Facebook SDK's FacebookSdk entry point (no network; nothing to configure).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }

    /**
     * This is fixed text rather than the SDK's version number.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void d(Context context, String applicationId) {
    }
}
