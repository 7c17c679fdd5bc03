/*
 * Starts the Apple sign-in screen (GdAppleWebActivity) and turns its activity result into a
 * success or failure callback. appleLogin must run before onActivityResult, because it stores the
 * listener that the result path calls without a null check. The host activity is expected to
 * forward its onActivityResult here. On failure the shared GDConfig.isLoginView flag is reset to
 * false; success leaves the flag as it is.
 */
package com.gd.platform.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gd.gdlib.util.GDDebug;
import com.gd.platform.activity.GdAppleWebActivity;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDConfig;

/**
 * Apple登录
 */
public class GDAppleLogin {
    private Activity mActivity;
    // 登录返回值
    public static final int APPLE_LOGIN_REQUEST_CODE = 204;
    private AppleLoginListener mListener;
    private static final String TAG = "IXBEVEL_GDAppleLogin";

    public GDAppleLogin(Activity contx) {
	mActivity = contx;
	init();
    }

    /**
     * 初始化Apple登录.
     */
    public void init() {
    }

    public interface AppleLoginListener {
        /**
         * Apple登录成功触发
         *
         * @param data 用户ID
         */
        void onSuccess(String data);

        /**
         * 异常获取结果。
         *
         * @param errorMsg 返回错误信息
         */
        void onFail(String errorMsg);
    }

    /**
     * 调起Apple登录窗口.
     *
     * @param listener 第三方登录回调监听
     */
	public void appleLogin(AppleLoginListener listener) {

    	mListener = listener;
        Intent intent = new Intent(mActivity, GdAppleWebActivity.class);
        GDPluginActivityHelper.startActivityForResult(mActivity, intent, APPLE_LOGIN_REQUEST_CODE);
    }

    /**
     * 在Activity#onActivityResult中调用。
     */
    @SuppressLint({"ShowToast", "DefaultLocale"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Success needs both the matching request code and RESULT_OK. Any other pairing, including
        // a result meant for another request, reaches onFail.
        if(requestCode == APPLE_LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            String userId = data.getStringExtra("userId");
            mListener.onSuccess(userId);
            GDDebug.debug(mActivity,userId);
        } else {
            Log.d(TAG, String.format("onActivityResult() called with: requestCode = [%s], resultCode = [%s], data = [%s]", requestCode, resultCode, data).toString());
            // The failure text is resultCode:intent, e.g. a cancelled screen with no intent gives
            // "0:data null.".
            mListener.onFail(String.format("%d:%s", resultCode, (data != null) ? data.toString() : "data null."));
            GDConfig.isLoginView = false;
        }
    }

}
