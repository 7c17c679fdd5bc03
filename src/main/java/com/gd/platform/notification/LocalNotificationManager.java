/*
 * Defines local notification operations: listing the stored notifications, and adding or
 * cancelling one by ID with a Result outcome.
 */
package com.gd.platform.notification;

import com.gd.sdk.dto.GDNotificationInfo;

import java.util.List;

/**
 * 本地推送通知管理器接口
 */
public interface LocalNotificationManager {
    List<GDNotificationInfo> getAllNotifications();
    Result addNotification(GDNotificationInfo info);
    Result cancelNotification(int notifyId);
}
