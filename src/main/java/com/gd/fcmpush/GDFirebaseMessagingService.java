/*
 * Receives Firebase Cloud Messaging pushes and shows those tagged as coming from the backend as
 * system notifications. It hands every other message to the host app through a package-scoped
 * broadcast. For backend pushes, onMessageReceived creates eventAction, logs a received event and
 * calls sendNotification. sendNotification may block on an image download, then posts a channel or
 * compat notification, logs a shown event and advances the shared counter. onNewToken stores each
 * refreshed token locally and forwards it to AppsFlyer.
 */
package com.gd.fcmpush;

import fcmmessage.FcmNotification;

import fcmparser.NotificationParser;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.appsflyer.AppsFlyerLib;
import com.gd.gdcore.utils.GlobalUtil;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDEventAction;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.util.GDFileUtil;
import com.gd.platform.util.GDLog;
import com.gd.sdk.activity.GdNotificationHandlerActivity;
import com.gd.sdk.util.GDNotificationUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import notifyhelper.NotificationHelper;

import com.android.volley.RequestQueue;

/**
 * FCM推送通知服务
 */
public class GDFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Serves as both the notification id and the PendingIntent request code. Because it is static,
     * every service instance in the process shares it. Example: the first three shown pushes get
     * ids 0, 1 and 2, so none replaces another.
     */
    private static int status_code = 0;

    /**
     * 下载图片
     *
     * @param imageUrl 图片路径
     * @return 图片的bitmap
     */
    private Bitmap getBitmapFromUrl(String imageUrl) {
        // Blocks the calling thread on requestFuture.get() with no timeout. Returns null on
        // interruption or download failure, and the caller then shows the notification without a
        // picture. The download goes through the SDK's one request queue.
        RequestQueue mQueue = GlobalUtil.getRequestQueue(this);
        final RequestFuture<Bitmap> requestFuture = RequestFuture.newFuture();

        // Passing 0 for max width and height makes Volley decode at full size, and RGB_565 drops
        // alpha to use two bytes per pixel. The same future is both success and error listener, so
        // get() either yields the bitmap or throws ExecutionException.
        ImageRequest imageRequest = new ImageRequest(imageUrl, requestFuture, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, requestFuture);
        mQueue.add(imageRequest);
        try {
            return requestFuture.get();
        } catch (InterruptedException e) {
            android.util.Log.w("SDK", "Thread was interrupted while downloading image from: " + imageUrl, e);
            // Cancelling stops delivery to a future nobody waits on any more, and restoring the
            // interrupt flag lets the calling thread still notice the interruption.
            imageRequest.cancel();
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            android.util.Log.e("SDK", "Failed to download image from: " + imageUrl, e);
        }
        return null;
    }

    /**
     * Assigned in onMessageReceived just before the first handlerLog call, and read again by the
     * show log at the end of sendNotification.
     */
    private GDEventAction eventAction;

    /**
     * Sends one analytics event of the given type with the task serial and push unique id as
     * properties; either may be null when the push data lacks that key.
     */
    private void handlerLog(int type, String sn, String pushUniqueId) {
        Map<String, Object> logProperties = new HashMap<>();
        logProperties.put("sn", sn);
        logProperties.put("pushUniqueId", pushUniqueId);
        eventAction.handlerLogEvent(type, logProperties);
    }

    /**
     * Action of the broadcast that passes non-backend messages on to the host app's receivers.
     */
    private static final String ACTION = "com.gd.fcm.action";

    //App是否前台
    public boolean isTopActivity(String packageName) {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            System.out.println(" __process.processName:" + appProcess.processName);
            // Matches only a process whose name equals packageName exactly and whose importance is
            // foreground; the same process in the background does not count.
            if (appProcess.importance == appProcess.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }

        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GDLog.log("Token注册服务已经开启");
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        GDLog.log("-----onMessageReceived-----");
        GDDebug.debug(this, "onMessageReceived() called with: remoteMessage = [" + remoteMessage.getData() + "]");

        // 通知内容尚未解析时，从消息的Bundle中解析
        if (remoteMessage.c == null) {
            Bundle bundle = remoteMessage.a;
            if (NotificationParser.isNotification(bundle)) {
                NotificationParser parser = new NotificationParser(bundle);
                remoteMessage.c = new FcmNotification(parser);
            }
        }
        FcmNotification notification = remoteMessage.c;
        if (notification != null) {
            GDDebug.debug(this, "onMessageReceived() called with: remoteMessage = [" + notification.body + "]");
        }

        Map<String, String> data = remoteMessage.getData();

        // Messages carrying this key are dropped before the tag check, so they produce neither a
        // notification nor a broadcast.
        if (data.containsKey("af-uinstall-tracking")) {
            return;
        }

        //通知只来自后台
        String tag = data.get("tag");
        // Only the exact value "backend" selects the notification path; a missing tag or any other
        // value, including a different letter case, goes to the broadcast.
        boolean isFromSDK = tag != null && tag.equals("backend");
        GDDebug.debug(this, "isFromSDK = " + isFromSDK);

        if (isFromSDK) {
            String taskSn = data.get("taskSn");
            String pushUnique = data.get("pushUnique");
            String image = data.get("image");
            Uri parse = null;
            // A missing or blank image leaves parse null, and a parse failure is only logged, so
            // either way the notification is shown without a picture.
            if (image != null && !image.trim().isEmpty()) {
                try {
                    parse = Uri.parse(image);
                } catch (Exception ex) {
                    Log.e("IXBEVEL", "onMessageReceived: ", ex);
                }
            }
            eventAction = new GDEventAction(getApplicationContext());
            //通知到达
            handlerLog(GDEventTypeNum.GD_EVENT_TYPE_NOTI_RECEIVED, taskSn, pushUnique);

            // The title is always null on this path, so only the body text is shown.
            sendNotification(null, data.get("body"), parse, taskSn, pushUnique);
        } else {
            Intent intent = new Intent();
            intent.setAction(ACTION);
            // setPackage limits delivery to receivers in this app, and the whole RemoteMessage
            // travels as a parcelable extra.
            intent.putExtra("remoteMessage", remoteMessage);
            intent.setPackage(getApplicationContext().getPackageName());
            //发送应用内广播
            getApplicationContext().sendBroadcast(intent);
        }
    }

    @Override
    public void onNewToken(@NonNull String s) {
        GDLog.log("firebase推送token={\n" + s + "\n}");
        //将推送token存储到本地
        GDFCMTokenShare fcmTokenShare = new GDFCMTokenShare(getApplicationContext());
        fcmTokenShare.save(s);

        //更新AppsFlyer的FCMTOKEN
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), s);
    }

    /**
     * 创建和显示通知
     *
     * @param messageTitle
     * @param messageBody
     */
    public void sendNotification(String messageTitle, String messageBody, @Nullable Uri imageUrl, String sn, String pushUniqueId) {
        GDDebug.debug(this, "sendNotification() called with: title = [" + messageTitle + "], messageBody = [" + messageBody + "], imageUrl = [" + imageUrl + "]");

        // If the user has turned off notifications for the whole app, the call returns before
        // anything is built, logged as shown or counted.
        if (GDNotificationUtils.getChannelStatus(this, "GDChannel_1").appNotificationsEnabled == false) {
            GDDebug.debug(this, "应用没有启用通知。");
            return;
        }

        Intent intent = new Intent(this, GdNotificationHandlerActivity.class);

        intent.putExtra("flag", 1);
        intent.putExtra("sn", sn);
        intent.putExtra("pushUniqueId", pushUniqueId);

        // With CLEAR_TOP and SINGLE_TOP, activities above an existing handler activity are cleared
        // and that instance receives the new extras, so no second copy is stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code is the notification id, so each notification gets its own PendingIntent
        // carrying the extras of its own call.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, status_code /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        //获取logo图标
        int appIconRes = GDFileUtil.getAppIconRes(this);

        Bitmap imgBitmap = null;
        // FCM calls onMessageReceived off the main thread, so this blocking download delays only
        // this message; a null result just leaves the picture out.
        if (imageUrl != null) {
            //下载在线图片
            imgBitmap = getBitmapFromUrl(imageUrl.toString());
        }

        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int api = android.os.Build.VERSION.SDK_INT;

        GDDebug.debug(this, "android.os.Build.VERSION.SDK_INT = " + api);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from Android 8.0 (API 26); below that, the compat builder
        // ignores the channel id and priority is set on the notification itself.
        if (api >= android.os.Build.VERSION_CODES.O) {
            //O版以上
            NotificationChannel channel = NotificationHelper.createChannel();

            // The channel is created again on every push, but the system keeps the user's settings
            // for an existing channel, so the enabled check below reflects the user's choice.
            notificationManager.createNotificationChannel(channel);

            // A channel the user switched off ends the call here, after the image download has
            // already run, with no show log and no counter increment.
            if (GDNotificationUtils.getChannelStatus(this, "GDChannel_1").enabled == false) {
                GDDebug.debug(this, "通知渠道没有启用。");
                return;
            }

            Notification.Builder notificationBuilder = NotificationHelper.createBuilder(this);
            notificationBuilder.setSmallIcon(appIconRes)  //设置通知图标
                    .setContentTitle(messageTitle)  //设置通知栏标题
                    .setContentText(messageBody)  //设置通知栏显示内用到
                    .setAutoCancel(true)  //设置通知可以被清除
                    .setSound(defaultUri);  //设置通知声音

            // The downloaded image serves as both the large icon and the expanded big picture;
            // giving bigLargeIcon the same bitmap keeps that icon when the notification is
            // expanded.
            if (imgBitmap != null) {
                notificationBuilder
                        .setLargeIcon(imgBitmap)
                        .setStyle(new Notification.BigPictureStyle().bigPicture(imgBitmap).bigLargeIcon(imgBitmap));
            }

            if (pendingIntent != null) {
                notificationBuilder.setContentIntent(pendingIntent);
            }
            notificationManager.notify(status_code, notificationBuilder.build());
        } else {
            //O版以下

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "GDChannel_1");

            notificationBuilder.setSmallIcon(appIconRes)  //设置通知图标
                    .setContentTitle(messageTitle)  //设置通知栏标题
                    .setContentText(messageBody)  //设置通知栏显示内用到
                    .setAutoCancel(true)  //设置通知可以被清除
                    .setSound(defaultUri)  //设置通知声音
                    .setPriority(Notification.PRIORITY_DEFAULT);
            //设置通知优先级

            if (imgBitmap != null) {
                notificationBuilder
                        .setLargeIcon(imgBitmap)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(imgBitmap).bigLargeIcon(imgBitmap));
            }

            if (pendingIntent != null) {
                notificationBuilder.setContentIntent(pendingIntent);
            }
            notificationManager.notify(status_code, notificationBuilder.build());
        }
        //通知显示
        handlerLog(GDEventTypeNum.GD_EVENT_TYPE_NOTI_SHOW, sn, pushUniqueId);

        // The counter advances only after a notification is posted, so an early return leaves the
        // id for the next push. Example: with the counter at 4 and the channel disabled, the call
        // returns and the next shown push still uses 4.
        status_code += 1;
    }

}
