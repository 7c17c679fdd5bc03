// Stand-in for Tencent Bugly's CrashReport: nothing is reported; the user id is only logged.
package com.tencent.bugly.crashreport;

import android.util.Log;

public final class CrashReport {
    private CrashReport() {
    }

    public static void setUserId(String userId) {
        Log.d("CrashReport", "setUserId " + userId);
    }
}
