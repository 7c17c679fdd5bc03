// Stand-in for Pangle's PAGRewardedAd (named only by the R8 dispatcher files).
package com.bytedance.sdk.openadsdk.api.reward;

public final class PAGRewardedAd {
}
