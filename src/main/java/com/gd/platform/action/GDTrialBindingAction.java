/*
 * Binds the account identified by uid, sent as "showid", to either an email address under request
 * code 205 or a mobile number under 204. Both requests Base64-encode the password and sign the
 * other fields with MD5. On a response, jsonRequestHandle stores the end code. For end codes 1000
 * and 2009 it also copies the submitted email or mobile from the request body back out as
 * "username", and on 1000 alone it logs a guest-find event.
 */
package com.gd.platform.action;

import android.content.Context;
import android.util.Base64;

import com.gd.gdcore.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class GDTrialBindingAction extends GDAction {

	public GDTrialBindingAction(Context context) {

		super(context);
	}

	@Override
	public void jsonRequestHandle(JSONObject jsonObject,
			int code, int endCode, GDPostBean bean) {

		Map<String, Object> map = getMap();
		map.put("code", endCode);

		switch (code) {
			case 205:

				switch (endCode) {
					case 1000:

						map.put("username", bean.getBodyMap().get("email"));

						handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GUEST_FIND, null);
						break;

					case 2009:

						map.put("username", bean.getBodyMap().get("email"));
						break;
				}

				break;

			case 204:

				switch (endCode) {
					case 1000:

						map.put("username", bean.getBodyMap().get("mobile"));

						handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GUEST_FIND, null);

						break;

					case 2009:

						map.put("username", bean.getBodyMap().get("mobile"));
						break;
				}

				break;

			// Any other request code takes the username from "mobile" for end code 2009; a body
			// without that key yields null.
			default:

				if (endCode == 2009) {

					map.put("username", bean.getBodyMap().get("mobile"));
				}
				break;
		}
	}

	/**
	 * Failures are ignored here, so the result map keeps what the last handled response wrote.
	 */
	@Override
	public void requestFailed(VolleyError error, int code,
			GDPostBean bean) {

	}

	public void trialBindingEmail(String uid, String username, String pwd,
			String randPwd) {

		GDAppInfo instance = GDAppInfo.getInstance();

		String machineid = instance.getMachineID(context);
		String gamecode = instance.getGameCode(context);
		String sitecode = "gd";

		String timestamp = GDTimeUtil.getTimestamp();

		// NO_WRAP keeps the Base64 text free of line breaks; getBytes uses the platform default
		// charset.
		pwd = Base64.encodeToString(pwd.getBytes(), Base64.NO_WRAP);

		// The signed string uses username and randPwd but not the password, so changing how the
		// password is encoded leaves the signature unchanged.
		String newMD5 = MD5.getMD5(
						new StringBuffer(uid)
							.append(machineid)
							.append(gamecode)
							.append(sitecode)
							.append(username)
							.append(randPwd)
							.append(timestamp)
							.append("YOUR_SIGNATURE_KEY")
							.toString());

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("showid", uid);
		bodyMap.put("machineid", machineid);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("sitecode", sitecode);
		bodyMap.put("email", username);
		bodyMap.put("password", pwd);
		bodyMap.put("randPwd", randPwd);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));

		bodyMap.put("signature", newMD5);
		bodyMap.put("needsEnc", "1");

		GDPostBean bean = new GDPostBean(
								GDConfig.GD_FIND_UID_BINDING_EMAIL,
								205);
		bean.setBodyMap(bodyMap);

		jsonRequest(bean);
	}

	public void trialBindingPhone(String uid, String username,
				String pwd, String randPwd, String smscode, String areacode) {

		GDAppInfo instance = GDAppInfo.getInstance();

		String machineid = instance.getMachineID(context);
		String gamecode = instance.getGameCode(context);
		String sitecode = "gd";

		String timestamp = GDTimeUtil.getTimestamp();

		pwd = Base64.encodeToString(pwd.getBytes(), Base64.NO_WRAP);

		// Same signing as trialBindingEmail, with smscode inserted between randPwd and timestamp.
		// areacode is sent but not signed.
		String newMD5 = MD5.getMD5(
						new StringBuffer(uid)
								.append(machineid)
								.append(gamecode)
								.append(sitecode)
								.append(username)
								.append(randPwd)
								.append(smscode)
								.append(timestamp)
								.append("YOUR_SIGNATURE_KEY")
								.toString());

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("showid", uid);
		bodyMap.put("machineid", machineid);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("sitecode", sitecode);
		bodyMap.put("mobile", username);
		bodyMap.put("password", pwd);
		bodyMap.put("randPwd", randPwd);
		bodyMap.put("smscode", smscode);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));

		bodyMap.put("signature", newMD5);
		bodyMap.put("areacode", areacode);
		bodyMap.put("needsEnc", "1");

		GDPostBean bean = new GDPostBean(
							GDConfig.GD_FIND_UID_BINDING_MOBILE,
							204);

		bean.setBodyMap(bodyMap);

		jsonRequest(bean);
	}
}
