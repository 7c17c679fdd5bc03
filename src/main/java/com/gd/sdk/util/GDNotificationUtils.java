/*
 * Reads the notification state of the app and of one channel, and opens the system notification
 * settings. getChannelStatus fills a ChannelStatus with every detail it can read. isChannelEnabled
 * gives a single yes/no from similar checks, and openNotificationSettings builds a settings Intent
 * with a fallback. Every method branches on SDK level: below Android 8.0 (O) only the app-wide
 * switch exists, from O on the channel is checked, and from 9.0 (P) also its group.
 */
package com.gd.sdk.util;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 通知檢查工具類
 */
public class GDNotificationUtils {

    /**
     * 通知渠道狀態
     */
    public static class ChannelStatus {
        public boolean exists = false;                    // 渠道是否存在
        public boolean enabled = false;                   // 渠道是否啟用
        public boolean appNotificationsEnabled = false;   // App通知總開關
        /**
         * -1 means the channel was never read; it stays -1 below O and when the channel does not
         * exist.
         */
        public int importance = -1;                       // 通知重要性
        public boolean showBadge = false;                 // 是否顯示角標
        public boolean sound = false;                     // 是否有聲音
        public boolean vibration = false;                 // 是否震動
        public boolean inGroup = false;                   // 是否在渠道組中
        /**
         * Stays null unless the group was actually found on P or later, even when the channel
         * names a group.
         */
        public String groupId = null;                     // 渠道組ID
        public boolean groupBlocked = false;              // 渠道組是否被封鎖
    }

    /**
     * 檢查指定渠道狀態
     * @param context 上下文
     * @param channelId 渠道ID
     * @return 渠道狀態信息
     */
    public static ChannelStatus getChannelStatus(Context context, String channelId) {
        ChannelStatus status = new ChannelStatus();

        // Below O, channelId is not looked at and exists is set true without any lookup. enabled
        // mirrors the app switch, and every other field keeps its default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Android 8.0 以下沒有通知渠道概念
            // 但有應用級通知開關
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            boolean appNotificationsEnabled = notificationManager.areNotificationsEnabled();
            status.appNotificationsEnabled = appNotificationsEnabled;
            status.enabled = appNotificationsEnabled; // 舊版本只有開關狀態
            status.exists = true;
            return status;
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 檢查應用通知總開關
        status.appNotificationsEnabled = notificationManager.areNotificationsEnabled();

        // 檢查渠道是否存在
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        // A missing channel returns with only appNotificationsEnabled filled in.
        if (channel == null) {
            status.exists = false;
            return status;
        }

        status.exists = true;
        status.importance = channel.getImportance();
        // enabled looks at importance alone, so it can be true while app notifications are off or
        // the group is blocked, unlike isChannelEnabled.
        status.enabled = channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        status.showBadge = channel.canShowBadge();
        // A channel with no sound Uri counts as silent.
        status.sound = channel.getSound() != null;
        status.vibration = channel.shouldVibrate();

        // 檢查渠道組（Android 9.0+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && channel.getGroup() != null) {
            NotificationChannelGroup group =
                    notificationManager.getNotificationChannelGroup(channel.getGroup());
            // If the named group cannot be found, inGroup stays false and groupId stays null.
            if (group != null) {
                status.inGroup = true;
                status.groupId = channel.getGroup();
                status.groupBlocked = group.isBlocked();
            }
        }

        return status;
    }

    /**
     * 簡單檢查渠道是否可用（用於快速判斷）
     */
    public static boolean isChannelEnabled(Context context, String channelId) {
        // Below O, channelId is ignored and only the app-wide switch decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            return notificationManager.areNotificationsEnabled();
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);

        // Checks run in order: missing channel, app switch off, importance NONE, then blocked
        // group; the first that fails returns false. A channel with default importance in a
        // blocked group gives false here, while getChannelStatus reports it as enabled.
        if (channel == null) return false;
        if (!notificationManager.areNotificationsEnabled()) return false;
        if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) return false;

        // Android 9.0+ 檢查渠道組
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && channel.getGroup() != null) {
            NotificationChannelGroup group =
                    notificationManager.getNotificationChannelGroup(channel.getGroup());
            if (group != null && group.isBlocked()) return false;
        }

        return true;
    }

    /**
     * 跳轉到通知設置頁面
     * @param context 上下文
     * @param channelId 渠道ID，為null時跳轉到應用通知設置頁
     */
    public static void openNotificationSettings(Context context, String channelId) {
        Intent intent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A null channelId opens the app-level page instead of a channel page.
            if (channelId != null) {
                // 跳轉到特定渠道設置（Android 8.0+）
                intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                // 跳轉到應用通知設置頁
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            }
        } else {
            // Android 8.0 以下跳轉到應用通知設置頁
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // Below O the package and uid go in as plain string extras, because the
            // Settings.EXTRA_APP_PACKAGE constant only exists from O.
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }

        // Needed because context need not be an Activity, and starting an activity from any other
        // Context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 降級處理：跳轉到應用詳情
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
