/*
 * Changes the logged-in user's password. resetPassword Base64-encodes the old and new passwords,
 * signs them with the session data and posts event 208; it sends nothing when no user is stored.
 * jsonRequestHandle only records the response code in the map from getMap, so callers read success
 * or failure from "code" alone.
 */
package com.gd.platform.action;

import android.content.Context;
import android.util.Base64;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 更改用户密码
 *
 */
public class GDResetPasswordAction extends GDAction {

	/*----------------------------------------------------------------------------*/
	/*----------------------------------对外访问方法-------------------------------*/
	/*----------------------------------------------------------------------------*/


	public GDResetPasswordAction(final Context context) {
		super(context);
	}



	/*----------------------------------------------------------------------------*/
	/*----------------------------------内部实现方法-------------------------------*/
	/*----------------------------------------------------------------------------*/
	@Override
	public void requestFailed(VolleyError error, int event,GDPostBean bean) {

	}
	@Override
	public void jsonRequestHandle(JSONObject json, int event, int code,GDPostBean bean) {
		// No event check: every reply this action receives puts its code into the map.
		Map<String, Object> m = getMap();
		m.put("code", code);

	}


	/**
	 * 更改密码
	 * 
	 */
	public void resetPassword(String oldPwd, String newPwd) {

		GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
		if (userInfo == null) {
			return;
		}
		String sessionId = userInfo.getSessionid();
		String token = userInfo.getToken();

		String gamecode = GDAppInfo.getInstance().getGameCode(context);
		String timestamp = GDTimeUtil.getTimestamp();

		// NO_WRAP keeps line breaks out, so each encoded password is identical in the body and in
		// the signature input.
		String oldPwdBase64 = Base64.encodeToString(oldPwd.getBytes(), Base64.NO_WRAP);
		String newPwdBase64 = Base64.encodeToString(newPwd.getBytes(), Base64.NO_WRAP);

		// Hash input order: session id, token, game code, encoded old password, encoded new
		// password, timestamp, key.
		String signature = MD5.getMD5(new StringBuilder().append(sessionId).append(token).append(gamecode)
				.append(oldPwdBase64).append(newPwdBase64).append(timestamp).append("YOUR_SIGNING_KEY").toString());

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("sessionid", sessionId);
		bodyMap.put("token", token);
		bodyMap.put("oldPwd", oldPwdBase64);
		bodyMap.put("newPwd", newPwdBase64);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));
		bodyMap.put("signature", signature);
		// needsEnc "1" is also sent by the login and sign-up requests.
		bodyMap.put("needsEnc","1");
		GDPostBean bean = new GDPostBean(GDConfig.GD_RESET_PASSWORD, 208, bodyMap);
		jsonRequest(bean);
	}



}
