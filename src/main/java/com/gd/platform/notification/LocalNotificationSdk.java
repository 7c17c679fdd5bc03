/*
 * Holds one process-wide LocalNotificationManager, which init() creates and getManager() returns.
 */
package com.gd.platform.notification;

import android.content.Context;

/**
 * 本地推送通知 SDK 入口
 * 提供单例管理和初始化入口
 */
public class LocalNotificationSdk {
    private static LocalNotificationManager manager;
    private static boolean initialized = false;

    /**
     * 获取本地推送管理器实例
     * 必须先调用 init() 初始化
     */
    public static LocalNotificationManager getManager() {
        // Throws until init has run; NotificationWorker catches this when it reschedules monthly
        // work.
        if (!initialized || manager == null) {
            throw new IllegalStateException("LocalNotificationSdk not initialized. Please call LocalNotificationSdk.init(context) first.");
        }
        return manager;
    }

    /**
     * 初始化本地推送SDK
     */
    public static void init(Context context) {
        // Later calls return here, so the first context decides the manager and a null context is
        // not checked again.
        if (initialized) {
            return;
        }
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        
        Context appContext = context.getApplicationContext();
        manager = new LocalNotificationManagerImpl(appContext);
        initialized = true;
    }

    /**
     * 检查 SDK 是否已初始化
     */
    public static boolean isInitialized() {
        return initialized;
    }
}
