package com.gd.sdk.listener;

import java.util.HashMap;

/**
 * Result of the account-binding screen.
 */
public interface GamedreamerBindListener {
    /**
     * @param bindResult holds "bindType" and "status"
     */
    void onBindResult(HashMap<String, Object> bindResult);

    /**
     * Called when the screen was closed without a result.
     */
    void onClose();
}
