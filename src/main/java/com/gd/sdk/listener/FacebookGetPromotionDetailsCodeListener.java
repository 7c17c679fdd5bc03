package com.gd.sdk.listener;

/**
 * Listener for the Facebook promotion details looked up by code. The SDK stores it but has no call that reports to it.
 */
public interface FacebookGetPromotionDetailsCodeListener {
}
