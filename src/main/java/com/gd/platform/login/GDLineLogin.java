/*
 * Runs LINE login with the profile scope and maps each LINE response code to a success or failure
 * callback. lineLogin saves the listener both on the instance and in a static field, then starts
 * the LINE login intent with the host's LINE channel id. onActivityResult parses the returned
 * intent and dispatches it through the handlers below. The static copy lets a different
 * GDLineLogin instance, one that never called lineLogin, still deliver the result. Failure
 * handlers reset GDConfig.isLoginView and show a toast.
 */
package com.gd.platform.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Collections;

/**
 * line登录
 */
public class GDLineLogin {
    /**
     * Shared across instances. Every lineLogin call sets it, and it is cleared once an instance
     * without its own listener uses it.
     */
    private static LineLoginListener sGlobalListener;

    private final Activity mActivity;
    private LineLoginListener mListener;

    // 登录返回值
    public static final int LINE_LOGIN_REQUEST_CODE = 100;
    private static final String TAG = "GDLineLogin";

    public GDLineLogin(Activity context) {
        mActivity = context;
        init();
    }

    public interface LineLoginListener {
        /**
         * line登录成功触发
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
     * 调起line登录窗口.
     *
     * @param listener 第三方登录回调监听
     */
    public void lineLogin(LineLoginListener listener) {
        mListener = listener;
        sGlobalListener = listener;
        LineAuthenticationParams params = new LineAuthenticationParams.Builder()
                .scopes(Collections.singletonList(Scope.PROFILE))
                .build();
        Intent loginIntent = LineLoginApi.getLoginIntent(mActivity, GDAppInfo.getInstance().getHostLineId(mActivity), params);
        mActivity.startActivityForResult(loginIntent, LINE_LOGIN_REQUEST_CODE);
    }

    /**
     * 在Activity#onActivityResult中调用。
     */
    @SuppressLint("DefaultLocale")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are not checked, so only this login's result should be
        // forwarded here.
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        GDDebug.debug(mActivity, "Line登錄回調，result= {" + result + "}" );

        LineLoginListener listener = getListener();
        switch (result.getResponseCode()) {
            case SUCCESS:
                handleLoginSuccess(result, listener);
                break;
            case CANCEL:
            // An authentication agent error is reported the same way as a user cancel, with the
            // cancel message.
            case AUTHENTICATION_AGENT_ERROR:
                handleLoginCancel(listener);
                break;
            case SERVER_ERROR:
            case NETWORK_ERROR:
            case INTERNAL_ERROR:
                handleLoginError(result, listener);
                break;
            default:
                handleUnknownError(listener);
                break;
        }
    }

    private void init() {
    }

    /**
     * Prefers this instance's listener and uses the static one only when the instance has none. In
     * that case the static one is cleared, so a later result cannot reach it again. An instance
     * that set its own listener leaves the static one in place.
     */
    private LineLoginListener getListener() {
        LineLoginListener listener = mListener != null ? mListener : sGlobalListener;
        if (mListener == null) {
            sGlobalListener = null;
        }
        return listener;
    }

    private void handleLoginSuccess(LineLoginResult result, LineLoginListener listener) {
        LineProfile lineProfile = result.getLineProfile();
        // A success without a profile returns silently: no callback is made and
        // GDConfig.isLoginView is not reset.
        if (lineProfile == null) {
            return;
        }

        String userId = lineProfile.getUserId();

        if (listener == null) {
            GDDebug.debug(mActivity, "沒找到監聽器");
            return;
        }
        listener.onSuccess(userId);
    }

    private void handleLoginCancel(LineLoginListener listener) {
        GDConfig.isLoginView = false;
        String errorMsg = ResLoader.getString(mActivity, "gd_line_login_cancel");
        GDToast.showToast(mActivity, errorMsg);
        GDDebug.debug(mActivity, errorMsg);
        if (listener != null) {
            listener.onFail(errorMsg);
        }
    }

    private void handleLoginError(LineLoginResult result, LineLoginListener listener) {
        GDConfig.isLoginView = false;
        GDToast.showToast(mActivity, ResLoader.getString(mActivity, "gd_line_login_error"));
        GDDebug.debug(mActivity, "Line登录失败，Line回调responseCode=" + result.getResponseCode());
        if (listener != null) {
            // The failure text is the response code name plus the LINE error message, e.g.
            // "NETWORK_ERROR:...".
            listener.onFail(result.getResponseCode() + ":" + result.getErrorData().getMessage());
        }
    }

    private void handleUnknownError(LineLoginListener listener) {
        GDConfig.isLoginView = false;
        // The listener gets this fixed text, while the toast shows the localized error resource.
        String errorMsg = "Line登录失败，Line回调responseCode未知。";
        GDToast.showToast(mActivity, ResLoader.getString(mActivity, "gd_line_login_error"));
        GDDebug.debug(mActivity, errorMsg);
        if (listener != null) {
            listener.onFail(errorMsg);
        }
    }
}
