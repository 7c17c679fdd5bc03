/*
 * Writes tagged debug lines to Logcat at error level, but only while the persisted switch in
 * GDDebugSharedPreferences is on. Each logging method first checks the switch with isDebug, which
 * opens the preferences each time. It then records its caller's file, method and line in shared
 * static fields, and createLog formats those fields around the message. The logging methods are
 * synchronized so that one call's caller fields are not overwritten by another call before they
 * are logged. openDebug and closeDebug flip the stored switch.
 */
package com.gd.gdlib.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.gd.gdlib.sp.GDDebugSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class GDDebug {
    private final static String TAG = "IXBEVEL";
    /**
     * These static fields are shared between calls; each synchronized logging method sets them and
     * then reads them back through createLog.
     */
    static String className;//類名
    static String methodName;//方法名
    static int lineNumber;//行數
    static String methodMsg = "";

    private static String createLog(Object log) {

        StringBuffer buffer = new StringBuffer();
        buffer.append(className);
        buffer.append(": [");
        buffer.append(methodName);
        buffer.append(":");
        buffer.append(lineNumber);
        buffer.append("]");
        if (!TextUtils.isEmpty(methodMsg)) {
            buffer.append(" "+ methodMsg + "：");
        }
        buffer.append(" " + log);
        return buffer.toString();
    }

    /**
     * Index 0 of the stack trace is the public logging method itself, so index 1 is its caller;
     * getFileName gives a file name, not a class name.
     */
    private static void getMethodNames(StackTraceElement[] sElements) {
        className = sElements[1].getFileName();
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();
    }

    /**
     * 調試
     *
     * @param object　對象
     */
    public static synchronized void debug(Context context, Object object) {
        if (!isDebug(context)) {
            return;
        }
        // Clears the label a previous debugs call may have left, so it is not printed here.
        methodMsg = null;
        getMethodNames(new Throwable().getStackTrace());
        Log.e(TAG, createLog(object));
    }

    /**
     * 調試
     *
     * @param object　對象
     */
    public static synchronized void debugs(Context context, String method, Object[]... object) {
        // methodMsg is set before the switch check, so it changes even when logging is off.
        methodMsg = method;
        if (!isDebug(context)) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        // Each array is a name/value pair, for example {"uid", 7} logs "uid:7" and {"uid", null}
        // logs "uid is null"; a one-element array logs its first element twice.
        for (Object[] objs : object
        ) {
            if (objs == null) {
                Log.e(TAG, createLog("args is null"));
                continue;
            }
            if (objs.length >= 2) {
                if (objs[1] == null) {
                    Log.e(TAG, createLog(objs[0] + " is null"));
                } else {
                    Log.e(TAG, createLog(objs[0] + ":" + objs[1].toString()));
                }
            } else {
                if (objs[0] == null) {
                    Log.e(TAG, createLog(objs[0] + " is null"));
                } else {
                    Log.e(TAG, createLog(objs[0] + ":" + objs[0].toString()));
                }
            }
        }
    }

    /**
     * 調試
     *
     * @param method 日誌標籤
     * @param content　內容
     */
    public static synchronized void debug(Context context, String method, Object content) {
        if (!isDebug(context)) {
            return;
        }
        methodMsg = null;
        getMethodNames(new Throwable().getStackTrace());
        // This overload logs under the caller's method string as the Logcat tag instead of TAG.
        Log.e(method, createLog(content));
    }

    /**
     * 關閉調試
     */
    public static void closeDebug(Context context) {
        GDDebugSharedPreferences gdDebugSharedPreferences = new GDDebugSharedPreferences(context);
        gdDebugSharedPreferences.setSDKDebug(false);
        // Only closing shows a Toast; openDebug changes the switch silently.
        Toast.makeText(context, "debug is close", Toast.LENGTH_LONG).show();
    }

    /**
     * 開啟調試
     */
    public static void openDebug(Context context) {
        GDDebugSharedPreferences gdDebugSharedPreferences = new GDDebugSharedPreferences(context);
        gdDebugSharedPreferences.setSDKDebug(true);
    }

    private static boolean isDebug(Context context) {
        // A null context turns logging off instead of failing on the preferences lookup.
        if (context == null) {
            return false;
        }
        GDDebugSharedPreferences gdDebugSharedPreferences = new GDDebugSharedPreferences(context);
        return gdDebugSharedPreferences.isSDKDebug();
    }

    public static synchronized void debugUrl(Context context, String method, HashMap<String, String> params) {
        if (!isDebug(context)) {
            return;
        }
        methodMsg = null;
        getMethodNames(new Throwable().getStackTrace());
        String paramsStr = method;
        // A "?" is added only when the method string has none; for example, "login" with a = 1
        // becomes "login?a=1".
        if (!paramsStr.contains("?")) {
            paramsStr = paramsStr.concat("?");
        }
        StringBuilder requestUrl = new StringBuilder(paramsStr);
        if (params != null) {
            boolean firstFlag = true;
            // Parameters follow HashMap iteration order, and only the first one is written without
            // a leading "&".
            for (Map.Entry entry : params.entrySet()) {
                if (firstFlag) {
                    requestUrl.append(entry.getKey() + "=" + entry.getValue());
                } else {
                    requestUrl.append("&" + entry.getKey() + "=" + entry.getValue());
                }
                firstFlag = false;
            }
        }
        Log.e(TAG, createLog("请求链接: " + requestUrl.toString()));
    }
}
