package com.gd.sdk.listener;

/**
 * Result of a pay made through the older pay calls.
 */
public interface GamedreamerPayListener {
    /**
     * @param code the coins delivered on success
     */
    void onPayResult(boolean success, int code);
}
