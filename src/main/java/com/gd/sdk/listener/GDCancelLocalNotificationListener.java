package com.gd.sdk.listener;

/**
 * Result of cancelling a local notification.
 */
public interface GDCancelLocalNotificationListener {
    void onResult(boolean success, String msg, int notifyId);
}
