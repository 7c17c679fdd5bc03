package com.gd.sdk.listener;

/**
 * The player's ads-consent settings.
 */
public interface GamedreamerGetAdsSettingListener {
    /**
     * @param isChild whether the player said they are a child
     * @param isShare whether ad data may be shared with Facebook
     */
    void onResult(boolean isChild, boolean isShare);
}
