package com.gd.sdk.listener;

/**
 * Result of creating an AppsFlyer invite link.
 */
public interface GamedreamerInviteLinkListener {
    /**
     * @param url the link; only meaningful on success
     * @param msg the reason on failure
     */
    void onResult(boolean success, String url, String msg);
}
