package com.gd.sdk.listener;

/**
 * Result of a single pay, plus the end of the pay screens.
 */
public interface GamedreamerPayResultAndFinishListener {
    /**
     * @param code the coins delivered on success
     */
    void onPayResult(boolean success, int code);

    /**
     * Called when the pay screens have closed.
     */
    void onFinish();
}
