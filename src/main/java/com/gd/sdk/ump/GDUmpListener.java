package com.gd.sdk.ump;

/**
 * Result of the consent-form flow: true when it completed, false with the error as
 * "code: message".
 */
public interface GDUmpListener {
    void onResult(boolean ok, String message);
}
