/*
 * Drives Facebook login through the Facebook SDK and reports the user id or an error to a
 * LoginFacebookLitener. The constructor initialises the SDK if needed and registers one callback
 * with the shared LoginManager. loginFacebbok stores the listener, clears the current token and
 * starts the login. The host activity must pass its results to onActivityResult so the
 * CallbackManager can dispatch them to that callback. Cancel and error reset GDConfig.isLoginView
 * and show a toast; success only passes on the user id.
 */
package com.gd.platform.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.gd.sdk.sp.GDFacebookPermissionSharedPreferences;

import java.util.Arrays;

/**
 * fb登录
 */
public class GDFacebookLogin {
	private Activity activity;
	private CallbackManager callbackManager;
	private LoginFacebookLitener loginFacebookLitener;

	public GDFacebookLogin(Activity contx) {
		activity = contx;
		init();
	}

	/**
	 * 初始化facebook登录.
	 */
	private void init() {
		if (!FacebookSdk.isInitialized()) {// 初始化FacebookSdk
			FacebookSdk.sdkInitialize(activity.getApplicationContext());
		}
		// This CallbackManager is the only route by which onActivityResult reaches the callback
		// registered below, so init must run before any result is forwarded.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onCancel() {
				GDDebug.debug(activity, "facebook sdk login，onCancel.");
				// 界面不可点击继续可点击
				GDConfig.isLoginView = false;
				GDToast.showToast(activity, ResLoader.getString(activity, "gd_fb_login_cancel"));
				// The listener is set only in loginFacebbok, so results that arrive before that
				// call are logged and toasted but not reported.
				if (loginFacebookLitener != null) {
					loginFacebookLitener.onFacebookFail("user cancel.");
				}
			}

			@Override
			public void onError(FacebookException error) {
				GDDebug.debug(activity, "facebook sdk login，onError：{" + error.getMessage() + "}");
				if (loginFacebookLitener != null) {
					loginFacebookLitener.onFacebookFail(error.getMessage());
				}
				// 界面不可点击继续可点击
				GDConfig.isLoginView = false;
				// 登陆错误
				GDToast.showToast(activity, ResLoader.getString(activity, "gd_fb_login_error"));
			}

			@Override
			public void onSuccess(LoginResult loginResult) {
				GDDebug.debug(activity, "facebook sdk login,onSuccess.");
				if (loginFacebookLitener != null) {
					loginFacebookLitener.onFacebook(loginResult.getAccessToken().getUserId());
				}
			}
		});
	}

	/**
	 * 检查手机是否安装Facebook客户端
	 *
	 * @param uri
	 *            包名
	 * @return ture or false
	 */
	private boolean isAppInstalled(String uri) {
		// Any installed package with this name counts; getPackageInfo throwing
		// NameNotFoundException means the package is absent.
		PackageManager pm = activity.getPackageManager();
		boolean installed;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	public interface LoginFacebookLitener {
		/**
		 * facebook登录成功触发
		 * 
		 * @param userId facebook id
		 */
		void onFacebook(String userId);

		/**
		 * 异常获取结果。
		 *
		 * @param errorMsg 返回错误信息
		 */
		void onFacebookFail(String errorMsg);
	}

	/**
	 * 调起facebook登录窗口.
	 * @param linstener 第三方登录回调监听
	 */
	public void loginFacebbok(LoginFacebookLitener linstener) {
		loginFacebookLitener = linstener;

		// 登录Facebook之前退出
		AccessToken.setCurrentAccessToken(null);
		GDFacebookPermissionSharedPreferences gDFacebookPermissionSharedPreferences = new GDFacebookPermissionSharedPreferences(
				activity);
		String fb_permssion = gDFacebookPermissionSharedPreferences.getFacebookPermission();
		// Only the missing-app case changes the login behavior. When the app is present, the
		// LoginManager keeps whatever behavior it already had.
		if (!isAppInstalled("com.facebook.katana")) { //判断手机是否安装Facebook客户端，如果没有则使用网页登录
			LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
		}
		// With no stored permissions, or an empty string, only public_profile is requested.
		if (fb_permssion == null || (fb_permssion != null && fb_permssion.isEmpty())) {
			LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
		} else {
			// Stored permissions are a comma list, and public_profile is appended last. For
			// example, "email,user_friends" becomes [email, user_friends, public_profile]; the
			// pieces are not trimmed or deduplicated.
			String[] fb_permssions = fb_permssion.split(",");
			int len = fb_permssions.length;
			String[] fb_permssions1 = new String[len +1];
			System.arraycopy(fb_permssions, 0, fb_permssions1, 0, fb_permssions.length);
			fb_permssions1[len]= "public_profile";
			LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(fb_permssions1));
		}
	}

	/**
	 * 在Activity#onActivityResult中调用。
	 *
	 * @param requestCode
	 *            A Request code for Login/App Invite/ Facebook Sign In.
	 * @param resultCode
	 *            A Result code for Login/App Invite/ Facebook Sign In.
	 * @param data
	 *            An Intent for App Invite.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for every request code are passed on; the CallbackManager decides whether a
		// result belongs to a Facebook request.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
