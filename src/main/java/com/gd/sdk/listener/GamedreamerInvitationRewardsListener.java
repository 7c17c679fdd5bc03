package com.gd.sdk.listener;

/**
 * Whether the AppsFlyer invitation reward was granted.
 */
public interface GamedreamerInvitationRewardsListener {
    void onRewardResult(boolean success);
}
