package com.gd.sdk.listener;

/**
 * Result of a Facebook app invite.
 */
public interface FacebookAppInviteListener {
    void onResult(int code, String msg);
}
