// Stand-in for ironSource's IronLog: writes to the Android log.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public final class IronLog {
    public void verbose(String message) {
        Log.v("IronLog", message);
    }
}
