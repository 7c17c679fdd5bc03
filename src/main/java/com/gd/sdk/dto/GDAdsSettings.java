package com.gd.sdk.dto;

/**
 * The player's ads-consent answers: isChild whether the player said they are a child, isShare
 * whether ad data may be shared with Facebook, isShow whether the consent dialog has been shown.
 */
public class GDAdsSettings {

    public boolean isChild;
    public boolean isShare;
    public boolean isShow;

    public GDAdsSettings(boolean isChild, boolean isShare, boolean isShow) {
        this.isChild = isChild;
        this.isShare = isShare;
        this.isShow = isShow;
    }
}
