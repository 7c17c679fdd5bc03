package com.gd.sdk.td;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Holder of the "TD" analytics channel. This build has no TD vendor library, so the channel keeps
 * its app id and server URL and writes each tracked event to the log while logging is enabled.
 * Events tracked before initialize are dropped.
 */
public class TDAnalyticsManager {

    private static final String TAG = "TDAnalytics";

    private static volatile TDAnalyticsManager sInstance;

    private String mAppId;
    private String mServerUrl;
    private boolean mInitialized;
    private boolean mLogEnabled;

    private TDAnalyticsManager() {
    }

    public static TDAnalyticsManager getInstance() {
        if (sInstance == null) {
            synchronized (TDAnalyticsManager.class) {
                if (sInstance == null) {
                    sInstance = new TDAnalyticsManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The channel is built in, so it is always available.
     */
    public boolean isAvailable() {
        return true;
    }

    public synchronized void initialize(Context context, String appId, String serverUrl) {
        mAppId = appId;
        mServerUrl = serverUrl;
        mInitialized = true;
    }

    public synchronized void enableLog(boolean enable) {
        mLogEnabled = enable;
    }

    synchronized void track(String eventName, Map<String, Object> properties) {
        if (!mInitialized) {
            return;
        }
        if (mLogEnabled) {
            Log.d(TAG, "track: app=" + mAppId + ", server=" + mServerUrl + ", event=" + eventName + ", properties=" + properties);
        }
    }
}
