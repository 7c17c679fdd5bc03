/*
 * Outcome of an add or cancel call: a success flag, a message, the notification ID, and the info
 * on adds.
 */
package com.gd.platform.notification;

import com.gd.sdk.dto.GDNotificationInfo;

/**
 * 操作结果
 */
public class Result {
    public boolean isSuccess;
    public String msg;
    public int notificationInfoId;
    public GDNotificationInfo info;

    public Result(boolean isSuccess, String msg, int notificationInfoId, GDNotificationInfo info) {
        this.isSuccess = isSuccess;
        this.msg = msg;
        this.notificationInfoId = notificationInfoId;
        this.info = info;
    }
}
