package com.gd.platform.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts the SDK's screens from any context. An Intent that names its screen class starts it with
 * no transition animation, like IXBEVEL's launches; from a context that is not an Activity it
 * starts in a new task, and a result cannot come back. Implicit system Intents (pickers) go through
 * startActivityForResultWithNotClassName.
 */
public class GDPluginActivityHelper {
    private static final String TAG = "IXBEVEL_PluginHelper";

    public static void startActivity(Context context, Intent intent) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(0, 0);
        } else {
            startActivity(context, intent);
        }
    }

    /**
     * For an Intent that names no class: a device with nothing to handle it is logged, not thrown.
     */
    public static void startActivityForResultWithNotClassName(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "nothing handles " + intent, e);
        }
    }
}
