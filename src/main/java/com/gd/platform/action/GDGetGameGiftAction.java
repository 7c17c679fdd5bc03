/*
 * Claims one game gift for the logged-in user. It signs the server code and gift id together with
 * session values and posts them under request code 602. On reply it stores the response code plus
 * the parsed claim result. No request is made when no user info is stored.
 */
package com.gd.platform.action;

import android.content.Context;
import android.text.TextUtils;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDGetGameGift;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class GDGetGameGiftAction extends GDAction {

	public GDGetGameGiftAction(Context context) {
		super(context);
	}

	public void getGameGift(String serverCode, String id,String roleId) {
		GDInfoUser mLoginResDto = GDAppInfo.getInstance().getUserInfo(context);
		if(mLoginResDto == null)
			return;
		String signature = null;
		
		String sessionId = mLoginResDto.getSessionid();
		String token = mLoginResDto.getToken();
		String gameCode = GDAppInfo.getInstance().getGameCode(context);
		String language = GDAppInfo.getInstance().getLanguage(context);
		String timestamp = GDTimeUtil.getTimestamp();
		
		StringBuilder paramsBuilder = new StringBuilder();
		// The signature covers sessionid, token, gamecode, servercode, id and timestamp in that
		// order. Roleid, language and platform are sent outside it.
		paramsBuilder.append(sessionId).append(token).append(gameCode).append(serverCode).append(id).append(timestamp);
		signature = MD5.getMD5(paramsBuilder.append("YOUR_SIGN_KEY").toString());
		
		HashMap<String,String> getBodyMap = new HashMap<String,String>();
		getBodyMap.put("sessionid", sessionId);
		getBodyMap.put("token", token);
		getBodyMap.put("gamecode", gameCode);
		getBodyMap.put("servercode",serverCode);
		getBodyMap.put("language",language);
		getBodyMap.put("id", id);
		getBodyMap.put("comefrom", "android");
		String platform = GDAppInfo.getInstance().getPlatform(context);
		getBodyMap.put("platform", platform);
		// Roleid is sent only for a non-null, non-empty value; otherwise the key is left out of
		// the body entirely.
		if(!TextUtils.isEmpty(roleId)){
			getBodyMap.put("roleid", roleId);
		}
		getBodyMap.put("timestamp",timestamp);
		getBodyMap.put("signature", signature);
		GDPostBean getBean = new GDPostBean(GDConfig.GD_GET_GAME_GIFT, 602);
		getBean.setBodyMap(getBodyMap);
		getBean.setClazz(GDGetGameGift.class);
		getBean.setShowLoading(false);
		jsonRequest(getBean);
	}

	@Override
	public void jsonRequestHandle(JSONObject jsonObject,int how,int code, GDPostBean postBean) {
		Map<String, Object> dataMap = getMap();
		dataMap.put("code", code);
		if(how == 602){
			// Both 1000 and 5001 put the parsed object under data, so callers must read code to
			// tell the two apart. Other codes leave data unset.
			if(code == 1000 || code == 5001){
				GDGetGameGift getGameGift = (GDGetGameGift) postBean.getObj();
				dataMap.put("data", getGameGift);
			}
		}
	}

	@Override
	public void requestFailed(VolleyError error, int how, GDPostBean postBean) {
		
	}

}
