/*
 * Receives taps on push and local notifications, logs each tap as an event, then sends the user to
 * the app's launcher activity. Both onCreate and onNewIntent pass the intent to
 * handleNotificationIntent. That method reads the integer flag extra to choose the event type and
 * its parameters, then calls navigateToMainActivity. navigateToMainActivity finds this package's
 * launcher activity, starts it in its own task and finishes this one.
 */
package com.gd.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDEventAction;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.pay.billingv3.util.LogModel;

import java.util.HashMap;
import java.util.List;

public class GdNotificationHandlerActivity extends Activity {

    private static final String TAG = "IXBEVEL_NotificationHandler";
    /**
     * Extra key holding one of the two flag values below. An intent without it reads as 0, which
     * logs no event but still navigates.
     */
    public static final String INTENT_FLAG = "flag";
    public static final int GD_FLAG_PUSH_NOTIFICATION = 1;
    public static final int GD_FLAG_LOCAL_NOTIFICATION = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleNotificationIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest notification,
        // not the one that first created the activity.
        setIntent(intent);
        handleNotificationIntent(intent);
    }

    private void handleNotificationIntent(Intent intent) {
        GDDebug.debug(this,TAG,"handleNotificationIntent() called with: intent = [" + intent.toString() + "]");

        // The default 0 matches neither flag, so such intents skip both logging branches and only
        // navigate.
        int flag = intent.getIntExtra(INTENT_FLAG, 0);

        String pushUniqueId = null;
        int notifyId = -1;
        if (flag == GD_FLAG_PUSH_NOTIFICATION) {
            pushUniqueId = intent.getStringExtra("pushUniqueId");
        } else if (flag == GD_FLAG_LOCAL_NOTIFICATION) {
            notifyId = intent.getIntExtra("notifyId", -1);
        }

        // A push tap without a pushUniqueId logs nothing. A local tap is logged even when notifyId
        // fell back to -1.
        if (flag == GD_FLAG_PUSH_NOTIFICATION && pushUniqueId != null) {
            String sn = intent.getStringExtra("sn");
            HashMap<String, Object> params = new HashMap<>();
            params.put("sn", sn);
            params.put("pushUniqueId", pushUniqueId);
            new GDEventAction(this).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_NOTI_CLICK,params);
        } else if (flag == GD_FLAG_LOCAL_NOTIFICATION) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("notiID", notifyId);
            // Unlike the push branch, the local branch passes its map through LogModel.toImeiMap
            // before logging.
            new GDEventAction(this).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_CLICK_LOCAL_NOTI, LogModel.toImeiMap(params));
        }
        // Runs whether or not an event was logged.
        navigateToMainActivity();
    }


    /**
     *跳转到主活动
     */
    private void navigateToMainActivity() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(getPackageName());

        // Only launcher activities of this package match, and the first match is taken as the main
        // activity. If none match, nothing starts and this activity stays open.
        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(mainIntent, 0);
        ResolveInfo mainActivityResolveInfo = resolveInfos.isEmpty() ? null : resolveInfos.get(0);
        if (mainActivityResolveInfo != null) {
            String mainActivityClassName = mainActivityResolveInfo.activityInfo.name;
            Intent launchIntent=new Intent();
            launchIntent.setClassName(getApplicationContext(),mainActivityClassName);
            // NEW_TASK with CLEAR_TOP brings the main activity forward and closes activities above
            // it if it is already in the task.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(launchIntent);
            // Finishing only after the start keeps this pass-through activity out of the back
            // stack.
            finish();
        }
    }
}
