/*
 * Sends requests that deliver or check SMS and email codes, each under its own request code. These
 * are 202 for sendForgetSms, 212 for sendEmail, 211 for validSms, 213 for validEmail and 210 for
 * sendBindSms. Every request signs a short sequence with MD5: the phone number or email, then the
 * game code or the entered code, then the timestamp and the key string. The handler writes only
 * the end code, under "code", for all five alike, and parses no response body.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 系统发送验证码的API
 */
public class GDVerificationCodeAction extends GDAction {

	public GDVerificationCodeAction(Context context) {

		super(context);
	}

	@Override
	public void jsonRequestHandle(JSONObject jsonObject, int code,
						int endCode, GDPostBean bean) {

		// Writes to the inherited map field directly; any other keys left there by earlier
		// responses stay as they were.
		map.put("code", endCode);
	}

	@Override
	public void requestFailed(VolleyError error, int code,
						GDPostBean bean) {

	}

	/**
	 * areacode is sent but is not part of the signed string, so the signature covers only mobile,
	 * gamecode and timestamp.
	 */
	public void sendForgetSms(String mobile, String areacode) {

		GDAppInfo instance = GDAppInfo.getInstance();

		String gamecode = instance.getGameCode(context);

		String timestamp = GDTimeUtil.getTimestamp();

		String newMD5 = MD5.getMD5(
				new StringBuffer(mobile)
						.append(gamecode)
						.append(timestamp)
						.append("YOUR_SIGNATURE_KEY")
						.toString());

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("mobile", mobile);
		bodyMap.put("areacode", areacode);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", newMD5);
		bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));

		GDPostBean bean = new GDPostBean(
								GDConfig.GD_FORGET_SMS,
								202);

		bean.setBodyMap(bodyMap);

		jsonRequest(bean);
	}

	/**
	 * Same shape as sendForgetSms, but for an email address and with no area code.
	 */
	public void sendEmail(String email) {

		GDAppInfo instance = GDAppInfo.getInstance();

		String gamecode = instance.getGameCode(context);

		String timestamp = GDTimeUtil.getTimestamp();

		String newMD5 = MD5.getMD5(
							new StringBuffer(email)
									.append(gamecode)
									.append(timestamp)
									.append("YOUR_SIGNATURE_KEY")
									.toString());

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("email", email);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", newMD5);
		bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));

		GDPostBean bean =
				new GDPostBean(
					GDConfig.GD_FORGET_SEND_EMAIL,
					212);

		bean.setBodyMap(bodyMap);

		jsonRequest(bean);
	}

	/**
	 * Signs the phone number with the entered SMS code in place of the game code, and sends no
	 * gamecode field.
	 */
	public void validSms(String mobile, String areacode, String smscode) {

		String timestamp = GDTimeUtil.getTimestamp();

		String newMD5 = MD5.getMD5(
				new StringBuffer(mobile)
						.append(smscode)
						.append(timestamp)
						.append("YOUR_SIGNATURE_KEY")
						.toString());

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("mobile", mobile);
		bodyMap.put("areacode", areacode);
		bodyMap.put("smscode", smscode);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", newMD5);
		bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));

		GDPostBean bean =
				new GDPostBean(
					GDConfig.GD_BIND_VALID_SMS,
					211);

		bean.setBodyMap(bodyMap);

		jsonRequest(bean);
	}

	/**
	 * Mirrors validSms for email: the entered mailcode takes the game code's place in the
	 * signature.
	 */
	public void validEmail(String email, String mailcode) {

		String timestamp = GDTimeUtil.getTimestamp();

		String newMD5 = MD5.getMD5(
				new StringBuffer(email)
						.append(mailcode)
						.append(timestamp)
						.append("YOUR_SIGNATURE_KEY")
						.toString());

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("email", email);
		bodyMap.put("mailcode", mailcode);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", newMD5);
		bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));

		GDPostBean bean =
			new GDPostBean(
					GDConfig.GD_VALID_EMAIL,
					213);

		bean.setBodyMap(bodyMap);

		jsonRequest(bean);
	}

	/**
	 * 发送绑定短信
	 * @param mobile	手机号码
	 * @param areacode	区号
	 */
	public void sendBindSms(String mobile, String areacode) {

		// Without user info the method returns before building anything, so no request is sent and
		// the map is not updated.
		GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);

		if (userInfo == null)
			return;

		String sessionid = userInfo.getSessionid();
		String token = userInfo.getToken();

		String gamecode = GDAppInfo.getInstance().getGameCode(context);

		String timestamp = GDTimeUtil.getTimestamp();

		// The session id and token go in the body but are not signed; the signature uses the same
		// three fields as sendForgetSms.
		String newMD5 = MD5.getMD5(
							new StringBuffer(mobile)
									.append(gamecode)
									.append(timestamp)
									.append("YOUR_SIGNATURE_KEY")
									.toString());

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("mobile", mobile);
		bodyMap.put("areacode", areacode);
		bodyMap.put("sessionid", sessionid);
		bodyMap.put("token", token);
		bodyMap.put("gamecode", gamecode);

		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", newMD5);
		bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));

		GDPostBean bean = new GDPostBean(
								GDConfig.GD_BIND_SMS,
								210);

		bean.setBodyMap(bodyMap);

		jsonRequest(bean);
	}
}
