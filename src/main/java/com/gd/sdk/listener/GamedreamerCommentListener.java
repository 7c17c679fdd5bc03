package com.gd.sdk.listener;

/**
 * Called when the in-app review flow has ended, whether or not a review was left.
 */
public interface GamedreamerCommentListener {
    void onFinish();
}
