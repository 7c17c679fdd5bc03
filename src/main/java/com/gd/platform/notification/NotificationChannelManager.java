/*
 * Creates and checks Android notification channels, mainly the default channel that
 * LocalNotificationManagerImpl and NotificationWorker post to. The channel methods need API 26 or
 * above, where channels exist; ensureDefaultChannel does that version check for its callers.
 */
package com.gd.platform.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.gd.gdlib.util.GDDebug;

/**
 * 通知频道管理器
 */
public class NotificationChannelManager {
    private static final String TAG = "IXBEVEL_NotificationChannelMgr";
    public static final String DEFAULT_CHANNEL_ID = "local_notification_default";
    public static final String DEFAULT_CHANNEL_NAME = "Local Notification";
    
    private final Context context;
    private final NotificationManager notificationManager;

    public NotificationChannelManager(Context context) {
        this.context = context.getApplicationContext();
        // The system service is looked up on the context passed in. If it is null, the channel
        // methods log an error or return false instead of throwing.
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 按需创建通知频道（频道不存在时才创建）
     * 仅在 Android 8.0 (API 26) 及以上版本可用
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannelIfNeeded(String channelId, String channelName, int importance) {
        if (notificationManager == null) {
            Log.e(TAG, "NotificationManager is null");
            return;
        }

        // An existing channel is left as it is, so a different name or importance given for an
        // existing ID has no effect.
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        if (channel == null) {
            channel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(channel);
            GDDebug.debug(context, TAG, "Notification channel created: " + channelId);
        } else {
            GDDebug.debug(context, TAG, "Notification channel already exists: " + channelId);
        }
    }

    /**
     * 检查频道是否已创建
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean channelExists(String channelId) {
        if (notificationManager == null) {
            return false;
        }
        return notificationManager.getNotificationChannel(channelId) != null;
    }

    /**
     * 确保默认频道已创建
     */
    public void ensureDefaultChannel() {
        // Below API 26 nothing is created, because notifications there have no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannelIfNeeded(DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        }
    }

    /**
     * 获取默认频道ID
     */
    public String getDefaultChannelId() {
        return DEFAULT_CHANNEL_ID;
    }
}
