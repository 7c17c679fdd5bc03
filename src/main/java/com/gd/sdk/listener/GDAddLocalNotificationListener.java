package com.gd.sdk.listener;

import com.gd.sdk.dto.GDNotificationInfo;

/**
 * Result of scheduling a local notification.
 */
public interface GDAddLocalNotificationListener {
    /**
     * @param info the notification asked for; null when none was given
     */
    void onResult(boolean success, String msg, GDNotificationInfo info);
}
