// Stand-in for the AppsFlyer SDK's AppsFlyerLib: events and ad revenue are only written to the log; a deep link handed to performOnAppAttribution reaches the conversion listener.
package com.appsflyer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public final class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private volatile String appInviteOneLinkId;
    private volatile AppsFlyerConversionListener conversionListener;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * The dev key is only logged and the context is ignored; nothing is sent, whereas the SDK uses
     * the key to send its requests to the AppsFlyer servers.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        Log.d(TAG, "init devKey=" + devKey);
        this.conversionListener = conversionListener;
        return this;
    }

    /** A link that opened the app: its query parameters (and the link) go to onAppOpenAttribution. */
    public void performOnAppAttribution(Context context, URI link) {
        // The SDK resolves a link through its servers; here the listener just gets the link's own
        // query parameters plus a "link" entry, posted to the main thread.
        Uri uri = Uri.parse(link.toString());
        Map<String, String> attribution = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            attribution.put(name, uri.getQueryParameter(name));
        }
        attribution.put("link", link.toString());
        AppsFlyerConversionListener listener = conversionListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAppOpenAttribution(attribution));
        }
    }

    public void start(Context context) {
        Log.d(TAG, "start");
    }

    public void setDebugLog(boolean shouldEnable) {
        Log.d(TAG, "setDebugLog " + shouldEnable);
    }

    public void enableTCFDataCollection(boolean shouldCollect) {
        Log.d(TAG, "enableTCFDataCollection " + shouldCollect);
    }

    public void setAppInviteOneLink(String oneLinkId) {
        appInviteOneLinkId = oneLinkId;
    }

    public String getAppInviteOneLink() {
        return appInviteOneLinkId;
    }

    public void setCurrencyCode(String currencyCode) {
        Log.d(TAG, "setCurrencyCode " + currencyCode);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues,
            AppsFlyerRequestListener listener) {
        Log.d(TAG, "logEvent " + eventName + " " + eventValues);
        // The listener's onSuccess runs at once on the caller's thread, although nothing was sent;
        // the SDK calls it only after its server accepts the event.
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void updateServerUninstallToken(Context context, String token) {
        Log.d(TAG, "updateServerUninstallToken " + token);
    }

    public String getSdkVersion() {
        // This is fixed text, not a version number like the one the SDK returns.
        return "stand-in";
    }

    public void logAdRevenue(AFAdRevenueData adRevenueData, Map<String, Object> additionalParameters) {
        Log.d(TAG, "logAdRevenue " + adRevenueData + " " + additionalParameters);
    }
}
