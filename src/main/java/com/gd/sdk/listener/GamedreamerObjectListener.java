package com.gd.sdk.listener;

/**
 * Receives a result as JSON text.
 */
public interface GamedreamerObjectListener {
    void onObject(String json);
}
