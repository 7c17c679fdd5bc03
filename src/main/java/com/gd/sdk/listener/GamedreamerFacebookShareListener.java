package com.gd.sdk.listener;

/**
 * Result of a Facebook share.
 */
public interface GamedreamerFacebookShareListener {
    /**
     * @param result 1 shared, 2 cancelled, -1 failed
     */
    void onFacebookShare(int result);
}
