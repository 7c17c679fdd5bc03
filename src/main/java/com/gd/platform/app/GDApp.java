/*
 * Static entry points for SDK startup, event logging and sign-out. init sets up device info with
 * the application context, then uploads any crash logs left on disk. One log action is shared by
 * checkCrashLog and actionLog, and whichever runs first creates it. exitSDK signs out and then
 * finishes activities, while logoutSdk only clears the login-free flag and signs out of Facebook
 * and Google.
 */
package com.gd.platform.app;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gd.gdcore.core.GDApplication;
import com.gd.gdinfo.GDInfo;
import com.gd.gdlib.GDLib;
import com.gd.platform.action.GDLogAction;
import com.gd.platform.util.GDIOUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GDApp {

    /**
     * Created by the first call to checkCrashLog or actionLog, with the context of that call, and
     * reused afterwards.
     */
    private static GDLogAction logAction;

    public static void init(Context context) {
        GDInfo.init(context.getApplicationContext());
        checkCrashLog(context.getApplicationContext());
    }

    /**
     * 启动应用检查是否有崩溃日志并上报
     */
    public static void checkCrashLog(Context context) {
        // The folder is gamedreamer/<package>/gdcrash under the app's external files directory. If
        // getExternalFilesDir returns null, string concatenation puts the text null at the start
        // of the path.
        String filePath = context.getExternalFilesDir("") + File.separator + "gamedreamer" + File.separator + context.getPackageName() + File.separator + "gdcrash" + File.separator;
        List<String> logs = new ArrayList<>();
        // listFiles returns null when the folder does not exist, and then no logs are collected.
        File file[] = new File(filePath).listFiles();
        if (file != null) {
            for (File value : file) {
                // Empty files are skipped.
                if (value.exists() && value.length() > 0) {
                    logs.add(GDIOUtil.readCrashLog(context, value));
                }
            }
        }
        if (logAction == null) {
            logAction = new GDLogAction(context);
            logAction.setContext(context);
        }
        // Uploads only when at least one log was read, and passes a new list holding the same
        // entries.
        if (logs.size() > 0) {
            logAction.sendCrashLog(new ArrayList<>(logs));
        }
    }

    public static void actionLog(Context context) {
        if (logAction == null) {
            logAction = new GDLogAction(context);
            logAction.setContext(context);
        }
        logAction.gdLogEvent();
    }

    /**
     * 退出SDK
     */
    public static void exitSDK(Context context) {
        logoutSdk(context);
        GDApplication.getInstance().finishActivity();
    }

    /**
     * 登出 不关闭所有activity
     */
    public static void logoutSdk(Context context) {
        GDLib.getInstance().getConfigSP(context).setLoginFree(false);
        // Facebook logout runs only once the Facebook SDK has been initialized.
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
        // Builds default sign-in options that request email, gets a Google client with them and
        // signs out. The task returned by signOut is not awaited.
        GoogleSignInOptions gso =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(context, gso);
        googleSignInClient.signOut();
    }

}
