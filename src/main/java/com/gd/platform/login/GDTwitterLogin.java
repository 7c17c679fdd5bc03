/*
 * Single shared entry point for Twitter login. login opens GDTwitterLoginActivity for result and
 * remembers the listener. The host activity forwards results to onActivityResult, which parses
 * them with TwitterShareResultParser. On success the token is passed on; on failure the result is
 * logged, GDConfig.isLoginView is reset and the parser's error message is passed on.
 */
package com.gd.platform.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gd.platform.util.GDConfig;
import com.ixbevel.activity.GDTwitterLoginActivity;

import twitterauth.TwitterShareResultParser;
import twitterresult.TwitterShareResult;

/**
 * Twitter登录。
 */
public class GDTwitterLogin {
    // 唯一实例
    private static final GDTwitterLogin ourInstance = new GDTwitterLogin();
    // 登录返回值
    public static final int REQUEST_CODE = 301;
    private static final String TAG = "IXBEVEL_GDTwitterLogin";

    /**
     * Only the listener from the latest login call is kept, because the instance is shared. login
     * must run before a matching result arrives.
     */
    private GDTwitterLoginListener mListener;

    public static GDTwitterLogin getInstance() {
        return ourInstance;
    }

    public interface GDTwitterLoginListener {
        void onSuccess(String token);
        void onFail(String errorMsg);
    }

    public void login(Activity activity, GDTwitterLoginListener listener) {
        mListener = listener;
        int resultCode = GDTwitterLoginActivity.CANCEL_RESULT_CODE;
        activity.startActivityForResult(new Intent(activity, GDTwitterLoginActivity.class), REQUEST_CODE);
    }

    /**
     * 在Activity#onActivityResult中调用。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests are ignored, so the host can forward every result here.
        if(requestCode != REQUEST_CODE) {
            return;
        }

        TwitterShareResult result = TwitterShareResultParser.parse(resultCode, data);
        if(result.success) {
            String token = result.data.token;
            mListener.onSuccess(token);
        } else {
            Log.e(TAG, String.format("onActivityResult() called with: requestCode = [%s], resultCode = [%s], data = [%s]", requestCode, resultCode, data).toString());
            GDConfig.isLoginView = false;
            mListener.onFail(result.errorMessage);
        }
    }
}
