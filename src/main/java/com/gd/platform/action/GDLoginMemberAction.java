/*
 * Logs a member in with account and password and, when the reply comes back, turns it into stored
 * user records and a result map. loginMember builds a signed request body, saves its timestamp in
 * user preferences and posts it as event 103, asking for the reply to be parsed into
 * GDMemberLoginNew. jsonRequestHandle handles that event: it always puts the response code into
 * the map from getMap. On code 1000 it saves the user, checks account bindings and places a User
 * plus svr, sts and rfct into the map. On any other code it logs a login-failure event and reports
 * it to GDAD.
 */
package com.gd.platform.action;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDBindingUserAccountInfo;
import com.gd.platform.dto.GDMemberLoginNew;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;
import com.gd.sdk.ad.GDAD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class GDLoginMemberAction extends GDAction {


	/*----------------------------------------------------------------------------*/
	/*----------------------------------对外访问方法-------------------------------*/
	/*----------------------------------------------------------------------------*/
	/**
	 * 认证会员
	 * 
	 */
	public GDLoginMemberAction(Context context) {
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

		// The code is put for every event, before the event check, so callers always find "code"
		// even when nothing else is added.
		Map<String, Object> m = getMap();
		m.put("code", code);
		// 103 is the event id loginMember gives its bean, so only login replies are handled here.
		if (event == 103){

			if(code == 1000){

				// The cast depends on loginMember calling setClazz with GDMemberLoginNew, which
				// makes getObj return the parsed reply.
				GDMemberLoginNew memberLoginInfo = (GDMemberLoginNew) bean.getObj();

				GDMemberLoginNew.DataBean.LgBean loginBean =memberLoginInfo.data.lg;

				String isAdmin = loginBean.isAdmin;
				if (isAdmin != null) {
					try {
						// isAdmin is Base64-decoded and only its last character is read; debug
						// mode opens only when that character is 1. A bad Base64 value, an empty
						// decoded string (substring(-1)) or a non-digit throws, and the catch lets
						// login go on.
						String adminStr = new String(Base64.decode(isAdmin.getBytes(), Base64.DEFAULT));
						int adminNum = Integer.parseInt(adminStr.substring(adminStr.length() - 1));
						if (adminNum == 1) {
							GDDebug.openDebug(this.context);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				GDInfoUser user = new GDInfoUser();
				user.setUserid(loginBean.userid);
				// The show name comes from the username sent in the request body, not from the
				// reply.
				user.setShowname((String) bean.getBodyMap().get("username"));
				// currentType is parsed as an int here and three more times below; a non-numeric
				// value throws NumberFormatException out of this handler before the map gets
				// "user".
				user.setLoginType(Integer.parseInt(loginBean.currentType));
				user.setSessionid(loginBean.sessionid);
				user.setToken(loginBean.token);
				GDAppInfo.getInstance().saveUserInfo(context, user);


				GDUserRecordInfo user2 = new GDUserRecordInfo();
				user2.setUserId(loginBean.userid);
				user2.setUserName((String) bean.getBodyMap().get("username"));
				user2.setUserLoginType(Integer.parseInt(loginBean.currentType));
				user2.setUserSessionid(loginBean.sessionid);
				GDAppInfo.getInstance().saveUserRecord(context,user2);




				List<GDBindingUserAccountInfo> bindingList = loginBean.data;
				// Passes the login type, user id and the binding list from the reply to
				// checkBinding, inherited from GDAction.
				checkBinding(Integer.parseInt(loginBean.currentType), loginBean.userid, bindingList);

				// This User is what callers receive under "user"; its site name is fixed to
				// "account".
				User userINFO = new User();
				userINFO.setUserId(loginBean.userid);
				userINFO.setSessionId(loginBean.sessionid);
				userINFO.setToken(loginBean.token);
				userINFO.setLoginType(Integer.parseInt(loginBean.currentType));
				userINFO.setSiteName("account");

				m.put("user", userINFO);

				handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_ACCOUNT_LOGIN, null);
				m.put("svr",memberLoginInfo.data.svr);
				m.put("sts",memberLoginInfo.data.sts);
				m.put("rfct",memberLoginInfo.data.rfct);
			}else {
				String msg;
				try {
					// The server message is used when present; otherwise the JSONException text
					// takes its place before the prefix is added.
					msg = json.getString("message");
				} catch (JSONException e) {
					Log.e("IXBEVEL", "jsonRequestHandle: ", e);
					msg = e.getLocalizedMessage();
				}
				msg = "SDK API Response: " + msg;
				HashMap<String, String> map = new HashMap<>();
				map.put("loginType", "account");
				map.put("errorMsg", msg);
				// The failure is reported twice: as a log event whose parameters are wrapped by
				// LogModel.toImeiMap, and to GDAD with login type "account".
				handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_FAIL, LogModel.toImeiMap(map));
				GDAD.loginFail(context, "account", msg);
			}
		}
	}
	public void loginMember(String account, String password) {

		String machineid = GDAppInfo.getInstance().getMachineID(context);
		String gamecode = GDAppInfo.getInstance().getGameCode(context);
		String timestamp = GDTimeUtil.getTimestamp();
		// NO_WRAP keeps line breaks out of the encoded password, so the same string can go into
		// both the signature and the body.
		String passwordBase64 = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);

		// Fields are joined in a fixed order (account, encoded password, game code, "android",
		// machine id, timestamp, key) and hashed; changing the order or any value gives a
		// different signature.
		String signature = MD5.getMD5(new StringBuilder().append(account).append(passwordBase64).append(gamecode)
				.append("android").append(machineid).append(timestamp).append("YOUR_SIGNING_KEY").toString());
		GDUserSharedPreferences sp = new GDUserSharedPreferences(context);
		// The timestamp stored here is the same value that goes into the body and the signature.
		sp.setTimesTamp(timestamp);

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("needsEnc","1");
		bodyMap.put("machineid", machineid);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("comefrom", "android");

		bodyMap.put("username", account);
		bodyMap.put("password", passwordBase64);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
		bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));
		bodyMap.put("version", GDAppInfo.getInstance().getVersionCode(context));
		bodyMap.put("signature", signature);
		String notifyToken = new GDFCMTokenShare(context).get();
		// When no FCM token is stored, the literal text "null" is sent.
		if (notifyToken == null) {
			notifyToken = "null";
		}
		bodyMap.put("notifyToken", notifyToken);
		bodyMap.put("channel", "android");
		bodyMap.put("mode", "new");
		// Event 103 must match the check in jsonRequestHandle, or the reply is ignored.
		GDPostBean bean = new GDPostBean(GDConfig.GD_LOGIN_MEMBER_NEW, 103, bodyMap);
		bean.setClazz(GDMemberLoginNew.class);
		jsonRequest(bean);

	}

}
