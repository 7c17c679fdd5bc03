/*
 * Runs as WorkManager work and posts one local notification from the input data that
 * LocalNotificationManagerImpl writes. It checks that data, skips posting when notifications are
 * turned off on Android 13 and above, and makes sure the default channel exists. Tapping the
 * notification opens GdNotificationHandlerActivity. After a monthly repeat fires, it reads the
 * stored info and asks the SDK's manager to schedule the next month.
 */
package com.gd.platform.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.gd.gdlib.util.GDDebug;
import com.gd.platform.sp.GDNotificationSharePreferences;
import com.gd.platform.util.GDFileUtil;
import com.gd.sdk.GDRepeatType;
import com.gd.sdk.activity.GdNotificationHandlerActivity;
import com.gd.sdk.dto.GDNotificationInfo;

/**
 * 通知工作器
 * 负责在后台线程中显示通知
 */
public class NotificationWorker extends Worker {
    private static final String TAG = "IXBEVEL_NotificationWorker";
    private static final int REQUEST_CODE_NOTIFICATION = 100;

    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // -1 marks a missing ID. A missing ID, title or content ends the work as a failure,
            // which WorkManager does not retry.
            int notifyId = getInputData().getInt("notifyId", -1);
            String title = getInputData().getString("title");
            String content = getInputData().getString("content");
            String channelId = getInputData().getString("channelId");
            boolean isRepeating = getInputData().getBoolean("isRepeating", false);
            String repeatTypeStr = getInputData().getString("repeatType");

            if (notifyId == -1 || title == null || content == null) {
                Log.e(TAG, "Invalid notification data");
                return Result.failure();
            }

            // 检查通知权限（Android 13+）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                NotificationManager nm = (NotificationManager) 
                        getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (!nm.areNotificationsEnabled()) {
                    Log.w(TAG, "Notifications are disabled");
                    // Returning success instead of retry drops this run; a periodic request still
                    // runs at its next period.
                    return Result.success(); // 通知被关闭时直接跳过
                }
            }

            // 使用默认频道如果未指定
            NotificationChannelManager channelManager = new NotificationChannelManager(getApplicationContext());
            // An empty or missing channel falls back to the default, and only the default channel
            // is created here.
            if (channelId == null || channelId.isEmpty()) {
                channelId = channelManager.getDefaultChannelId();
            }
            channelManager.ensureDefaultChannel();

            // 创建PendingIntent用于通知点击事件
            Intent intent = new Intent(getApplicationContext(), GdNotificationHandlerActivity.class);
            intent.putExtra("flag", 2);
            intent.putExtra("notifyId", notifyId);
            // CLEAR_TOP with SINGLE_TOP reuses a handler activity already at the top of its task
            // instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            
            // Using notifyId as the request code gives each notification its own PendingIntent.
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing one, and FLAG_IMMUTABLE is
            // required when targeting Android 12 and above.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    getApplicationContext(),
                    notifyId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setSmallIcon(GDFileUtil.getAppIconRes(getApplicationContext()))
                    .setContentTitle(title)
                    .setContentText(content)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

            NotificationManager manager = (NotificationManager) 
                    getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Posting with notifyId replaces any notification with the same ID that is still
                // shown.
                manager.notify(notifyId, builder.build());
                GDDebug.debug(getApplicationContext(), TAG, "Notification shown: " + notifyId);
            }
            
            // 处理每月重复的通知 - 触发后重新调度
            if (isRepeating && repeatTypeStr != null) {
                // valueOf throws on an unknown name, and the outer catch then returns retry.
                GDRepeatType repeatType = GDRepeatType.valueOf(repeatTypeStr);
                if (repeatType == GDRepeatType.MONTHLY) {
                    // 获取通知信息并重新调度
                    GDNotificationInfo info = new GDNotificationSharePreferences(getApplicationContext()).getNotification(notifyId);
                    if (info != null) {
                        try {
                            // getManager throws if the SDK was not initialized in this process.
                            // The catch only logs this, and the run still ends as success.
                            LocalNotificationManager mgr = LocalNotificationSdk.getManager();
                            if (mgr instanceof LocalNotificationManagerImpl) {
                                ((LocalNotificationManagerImpl) mgr).rescheduleMonthlyNotification(info);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "Failed to reschedule monthly notification", e);
                        }
                    }
                }
            }

            return Result.success();
        } catch (Exception e) {
            Log.e(TAG, "Failed to show notification", e);
            // Any other exception asks WorkManager to run this work again later.
            return Result.retry();
        }
    }
}
