package com.gd.sdk.listener;

/**
 * Called when the ads-consent tip flow is over, shown or not.
 */
public interface GamedreamerAdsTipWithCompletionListener {
    void onCallBack();
}
