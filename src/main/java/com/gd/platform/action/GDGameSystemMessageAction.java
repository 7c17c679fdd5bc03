/*
 * Fetches system messages for the logged-in user with a signed request under code 408. On a 1000
 * reply, it saves each returned message id locally, tags each message with its stored read state
 * and counts the unread ones. The tagged list and unread count go into the map from getMap() next
 * to the response code. Nothing is sent without stored user info.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.db.GDSystemMessageRecordDb;
import com.gd.platform.dto.GDGameSystemMessage;
import com.gd.platform.dto.GDGameSystemMessageData;
import com.gd.platform.dto.GDSystemMessageRecord;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class GDGameSystemMessageAction extends GDAction {

	public GDGameSystemMessageAction(Context context) {
		super(context);
	}

	public void getMessage() {
		GDInfoUser loginResDto = GDAppInfo.getInstance().getUserInfo(context);
		if (loginResDto == null)
			return;

		String signature = null;

		String sessionId = loginResDto.getSessionid();
		String token = loginResDto.getToken();
		String gameCode = GDAppInfo.getInstance().getGameCode(context);
		String language = GDAppInfo.getInstance().getLanguage(context);
		String timestamp = GDTimeUtil.getTimestamp();

		// signature: MD5 of the joined parameters followed by the signing key
		StringBuilder paramsBuilder = new StringBuilder();
		// Here the signed fields are sessionid, token, gamecode, language and timestamp, in that
		// order, followed by the key. Platform and comefrom are posted unsigned.
		paramsBuilder.append(sessionId).append(token).append(gameCode)
				.append(language).append(timestamp);
		signature = MD5.getMD5(paramsBuilder.append("YOUR_SIGN_KEY").toString());

		HashMap<String, String> loginBodyMap = new HashMap<String, String>();
		loginBodyMap.put("sessionid", sessionId);
		loginBodyMap.put("token", token);
		loginBodyMap.put("gamecode", gameCode);
		loginBodyMap.put("language", language);
		loginBodyMap.put("timestamp", timestamp);
		loginBodyMap.put("comefrom", "android");
		String platform = GDAppInfo.getInstance().getPlatform(context);
		loginBodyMap.put("platform", platform);
		loginBodyMap.put("signature", signature);

		GDPostBean loginBean = new GDPostBean(
				GDConfig.GD_SYSTEM_MESSAGE, 408);
		loginBean.setBodyMap(loginBodyMap);
		loginBean.setClazz(GDGameSystemMessage.class);
		loginBean.setShowLoading(false);
		jsonRequest(loginBean);
	}

	@Override
	public void jsonRequestHandle(JSONObject jsonObject,int how,int code, GDPostBean postBean) {
		Map<String, Object> dataMap = getMap();
		dataMap.put("code", code);
		if (how == 408) {
			if (code == 1000) {
				GDGameSystemMessage result = (GDGameSystemMessage) postBean.getObj();
				List<GDGameSystemMessageData> messages = result.getData();
				List<GDGameSystemMessageData> needShowMessages = new ArrayList<GDGameSystemMessageData>();
				int count = 0;
				if(messages != null && messages.size()>0){
					for (GDGameSystemMessageData efGameSystemMessageData : messages) {
						// A record holding only the message id is saved before the read state for
						// that same id is queried.
						GDSystemMessageRecord tempMessage = new GDSystemMessageRecord();
						tempMessage.setId(efGameSystemMessageData.getId());
						GDAppInfo.getInstance().saveSystemMessage(context,
								tempMessage);
						int isRedMessage = GDAppInfo.getInstance().isSystemMessageRead(context, efGameSystemMessageData.getId());
						efGameSystemMessageData.setIsRead(isRedMessage);
						// Every message is still added to the list, and the flag only affects the
						// count. Example: three messages, two stored as NOTREAD, give count 2 and
						// a list of three.
						if(isRedMessage == GDSystemMessageRecordDb.NOTREAD){
							count++;
						}
						needShowMessages.add(efGameSystemMessageData);
					}
					
				}
				// With a null or empty message list, count stays 0 and data is an empty list, not
				// null.
				dataMap.put("count",count);
				dataMap.put("data",needShowMessages);
			}
		}
	}

	@Override
	public void requestFailed(VolleyError error, int how, GDPostBean postBean) {

	}

}
