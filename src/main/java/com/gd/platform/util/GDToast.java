/*
 * Shows toasts for the SDK. showToast and showFastToast go through toast, which posts to a
 * main-thread Handler and reuses one static Toast whose text is swapped. debugToast shows a new
 * short toast, but only after openDebug has set the static debug flag.
 */
package com.gd.platform.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gd.gdcore.utils.ResLoader;

import java.util.Map;

public class GDToast {
    private static boolean isSDKDebug = false;

    private static void toast(final Context context, final String msg) {
        // The first call creates mToast from this call's context and message and keeps it. Later
        // calls replace the text when msg differs from oldMsg, and show a repeated message again
        // only when twoTime and oneTime are more than 1 ms apart.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                    mToast.show();
                    oneTime = System.currentTimeMillis();
                } else {
                    twoTime = System.currentTimeMillis();
                    if (msg.equals(oldMsg)) {
                        if (twoTime - oneTime > 1) {
                            mToast.show();
                        }
                    } else {
                        oldMsg = msg;
                        mToast.setText(msg);
                        mToast.show();
                    }
                }
                oneTime = twoTime;
            }
        });
    }

    public static void debugToast(final Context context, final String msg) {
        debugToast(context, msg, null);
    }

    public static void debugToast(final Context context, final String msg, Map<String, String> params) {
        if (!isSDKDebug) return;
        String paramText = null;
        if (params != null && !params.isEmpty()) {
            paramText = " params=" + params;
        }
        // Unlike toast, this does not post to the handler; it builds a new Toast on the calling
        // thread.
        Toast.makeText(context, msg + (paramText == null ? "" : paramText), Toast.LENGTH_SHORT).show();
    }


    /**
     * 开启调试模式并提示
     *
     * @param context
     */
    public static void openDebug(Context context) {
        isSDKDebug = true;
        showToast(context, "警告：目前為Debug模式，release包請關閉調用！");
    }

    public static void showFastToast(Context context, String code) {
        if (context != null) {
            // code names a string resource that ResLoader resolves.
            String showMsg = ResLoader.getString(context, code);
            toast(context, showMsg);
        }
    }

    public static void showToast(Context context, String showMsg) {
        if (context != null) {
            toast(context, showMsg);
        }
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Toast mToast;
    private static long oneTime;
    private static long twoTime;
    private static String oldMsg;
}
