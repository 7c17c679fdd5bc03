/*
 * Looks up the usernames linked to a shown user id and a random password through a signed request.
 * On result code 2009 it collects the "username" field of each element of the response's "data"
 * array into the result map.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.gdcore.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GDFindUidAction extends GDAction {

	public GDFindUidAction(Context context) {
		super(context);
	}

	public void checkUid(final String uid, String randPwd) {
		String gameCode = GDAppInfo.getInstance().getGameCode(context);
		String timestamp = GDTimeUtil.getTimestamp();
		
		// The signature is the MD5 of uid, game code, the literal "gd", randPwd, timestamp and the
		// fixed key, in that order. The "gd" here matches the sitecode field sent below.
		String signature = MD5.getMD5(uid + gameCode + "gd" + randPwd + timestamp
												 + "YOUR_SIGN_KEY");
		
		HashMap<String, String> map = new HashMap<>();
		map.put("showid", uid);
		map.put("gamecode", gameCode);
		map.put("sitecode", "gd");// 平台
		map.put("randPwd", randPwd);
		map.put("timestamp", timestamp);
		map.put("language", GDAppInfo.getInstance().getLanguage(context));
		map.put("comefrom", "android");
		String platfrom = GDAppInfo.getInstance().getPlatform(context);
		map.put("platform", platfrom);
		map.put("signature", signature);
		
		GDPostBean bean = new GDPostBean(GDConfig.GD_CHECK_UID, 209);
		bean.setBodyMap(map);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject jobj, int requestId, int code,
			GDPostBean bean) {
		map.put("code", code);

		// Only request 209 with code 2009 builds a list. For example, data
		// [{username:"a"},{username:"b"}] gives ["a","b"].
		if (requestId == 209) {
			if (code == 2009) {
				try {
					ArrayList<String> list = new ArrayList<String>();
					JSONArray jsonArray = jobj.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						list.add(object.getString("username"));
					}
					map.put("username", list);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Network failures are ignored; no result keys are written.
	 */
	@Override
	public void requestFailed(VolleyError volleyError, int requestId, GDPostBean bean) {
	}
}
