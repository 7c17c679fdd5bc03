/*
 * Handles account login for the SDK. A guest login is built from device and game identifiers. A
 * third-party login takes an id or token from a provider helper and posts it to the server with an
 * MD5 signature. Both kinds go through jsonRequest and return in jsonRequestHandle, keyed by
 * resultCode 101 (guest) or 102 (third party); there the user info and record are saved, the
 * shared result map is filled and an event is logged, or a login-fail event is sent on a failure
 * code. setActivity must run before any provider login or onActivityResult, because it creates the
 * helpers those methods call.
 */
package com.gd.platform.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDBindingUserAccountInfo;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDThirdLoginNew;
import com.gd.platform.dto.GDTourLoginNew;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.login.GDAppleLogin;
import com.gd.platform.login.GDFacebookLogin;
import com.gd.platform.login.GDGoogleAuthLogin;
import com.gd.platform.login.GDLineLogin;
import com.gd.platform.login.GDTwitterLogin;
import com.gd.platform.login.GDWhatsAppLogin;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDBitmap;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.MD5;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.util.IXBEVELConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class GDLoginAction extends GDAction{

	/**
	 * The provider helpers stay null until setActivity runs, so calling a provider login or
	 * onActivityResult first throws NullPointerException.
	 */
	private GDFacebookLogin mGDFacebookLogin;
	private GDLineLogin mLineLogin;
	private GDGoogleAuthLogin mGoogleAuthLogin;
	private GDTwitterLogin mTwitterLogin;
	private GDAppleLogin mAppleLogin;
	private GDWhatsAppLogin mWhatsAppLogin;

	public GDLoginAction(Context context) {
		super(context);
	}

	//游客登陆
	public void loginTrial(){
		// Builds the guest request; its response comes back to jsonRequestHandle with resultCode
		// 101 and is parsed as GDTourLoginNew.
		HashMap<String, String> postData = new HashMap<>();
		// 游戏ID, plarform, versioncode, signature, cpu, timestamp, machineid, language
		String machineID = GDAppInfo.getInstance().getMachineID(context);
		String gameCode = GDAppInfo.getInstance().getGameCode(context);
		String timestamp = GDTimeUtil.getTimestamp();
		String sitecode = "gdandroid";
		// The signature is the MD5 of machine id, game code, the local "gdandroid", the timestamp
		// and a fixed suffix, in that order; the posted sitecode is "gd", not the value that was
		// signed.
		String str_ = machineID + gameCode + sitecode + timestamp + "SIGN_KEY_PLACEHOLDER"; //签名默认拼接字符串
		String signature = MD5.getMD5(str_); //签名
		GDUserSharedPreferences sp = new GDUserSharedPreferences(context);
		// The timestamp used in this signature is kept in user preferences.
		sp.setTimesTamp(timestamp);
		postData.put("gamecode", gameCode);
		postData.put("comefrom", "android");
		postData.put("sitecode", "gd");
		postData.put("platform", GDAppInfo.getInstance().getPlatform(context));
		postData.put("timestamp", timestamp);
		postData.put("machineid", machineID);
		postData.put("version", GDAppInfo.getInstance().getVersionCode(context));
		postData.put("signature", signature);
		postData.put("cpu", Build.CPU_ABI);
		// Merged after the fixed fields, so any matching key in the emulator data replaces them,
		// while the keys put below override it.
		postData.putAll(GDUtil.getAndroidEmulatorData(context));
		postData.put("language", GDAppInfo.getInstance().getLanguage(context));
		String notifyToken = new GDFCMTokenShare(context).get();
		// A missing push token is sent as the literal string "null" rather than being left out.
		postData.put("notifyToken", notifyToken == null ? "null" : notifyToken);
		postData.put("channel", "android");
		postData.put("mode", "new");
		// 101 is the resultCode that jsonRequestHandle uses to pick the guest branch.
		GDPostBean postBean = new GDPostBean(GDConfig.GD_LOGIN_TRIAL_NEW, 101, postData, GDTourLoginNew.class);
		// Only read by the 101 handler, to log how long the guest login took.
		mBeginTrialLoginTime = System.currentTimeMillis();
		jsonRequest(postBean);
	}

	// 用户是否 showTrialWarnning
	public boolean showWarningDialog() {
		// 规则 账号未绑定手机号 将跳出绑定手机号dialog
		// 如果绑定了账号就返回false检查回调
		// 如果没有绑定账号就返回true跳出绑定
		if (GDLib.getInstance().getConfigSP(context).getIsShowTrialWarnning()) return false;
		// Reached only while the warning flag is unset; with no saved user, true is returned
		// without setting the flag, so every such call returns true.
		GDInfoUser infoUser = GDAppInfo.getInstance().getUserInfo(context);
		if (infoUser == null){
			return true;
		} else {
			GDBindingUserRecord bindingUserRecord = GDAppInfo.getInstance().getUserBindingAccount(context, infoUser.getUserid());
			if (bindingUserRecord != null){
				String userphone = bindingUserRecord.getUserPhoneName();
				String userEmail = bindingUserRecord.getUserEmailName();
				// Either a phone or an email binding counts as bound; the flag stays unset, so a
				// later call checks again.
				if (userphone != null || userEmail != null) return false;
			}
		}
		// Set only for a saved user without phone or email binding, so the next call returns false
		// at the flag check.
		GDLib.getInstance().getConfigSP(context).setIsShowTrialWarnning(true);
		return true;
	}

	/**
	 * Set just before the guest request is sent.
	 */
	private long mBeginTrialLoginTime;

	/**
	 * Calling again replaces every helper; the Twitter helper is a shared instance from
	 * getInstance, not one bound to this activity.
	 */
	public void setActivity(Activity activity){
		mGDFacebookLogin = new GDFacebookLogin(activity);
		mLineLogin = new GDLineLogin(activity);
		mGoogleAuthLogin = new GDGoogleAuthLogin(activity);
		mTwitterLogin = GDTwitterLogin.getInstance();
		mAppleLogin = new GDAppleLogin(activity);
		mWhatsAppLogin = new GDWhatsAppLogin();
	}

	/**
	 * Routes by request code: 100 Line, 2001 Google, 301 Twitter, 204 Apple, 205 WhatsApp; every
	 * other code, including unrelated ones, reaches the Facebook helper.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			mLineLogin.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 2001) {
			mGoogleAuthLogin.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 301) {
			mTwitterLogin.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 204) {
			mAppleLogin.onActivityResult(requestCode, resultCode, data);
			GDDebug.debug(context, "apple登入回调数据：" + data);
		} else if(requestCode == 205) {
			mWhatsAppLogin.onActivityResult(requestCode, resultCode, data);
		}else {
			mGDFacebookLogin.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void requestFailed(VolleyError error, int processCode, GDPostBean postBean) {
		// Only third-party requests are handled; a network failure of a Facebook request, marked
		// by type 1 in the bean data, logs the Facebook session out, and guest failures are
		// ignored here.
		if (processCode == 102) {
			Map<String, Object> glData = postBean.getData();
			if (glData == null){
				GDLog.log("requestFailed: bean.getData() is null");
				return;
			}
			Object type = glData.get("type");
			if (type == null){
				GDLog.log("requestFailed: GD_VALUE_TYPE is null");
				return;
			}
			// The int cast below needs an Integer; loginThird stores the int 1, which autoboxes to
			// Integer.
			if (!(type instanceof Integer)) {
				GDLog.log("requestFailed: GD_VALUE_TYPE is not Integer");
				return;
			}

			if(((int)type)==1){
				handlerFBError();
			}
		}
	}

	/*
	 * 处理请求结果
	 * 101: 游客登陆
	 * 102: 三方登陆
	 */
	@Override
	public void jsonRequestHandle(JSONObject result, int resultCode, int processCode, GDPostBean postBean) {
		// The server's processCode is stored as "code"; both branches treat 1000 as success.
		Map<String, Object> data = this.getMap();
		data.put("code", processCode);
		if (resultCode == 101) {//游客登陆
			Log.i("测试login", "trial login: " + (System.currentTimeMillis() - mBeginTrialLoginTime));
			if (processCode == 1000){
				// getObj holds the response parsed into the class given when the bean was built.
				GDTourLoginNew gdTourLogin = (GDTourLoginNew) postBean.getObj();
				GDTourLoginNew.DataBean tourLoginData = gdTourLogin.data;
				GDTourLoginNew.DataBean.LgBean mainData = tourLoginData.lg;
				List<GDBindingUserAccountInfo> infoList = mainData.data;
				// currentType arrives as a string; Integer.parseInt throws NumberFormatException
				// if it is not a decimal number.
				checkBinding(Integer.parseInt(mainData.currentType), mainData.userid, infoList);
				GDInfoUser infoUser = new GDInfoUser();
				infoUser.setUserid(mainData.userid);
				infoUser.setShowname(mainData.showname);
				infoUser.setLoginType(Integer.parseInt(mainData.currentType));
				infoUser.setSessionid(mainData.sessionid);
				infoUser.setToken(mainData.token);
				// The same login is saved twice, as the current user info and as a user record.
				GDAppInfo.getInstance().saveUserInfo(context, infoUser);
		        GDUserRecordInfo userRecord = new GDUserRecordInfo();
		        userRecord.setUserId(mainData.userid);
				userRecord.setUserName(mainData.showname);
				userRecord.setUserLoginType(Integer.parseInt(mainData.currentType));
				userRecord.setUserSessionid(mainData.sessionid);
				GDAppInfo.getInstance().saveUserRecord(context, userRecord);
				//保存游客bitmap
				GDBitmap.saveTrialUIDBitmap(context, mainData.showid, mainData.randomPwd,
						IXBEVELConfig.getInstance(context).getGameName());
				//回调需要User信息
				User mUser = new User();
				// The User stored under "user" is what the login callback receives; guest logins
				// always use site name "tourist".
				mUser.setUserId(mainData.userid);
				mUser.setSessionId(mainData.sessionid);
				mUser.setToken(mainData.token);
				mUser.setLoginType(Integer.parseInt(mainData.currentType));
				mUser.setSiteName("tourist");
				data.put("user", mUser);
		        // The guest event is logged before svr, sts and rfct are copied from the response
		        // data.
		        handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GUEST_LOGIN, null);
		        data.put("svr", tourLoginData.svr);
		        data.put("sts", tourLoginData.sts);
		        data.put("rfct", tourLoginData.rfct);
			} else {
				// If the response has no "message", the exception's message is sent in the fail
				// event instead.
				String errorMessage;
				try {
					errorMessage = result.getString("message");
				} catch (JSONException e){
					Log.e("IXBEVEL", "jsonRequestHandle: ", e);
					errorMessage = e.getLocalizedMessage();
				}
				String GD_LOGIN_FAIL_SDKAPI_ERROR = "SDK API Response: ";
				sendLoginFailEvent("tourist", GD_LOGIN_FAIL_SDKAPI_ERROR + errorMessage);
			}
		} else if (resultCode == 102) { //正式三方登陆
			// sitecode is read back from the request body to tell which provider this response
			// belongs to.
			String loginType = (String) postBean.getBodyMap().get("sitecode");
			if (processCode == 1000) {
				GDThirdLoginNew gdThirdLogin = (GDThirdLoginNew) postBean.getObj();

				//发送用户数据
				GDThirdLoginNew.DataBean loginData = gdThirdLogin.data;

				GDThirdLoginNew.DataBean.LgBean mainData = loginData.lg;
				List<GDBindingUserAccountInfo> infoList = mainData.data;
				checkBinding(Integer.parseInt(mainData.currentType), mainData.userid, infoList);
				GDInfoUser infoUser = new GDInfoUser();
				infoUser.setUserid(mainData.userid);
				infoUser.setShowname(mainData.showname);
				infoUser.setLoginType(Integer.parseInt(mainData.currentType));
				// Throws if the request body had no sitecode, before it is used for the third
				// type, site name and event choice.
				Objects.requireNonNull(loginType);
				int thirdPlatformType = GDUtil.getThirdType(loginType);
				infoUser.setThirdType(thirdPlatformType);
				infoUser.setSessionid(mainData.sessionid);
				infoUser.setToken(mainData.token);
				GDAppInfo.getInstance().saveUserInfo(context, infoUser);
				GDUserRecordInfo userRecord = new GDUserRecordInfo();
				userRecord.setUserId(mainData.userid);
				userRecord.setUserName(mainData.showname);
				userRecord.setUserLoginType(Integer.parseInt(mainData.currentType));
				userRecord.setUserSessionid(mainData.sessionid);
				userRecord.setThirdType(thirdPlatformType);
				GDAppInfo.getInstance().saveUserRecord(context, userRecord);
				//回调需要User信息
				User mUser = new User();
				mUser.setUserId(mainData.userid);
				mUser.setSessionId(mainData.sessionid);
				mUser.setToken(mainData.token);
				mUser.setLoginType(Integer.parseInt(mainData.currentType));
				mUser.setSiteName(GDUtil.getSiteName(loginType));
				data.put("user", mUser);
				data.put("loginType", loginType);
				// Only these six site codes log a provider event; any other code logs none, but
				// the user is still saved.
				if (loginType.equalsIgnoreCase("fb")) {
					handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_FB_LOGIN, null);
				} else if (loginType.equalsIgnoreCase("line")) {
					handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LINE_LOGIN, null);
				} else if (loginType.equalsIgnoreCase("google")) {
					handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GOOGLE_LOGIN, null);
				} else if (loginType.equalsIgnoreCase("twitter")) {
					handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_TWITTER_LOGIN, null);
				} else if (loginType.equalsIgnoreCase("apple")) {
					handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_APPLE_LOGIN, null);
				}  else if (loginType.equalsIgnoreCase("whatsapp")) {
					handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_WHATSAPP_LOGIN, null);
				}
				data.put("svr", loginData.svr);
				data.put("sts", loginData.sts);
				data.put("rfct", loginData.rfct);
			} else {
				// 只有facebook登陆的请求带有 type 数据
				Map<String, Object> glData = postBean.getData();
				// Only Facebook requests carry type 1, so a server-side rejection also logs the
				// Facebook session out before the fail event.
				Object type = glData == null ? null : glData.get("type");
				if (type instanceof Integer && (int) type == 1) {
					handlerFBError();
				}
				String errorMessage;
				try {
					errorMessage = result.getString("message");
				} catch (JSONException e){
					Log.e("IXBEVEL", "jsonRequestHandle: ", e);
					errorMessage = e.getLocalizedMessage();
				}
				String GD_LOGIN_FAIL_SDKAPI_ERROR = "SDK API Response: ";
				sendLoginFailEvent(loginType, GD_LOGIN_FAIL_SDKAPI_ERROR + errorMessage);
			}
		}
	}

	/*登出调用 logout*/
	private void handlerFBError() {
		// LoginManager is used only after the Facebook SDK reports it is initialized.
		if (FacebookSdk.isInitialized()) {
			LoginManager.getInstance().logOut();
		}
	}

	/**
	 * facebook登陆
	 */
	public void facebookLogin() {
		// "fb" must match the check in loginThird, which marks the request so the failure paths
		// can log Facebook out.
		mGDFacebookLogin.loginFacebbok(new GDFacebookLogin.LoginFacebookLitener() {
			private final String gdValueFacebook = "fb";

			@Override
			public void onFacebook(String thirdId) {
				loginThird(thirdId, gdValueFacebook);
			}

			@Override
			public void onFacebookFail(String error) {
				sendLoginFailEvent(gdValueFacebook, error);
			}
		});
	}

	/**
	 * Posts a provider id or token to the third-party endpoint; gdValueFacebook carries the site
	 * code of whichever provider called.
	 */
	private void loginThird(String thirdId, String gdValueFacebook) {
		HashMap<String, String> postData = new HashMap<>();
		/*"gamecode", "sitecode", "thirdid", "platform", "language", "version", "machineid", "signature", "timestamp"*/
		String machineID = GDAppInfo.getInstance().getMachineID(context);
		String gameCode = GDAppInfo.getInstance().getGameCode(context);
		String timestamp = GDTimeUtil.getTimestamp();
		// Signature order is third id, game code, site code, "android", machine id, timestamp and
		// a fixed suffix; changing any field or the order gives a different MD5.
		String signature = MD5.getMD5(thirdId + gameCode + gdValueFacebook + "android" + machineID  + timestamp + "SIGN_KEY_PLACEHOLDER");
		new GDUserSharedPreferences(context).setTimesTamp(timestamp);
		postData.put("thirdid", thirdId);
		postData.put("gamecode", gameCode);
		postData.put("comefrom", "android");
		postData.put("sitecode", gdValueFacebook);
		postData.put("platform", GDAppInfo.getInstance().getPlatform(context));
		postData.put("timestamp", timestamp);
		postData.put("machineid", machineID);
		postData.put("version", GDAppInfo.getInstance().getVersionCode(context));
		postData.put("signature", signature);
		postData.put("language", GDAppInfo.getInstance().getLanguage(context));
		String notifyToken = new GDFCMTokenShare(context).get();
		postData.put("notifyToken", notifyToken == null ? "null" : notifyToken);
		postData.put("channel", "android");
		postData.put("mode", "new");
		// 102 is the resultCode that routes the response to the third-party branch.
		GDPostBean postBean = new GDPostBean(GDConfig.GD_LOGIN_THIRD_NEW, 102, postData, GDThirdLoginNew.class);
		// Only Facebook requests get type 1 in the bean data, which requestFailed and the non-1000
		// branch both test.
		if (gdValueFacebook.equals("fb")) {
			HashMap<String, Object> data2 = new HashMap<>();
			data2.put("type", 1);
			postBean.setData(data2);
		}
		jsonRequest(postBean);
	}

	/**
	 * Each failure is logged as an event with loginType and errorMsg, and also passed to
	 * GDAD.loginFail.
	 */
	private void sendLoginFailEvent(String siteString, String failMessage) {
		HashMap<String, String> data = new HashMap<>();
		data.put("loginType", siteString);
		data.put("errorMsg", failMessage);
		handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_FAIL, LogModel.toImeiMap(data));
		GDAD.loginFail(context, siteString, failMessage);
	}

	/**
	 * line登陆
	 */
	public void lineLogin() {
		// On success the Line id goes through loginThird with site code "line"; on failure only a
		// fail event is sent.
		mLineLogin.lineLogin(new GDLineLogin.LineLoginListener() {
			private final String gdValueLine = "line";

			@Override
			public void onSuccess(String thirdId) {
				loginThird(thirdId, gdValueLine);
			}

			@Override
			public void onFail(String errorMsg) {
				sendLoginFailEvent(gdValueLine, errorMsg);
			}
		});
	}

	/**
	 * 谷歌登陆
	 */
	public void googleLogin() {
		// Google success and failure follow the same path as Line, under site code "google".
		mGoogleAuthLogin.login(new GDGoogleAuthLogin.GoogleAuthLoginListener() {
			private final String gdValueGoogle = "google";

			@Override
			public void onSuccess(String thirdId) {
				loginThird(thirdId, gdValueGoogle);
			}

			@Override
			public void onFail(String s) {
				sendLoginFailEvent(gdValueGoogle, s);
			}
		});
	}

	// 推特登入
	public void twitterLogin(Activity mContext) {
		// The activity is passed at call time here, because the Twitter helper is not bound to the
		// one given to setActivity.
		mTwitterLogin.login(mContext, new GDTwitterLogin.GDTwitterLoginListener() {
			private final String gdValueTwitter = "twitter";

			@Override
			public void onSuccess(String thirdId) {
				loginThird(thirdId, gdValueTwitter);
			}

			@Override
			public void onFail(String errorMessage) {
				sendLoginFailEvent(gdValueTwitter,errorMessage);
			}
		});
	}

	// 苹果登入
	public void appleLogin() {
		// Apple results are delivered through request code 204 in onActivityResult, then reach
		// this listener.
		mAppleLogin.appleLogin(new GDAppleLogin.AppleLoginListener() {
			private final String gdValueApple = "apple";

			@Override
			public void onSuccess(String thirdId) {
				loginThird(thirdId, gdValueApple);
			}

			@Override
			public void onFail(String errorMessage) {
				sendLoginFailEvent(gdValueApple,errorMessage);
			}
		});
	}

	// WhatsApp登入
	public void whatsappLogin(Activity mContext){
		// The WhatsApp helper returns an access token, which loginThird sends as thirdid under
		// site code "whatsapp".
		mWhatsAppLogin.whatsAppLogin(mContext, "LoginAuth", new GDWhatsAppLogin.WhatsAppLoginListener() {
			private final String loginType = "whatsapp";
			@Override
			public void onWhatsApp(String accessToken) {
				loginThird(accessToken, loginType);
			}

			@Override
			public void onWhatsAppFail(String errorMessage) {
				sendLoginFailEvent(loginType,errorMessage);
			}
		});
	}
}
