/*
 * Runs Google Sign-In, requesting the default profile plus e-mail, and reports the account id or
 * an error to a GoogleAuthLoginListener. The client is built once in the constructor. login stores
 * the listener and launches the sign-in intent with REQUEST_CODE. The host activity's result is
 * then handed to onActivityResult, which reads the account from the intent. Failures reset
 * GDConfig.isLoginView, show a localized toast and call onFail.
 */
package com.gd.platform.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * <pre>
 *     desc  : 谷歌登录
 * </pre>
 */
public class GDGoogleAuthLogin {
    public static final int REQUEST_CODE = 2001;
    public static final int RESULT_CODE = 2002;

    private Activity mActivity;
    private GoogleSignInClient mMGoogleSignInClient;
    private GoogleAuthLoginListener mListener;
    private static final String TAG = "IXBEVEL_GDGoogleAuthLogin";

    public GDGoogleAuthLogin(Activity context) {
        this.mActivity = context;
        init();
    }

    public interface GoogleAuthLoginListener {
        void onSuccess(String account);

        void onFail(String errorMsg);
    }

    private void init() {
        // 为了得到用户的E-mail地址，则收集默认的并请求配置参数。
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mMGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
    }

    public void login(GoogleAuthLoginListener listener) {
        mListener = listener;
        Intent signInIntent = mMGoogleSignInClient.getSignInIntent();
        mActivity.startActivityForResult(signInIntent, REQUEST_CODE);
    }

    /**
     * 在Activity#onActivityResult中调用。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither code is checked, so the caller must forward only the result of this login's
        // request. The listener from login must already be set.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        handleSignInResult(task);
    }

    @SuppressLint("DefaultLocale")
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        // getResult rethrows a failed sign-in as ApiException. An exception thrown by the
        // listener's onSuccess inside this try also lands in the catch blocks below and triggers
        // onFail.
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String id = account.getId();

            GDDebug.debug(mActivity,"谷歌登錄成功，account id = {" + id + "}");

            mListener.onSuccess(id);
        } catch (ApiException e) {
            GDConfig.isLoginView = false;
            Log.w(TAG, "Google Auth Login ApiException", e);
            String errorMsg = "";
            // Three status codes get their own messages; any other code falls to the default. For
            // example, code 10 shows the generic error text followed by " ,Code=10".
            switch (e.getStatusCode()) {
                case 12500:
                    errorMsg = ResLoader.getString(mActivity, "gd_google_login_error_and_try_switch_account");
                    break;
                case 12501:
                    // 您的登录尝试已取消。
                    errorMsg = ResLoader.getString(mActivity, "gd_google_login_cancel");
                    break;
                case 12502:
                    // 当前登录过程正在进行中。
                    errorMsg = ResLoader.getString(mActivity, "gd_google_login_error_and_try_again");
                    break;
                default:
                    errorMsg = ResLoader.getString(mActivity, "gd_google_login_error") + " ,Code=" + e.getStatusCode();
                    break;
            }
            GDToast.showToast(mActivity, errorMsg);
            GDDebug.debug(mActivity, errorMsg);
            // The listener gets the raw status code and exception message, e.g. "12501:...", not
            // the toast text.
            mListener.onFail(String.format("%d:%s", e.getStatusCode(), e.getLocalizedMessage()));
        } catch (Exception e) {
            GDConfig.isLoginView = false;
            Log.w(TAG, "Google Auth Login Not ApiException", e);

            GDToast.showToast(mActivity, ResLoader.getString(mActivity, "gd_google_login_error"));
            mListener.onFail(e.getLocalizedMessage());
        }
    }
}
