/*
 * Schedules local notifications with WorkManager and keeps them in shared preferences and in an
 * in-memory map keyed by notification ID. Adding stores the info, then enqueues a one-time or
 * periodic request tagged "notification_<id>" that runs NotificationWorker. Cancelling removes the
 * entry from the map and storage and cancels the work with that tag. The constructor reloads
 * stored entries and schedules future or repeating ones again. Monthly repeats use one-time work
 * that NotificationWorker renews through rescheduleMonthlyNotification, since a month has no fixed
 * length for a periodic request.
 */
package com.gd.platform.notification;

import android.app.AlarmManager;
import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.gd.gdlib.util.GDDebug;
import com.gd.platform.sp.GDNotificationSharePreferences;
import com.gd.sdk.GDRepeatType;
import com.gd.sdk.dto.GDNotificationInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

/**
 * 本地推送通知管理器实现
 */
public class LocalNotificationManagerImpl implements LocalNotificationManager {
    private static final String TAG = "IXBEVEL_LocalNotificationMgr";
    /**
     * Work tags join this prefix and the notification ID, so each ID has one tag, used both to
     * replace and to cancel its work.
     */
    private static final String WORK_TAG_PREFIX = "notification_";
    
    private final Context context;
    private final WorkManager workManager;
    private final GDNotificationSharePreferences storage;
    private final NotificationChannelManager channelManager;
    /**
     * Cache of stored notifications. getAllNotifications rebuilds it from storage, and
     * cancelNotification only finds IDs that are present here.
     */
    private final ConcurrentMap<Integer, GDNotificationInfo> notificationMap = new ConcurrentHashMap<>();

    public LocalNotificationManagerImpl(Context context) {
        // Keeping the application context means the manager does not hold on to an activity passed
        // in.
        this.context = context.getApplicationContext();
        this.workManager = WorkManager.getInstance(this.context);
        this.storage = new GDNotificationSharePreferences(this.context);
        this.channelManager = new NotificationChannelManager(this.context);
        loadNotificationsFromStorage();
    }

    /**
     * 加载已存储的通知
     */
    private void loadNotificationsFromStorage() {
        // The whole loop sits in one try, so an exception on one entry stops loading, and later
        // entries are neither cached nor rescheduled.
        try {
            List<GDNotificationInfo> notifications = storage.getAllNotifications();
            for (GDNotificationInfo info : notifications) {
                notificationMap.put(info.getNotifyId(), info);
                // 重新调度通知
                if (info.getTriggerTimeMillis() > System.currentTimeMillis() || info.isRepeating()) {
                    scheduleNotificationWithWorkManager(info);
                }
            }
            GDDebug.debug(context, TAG, "Loaded " + notifications.size() + " notifications from storage");
        } catch (Exception e) {
            Log.e(TAG, "Failed to load notifications from storage", e);
        }
    }

    private void scheduleNotificationWithWorkManager(GDNotificationInfo info) {
        try {
            // NotificationWorker reads these same keys; the channel is always the default channel
            // ID.
            Data inputData = new Data.Builder()
                    .putInt("notifyId", info.getNotifyId())
                    .putString("title", info.getTitle())
                    .putString("content", info.getContent())
                    .putString("channelId", channelManager.getDefaultChannelId())
                    .putBoolean("isRepeating", info.isRepeating())
                    .putString("repeatType", info.getRepeatType().name())
                    .build();

            // Existing work with this tag is cancelled before the new request is enqueued, so
            // scheduling an ID again replaces its work instead of adding a second copy.
            String workTag = WORK_TAG_PREFIX + info.getNotifyId();
            
            WorkRequest workRequest;
            
            // A repeating flag with type NONE falls through to a one-time request.
            if (info.isRepeating() && info.getRepeatType() != GDRepeatType.NONE) {
                // 重复通知
                workRequest = createRepeatingWorkRequest(info, inputData, workTag);
            } else {
                // 一次性通知
                long delay = Math.max(0, info.getTriggerTimeMillis() - System.currentTimeMillis());
                // A trigger time already past gives a zero delay, so the notification shows as
                // soon as WorkManager runs the work.
                workRequest = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                        .setInputData(inputData)
                        .addTag(workTag)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .build();
            }

            // 取消同ID的已有任务，避免重复
            workManager.cancelAllWorkByTag(workTag);
            // 调度新任务
            workManager.enqueue(workRequest);
            
            // The logged delay is computed again here and can be negative for past or repeating
            // triggers, so it may differ from the delay that was enqueued.
            GDDebug.debug(context, TAG, "Notification scheduled: " + info.getNotifyId() + 
                    ", delay: " + (info.getTriggerTimeMillis() - System.currentTimeMillis()) + "ms");
        } catch (Exception e) {
            Log.e(TAG, "Failed to schedule notification with WorkManager", e);
            // Rethrowing lets addNotification report failure; loadNotificationsFromStorage and
            // rescheduleMonthlyNotification catch the exception themselves.
            throw e;
        }
    }

    private WorkRequest createRepeatingWorkRequest(GDNotificationInfo info, Data inputData, String workTag) {
        GDRepeatType repeatType = info.getRepeatType();
        
        // Monthly work runs once at the stored trigger time, and the next month is scheduled only
        // after it fires.
        if (repeatType == GDRepeatType.MONTHLY) {
            // 每次触发后重新调度下一次
            long delay = Math.max(0, info.getTriggerTimeMillis() - System.currentTimeMillis());
            return new OneTimeWorkRequest.Builder(NotificationWorker.class)
                    .setInputData(inputData)
                    .addTag(workTag)
                    .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                    .build();
        } else {
            // 对于每日和每周重复，使用PeriodicWorkRequest
            long interval = repeatType == GDRepeatType.DAILY ? AlarmManager.INTERVAL_DAY : AlarmManager.INTERVAL_DAY * 7;
            long initialDelay;
            
            if (repeatType == GDRepeatType.DAILY) {
                // 每日重复：计算今天该时间的延迟
                Calendar calendar = Calendar.getInstance();
                // Only the hour, minute and second come from the stored trigger; its date is
                // ignored. E.g. an 08:30:00 trigger checked at 10:00 moves to 08:30:00 tomorrow,
                // about 22.5 hours away.
                calendar.setTimeInMillis(info.getTriggerTimeMillis());
                
                Calendar now = Calendar.getInstance();
                now.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                now.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                now.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
                
                if (now.getTimeInMillis() <= System.currentTimeMillis()) {
                    // 今天的时间已过，从明天开始
                    now.add(Calendar.DAY_OF_MONTH, 1);
                }
                
                initialDelay = now.getTimeInMillis() - System.currentTimeMillis();
            } else {
                // 每周重复：从指定时间开始
                long nowMillis = System.currentTimeMillis();
                long next = info.getTriggerTimeMillis();
                if (next <= nowMillis) {
                    // Moves forward in whole weeks to the first time after now. E.g. a trigger 10
                    // days ago: 10/7 is 1 in integer division, plus 1 gives 2 weeks, so the next
                    // time is 4 days ahead.
                    next += ((nowMillis - next) / interval + 1) * interval;
                }
                initialDelay = next - nowMillis;
            }
            
            // The interval is one day for DAILY and seven days for every other type that reaches
            // here. Periods and delays are given in whole minutes: a day is 1440 and a week 10080
            // minutes. The initial delay is truncated, e.g. 90,500 ms becomes 1 minute.
            return new PeriodicWorkRequest.Builder(NotificationWorker.class, 
                            interval / 60000, TimeUnit.MINUTES)
                    .setInputData(inputData)
                    .addTag(workTag)
                    .setInitialDelay(initialDelay / 60000, TimeUnit.MINUTES)
                    .build();
        }
    }

    @Override
    public Result addNotification(GDNotificationInfo info) {
        // The channel is created before anything is stored or scheduled.
        try {
            // 确保通道已创建
            channelManager.ensureDefaultChannel();
            
            // 存储通知信息
            notificationMap.put(info.getNotifyId(), info);
            // The entry is cached and saved before scheduling. If scheduling then throws, the
            // result is a failure but the entry stays stored.
            storage.saveNotification(info);
            
            // 调度通知
            scheduleNotificationWithWorkManager(info);
            
            GDDebug.debug(context, TAG, "Notification added: " + info.toString());
            return new Result(true, "success", info.getNotifyId(), info);
        } catch (Exception e) {
            Log.e(TAG, "Failed to add notification", e);
            return new Result(false, e.getLocalizedMessage(), info.getNotifyId(), info);
        }
    }

    @Override
    public Result cancelNotification(int notifyId) {
        try {
            // Only the in-memory map decides whether the ID exists. An ID missing here is reported
            // as not found, and storage is left as it is.
            GDNotificationInfo removed = notificationMap.remove(notifyId);
            if (removed == null) {
                String msg = "Notification not found: " + notifyId;
                Log.w(TAG, msg);
                return new Result(false, msg, notifyId, null);
            }
            
            // 从存储中删除
            storage.deleteNotification(notifyId);
            
            // 取消WorkManager任务
            cancelWorkManagerTask(notifyId);
            
            String msg = "Notification cancelled: " + notifyId;
            GDDebug.debug(context, TAG, msg);
            return new Result(true, msg, notifyId, null);
        } catch (Exception e) {
            Log.e(TAG, "Failed to cancel notification", e);
            return new Result(false, "Failed to cancel notification:\n" + e.getLocalizedMessage(), notifyId, null);
        }
    }

    /**
     * Failures are only logged, so cancelNotification still reports success once the entry has
     * been deleted.
     */
    private void cancelWorkManagerTask(int notifyId) {
        try {
            String workTag = WORK_TAG_PREFIX + notifyId;
            workManager.cancelAllWorkByTag(workTag);
            GDDebug.debug(context, TAG, "WorkManager task cancelled: " + notifyId);
        } catch (Exception e) {
            Log.e(TAG, "Failed to cancel WorkManager task", e);
        }
    }

    @Override
    public List<GDNotificationInfo> getAllNotifications() {
        // 从存储中重新加载最新数据
        List<GDNotificationInfo> all = storage.getAllNotifications();
        // The whole cache is replaced, which drops entries that exist only in memory. The returned
        // list is a copy, in map iteration order.
        notificationMap.clear();
        for (GDNotificationInfo info : all) {
            notificationMap.put(info.getNotifyId(), info);
        }
        return new ArrayList<>(notificationMap.values());
    }

    /**
     * 重新调度每月重复通知的下一次触发
     * 由NotificationWorker在触发后调用
     */
    public void rescheduleMonthlyNotification(GDNotificationInfo info) {
        // Calls with info that is not monthly or not repeating do nothing.
        if (info.getRepeatType() == GDRepeatType.MONTHLY && info.isRepeating()) {
            try {
                // 计算下一个月的同一天
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(info.getTriggerTimeMillis());
                // Calendar keeps the day valid: e.g. January 31 plus one month gives the last day
                // of February, and later months count from that day. The next time comes from the
                // stored trigger, not from now, so an old trigger can still lie in the past and
                // fire at once.
                calendar.add(Calendar.MONTH, 1);
                
                // 创建更新后的通知信息
                GDNotificationInfo updatedInfo = new GDNotificationInfo(
                    info.getNotifyId(),
                    info.getTitle(),
                    info.getContent(),
                    calendar.getTimeInMillis(),
                    info.isRepeating(),
                    info.getRepeatType()
                );
                
                // A new info object replaces the cached and stored one under the same ID, and then
                // the work is rescheduled under the same tag.
                notificationMap.put(info.getNotifyId(), updatedInfo);
                storage.saveNotification(updatedInfo);
                
                // 调度下一次触发
                scheduleNotificationWithWorkManager(updatedInfo);
                
                Log.d(TAG, "Monthly notification rescheduled: " + info.getNotifyId());
            } catch (Exception e) {
                Log.e(TAG, "Failed to reschedule monthly notification", e);
            }
        }
    }
}
