package com.gd.sdk.listener;

/**
 * Result of asking for the notification permission.
 */
public interface GDNotificationPermissionRequestListener {
    void onGranted();

    void onDeclined();
}
