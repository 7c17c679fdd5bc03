// Stand-in for ironSource's Pangle adapter (named only by the R8 dispatcher files).
package com.ironsource.adapters.pangle;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;

public final class PangleAdapter {
    public static void g(PAGRewardedAd rewardedAd, Activity activity) {
    }
}
