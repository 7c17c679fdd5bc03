// Stand-in for Unity LevelPlay's LevelPlayRewardedAd: shows no ad; every load succeeds, and a shown ad reports displayed, rewarded and closed, on the main thread.
package com.unity3d.mediation.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public final class LevelPlayRewardedAd {
    private static final String AD_NETWORK = "ironSource";
    private static final String DEFAULT_PLACEMENT = "DefaultRewardedVideo";

    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LevelPlayRewardedAdListener listener;
    private volatile boolean adReady;

    public LevelPlayRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Every load succeeds here, with zero revenue, unlike LevelPlay, which fetches an ad and can
     * report onAdLoadFailed.
     */
    public void loadAd() {
        mainHandler.post(() -> {
            adReady = true;
            if (listener != null) {
                listener.onAdLoaded(new LevelPlayAdInfo(adUnitId, null, AD_NETWORK, 0.0));
            }
        });
    }

    public boolean isAdReady() {
        return adReady;
    }

    /**
     * The activity is ignored and nothing is shown on screen.
     */
    public void showAd(Activity activity, String placementName) {
        final LevelPlayAdInfo adInfo = new LevelPlayAdInfo(adUnitId,
                placementName == null ? DEFAULT_PLACEMENT : placementName, AD_NETWORK, 0.0);
        if (!adReady) {
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onAdDisplayFailed(new LevelPlayAdError(adUnitId, "No ad is loaded"), adInfo);
                }
            });
            return;
        }
        adReady = false;
        mainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onAdDisplayed(adInfo);
            listener.onAdRewarded(new LevelPlayReward("Reward", 1), adInfo);
            listener.onAdClosed(adInfo);
        });
    }
}
