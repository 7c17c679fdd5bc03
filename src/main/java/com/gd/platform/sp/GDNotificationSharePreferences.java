package com.gd.platform.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.dto.GDNotificationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Local notification storage manager
 * Uses SharedPreferences with JSON serialization for persistence
 */
public class GDNotificationSharePreferences {
    private static final String TAG = "IXBEVEL_Notification_SP";
    private static final String PREF_NAME = "local_notification_storage";
    private static final String KEY_NOTIFICATIONS = "notifications";
    
    /**
     * All notifications live as one JSON array under a single key. Each save or delete reloads the
     * whole array, changes one entry and rewrites all of it.
     */
    private final SharedPreferences preferences;

    public GDNotificationSharePreferences(Context context) {
        this.preferences = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
    
    /**
     * Load all notifications from storage
     * @return Map of notification ID to notification info
     */
    private Map<Integer, GDNotificationInfo> loadAllNotifications() {
        Map<Integer, GDNotificationInfo> notifications = new HashMap<>();
        
        String json = preferences.getString(KEY_NOTIFICATIONS, "[]");
        // A missing, empty or "[]" value skips parsing and yields an empty map.
        if (json != null && !json.isEmpty() && !json.equals("[]")) {
            try {
                List<GDNotificationInfo> list = JSON.parseArray(json, GDNotificationInfo.class);
                if (list != null) {
                    for (GDNotificationInfo info : list) {
                        if (info != null) {
                            // Entries are keyed by notify ID, so duplicate IDs in the stored JSON
                            // keep the last one.
                            notifications.put(info.getNotifyId(), info);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to load notifications from storage", e);
            }
        }
        
        return notifications;
    }
    
    /**
     * Save all notifications to storage
     * @param notifications Map of notification ID to notification info
     */
    private void saveAllNotifications(Map<Integer, GDNotificationInfo> notifications) {
        try {
            // The stored order follows HashMap iteration, not insertion order.
            List<GDNotificationInfo> list = new ArrayList<>(notifications.values());
            String json = JSON.toJSONString(list);
            // apply updates the in-memory preferences at once, so an immediate load sees the
            // change even though the disk write happens later.
            preferences.edit().putString(KEY_NOTIFICATIONS, json).apply();
        } catch (Exception e) {
            Log.e(TAG, "Failed to save notifications to storage", e);
        }
    }

    /**
     * Delete all local notifications from storage
     */
    public void clearAllNotifications() {
        preferences.edit().remove(KEY_NOTIFICATIONS).apply();
        Log.d(TAG, "All notifications cleared");
    }

    /**
     * Delete local notification from storage
     *
     * @param notifyId Notify ID
     */
    public void deleteNotification(int notifyId) {
        try {
            Map<Integer, GDNotificationInfo> notifications = loadAllNotifications();
            notifications.remove(notifyId);
            saveAllNotifications(notifications);
            Log.d(TAG, "Notification deleted: " + notifyId);
        } catch (Exception e) {
            Log.e(TAG, "Failed to delete notification", e);
        }
    }

    /**
     * Get all notifications from storage
     *
     * @return List of notifications
     */
    public List<GDNotificationInfo> getAllNotifications() {
        Map<Integer, GDNotificationInfo> notifications = loadAllNotifications();
        // The order of the returned list is not guaranteed.
        return new ArrayList<>(notifications.values());
    }

    /**
     * Get notification by ID
     *
     * @param notifyId Notify ID
     * @return Notification info or null
     */
    public GDNotificationInfo getNotification(int notifyId) {
        Map<Integer, GDNotificationInfo> notifications = loadAllNotifications();
        return notifications.get(notifyId);
    }

    /**
     * Save local notification to storage
     *
     * @param info Notification info
     */
    public void saveNotification(GDNotificationInfo info) {
        try {
            Map<Integer, GDNotificationInfo> notifications = loadAllNotifications();
            // An existing entry with the same ID is replaced. A null info throws here and only
            // gets logged.
            notifications.put(info.getNotifyId(), info);
            saveAllNotifications(notifications);
            Log.d(TAG, "Notification saved: " + info.getNotifyId());
        } catch (Exception e) {
            Log.e(TAG, "Failed to save notification", e);
        }
    }

}
