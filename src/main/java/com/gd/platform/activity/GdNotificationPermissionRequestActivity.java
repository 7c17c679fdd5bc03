/*
 * Asks the user for the notification-posting runtime permission, reports the outcome to the
 * listener registered on GDController, and then closes itself. init decides the path. On API
 * levels below 33, or when the permission is already held, it reports granted and finishes at
 * once. Otherwise it starts the system request and logs a start event. onRequestPermissionsResult
 * then reports granted or declined, logs a result event with a 0/1 state, and finishes. The
 * activity is started through launch and has no UI of its own.
 */
package com.gd.platform.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gd.gdcore.core.GData;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDEventAction;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.listener.GDNotificationPermissionRequestListener;
import com.gd.sdk.util.GDController;

import java.util.HashMap;

public class GdNotificationPermissionRequestActivity extends GDBaseActivity {

    /**
     * Request code checked in onRequestPermissionsResult, so results for any other request code
     * are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;
    private GDEventAction mAction;
    private String permission;

    public static void launch(Context context) {
        Intent intent = new Intent(context, GdNotificationPermissionRequestActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both callbacks look up the listener at call time and do nothing when none is registered.
     */
    private static void onDeclinedCallback() {
        GDNotificationPermissionRequestListener listener = GDController.getInstance().getGDNotificationPermissionRequestListener();
        if (listener != null) {
            listener.onDeclined();
        }
    }

    private static void onGrantedCallback() {
        GDNotificationPermissionRequestListener listener = GDController.getInstance().getGDNotificationPermissionRequestListener();
        if (listener != null) {
            listener.onGranted();
        }
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void init() {

        // Notification posting became a runtime permission only at API 33, so older devices report
        // granted without asking. Returning here keeps the code below from using the
        // POST_NOTIFICATIONS constant.
        if (Build.VERSION.SDK_INT < 33) {
            GDDebug.debug(this, "android.os.Build.VERSION.SDK_INT < 33");
            onGrantedCallback();
            finish();
            return;
        }

        permission = Manifest.permission.POST_NOTIFICATIONS;
        int checkSelfPermission = ContextCompat.checkSelfPermission(this, permission);

        if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
            GDDebug.debug(this, "checkSelfPermission return true.");
            onGrantedCallback();
            finish();
        } else {
            GDDebug.debug(this, "begin to request notification permission.");
            // There is no finish on this branch because the activity has to stay alive to receive
            // onRequestPermissionsResult.
            requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
            mAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_REQUEST_NOTI_PERMISSION_START, null);
        }

    }

    @Override
    public void requestFail(GData data) {

    }

    @Override
    public void requestSuccess(GData data) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Stays 0, meaning declined, when grantResults is empty or denied. It becomes 1 only
            // when the first result is granted.
            int state = 0;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GDDebug.debug(this, "request notification permission granted.");
                onGrantedCallback();
                state = 1;
            } else {
                GDDebug.debug(this, "request notification permission declined.");
                onDeclinedCallback();
            }

            HashMap<String, Object> eventJsonMap = new HashMap<>();
            eventJsonMap.put("state", state);
            mAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_REQUEST_NOTI_PERMISSION_RESULT, LogModel.toImeiMap(eventJsonMap));

            // finish sits inside the request-code check, so a result for another code leaves the
            // activity open.
            finish();
        }
    }

}
