/*
 * Requests the logged-in user's game gift list. It builds a signed form body from the stored
 * session, game and device values and posts it under request code 601. When the reply arrives, it
 * writes the response code into the map from getMap(), and on success it also writes the parsed
 * gift data. Nothing is sent when no user info is stored.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDGameGift;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class GDGameGiftAction extends GDAction {

	public GDGameGiftAction(Context context) {
		super(context);
	}
	
	public void getGameGift(){
		GDInfoUser mLoginResDto = GDAppInfo.getInstance().getUserInfo(context);
		if(mLoginResDto == null)
			return;
		String signature = null;
		
		String sessionId = mLoginResDto.getSessionid();
		String token = mLoginResDto.getToken();
		String gameCode = GDAppInfo.getInstance().getGameCode(context);
		String versionCode = GDAppInfo.getInstance().getVersionCode(context);
		String language = GDAppInfo.getInstance().getLanguage(context);
		String timestamp = GDTimeUtil.getTimestamp();
		
		// signature: MD5 of the joined parameters followed by the signing key
		StringBuilder paramsBuilder = new StringBuilder();
		// The signed fields are sessionid, token, gamecode, version and timestamp, in that order.
		// Language and platform are sent but not signed, so reordering or adding fields here
		// changes the digest.
		paramsBuilder.append(sessionId).append(token).append(gameCode).append(versionCode).append(timestamp);
		signature = MD5.getMD5(paramsBuilder.append("YOUR_SIGN_KEY").toString());
		String platform = GDAppInfo.getInstance().getPlatform(context);
		
		HashMap<String,String> loginBodyMap = new HashMap<String,String>();
		loginBodyMap.put("sessionid", sessionId);
		loginBodyMap.put("token", token);
		loginBodyMap.put("gamecode", gameCode);
		loginBodyMap.put("version",versionCode);
		loginBodyMap.put("language", language);
		loginBodyMap.put("timestamp",timestamp);
		loginBodyMap.put("signature", signature);
		loginBodyMap.put("platform", platform);
		loginBodyMap.put("comefrom", "android");
		// The value 601 ties this request to the how == 601 branch in jsonRequestHandle, and
		// setClazz names the type that postBean.getObj() is cast to there.
		GDPostBean loginBean = new GDPostBean(GDConfig.GD_GAME_GIFT_LIST, 601);
		loginBean.setBodyMap(loginBodyMap);
		loginBean.setClazz(GDGameGift.class);
		loginBean.setShowLoading(false);
		jsonRequest(loginBean);
	}

	@Override
	public void jsonRequestHandle(JSONObject jsonObject,int how,int code, GDPostBean postBean) {
		Map<String, Object> dataMap = getMap();
		// The code is recorded for every reply, so a caller can read a failure code even though
		// data is only added for 1000.
		dataMap.put("code", code);
		if(how == 601){
			if(code == 1000){
				GDGameGift gameGift = (GDGameGift) postBean.getObj();
				dataMap.put("data", gameGift.getData());
			}
		}
	}

	@Override
	public void requestFailed(VolleyError error, int how, GDPostBean postBean) {
		
	}

}
