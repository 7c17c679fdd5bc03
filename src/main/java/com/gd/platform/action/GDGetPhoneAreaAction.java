/*
 * Loads the phone area-code list and needs no user info. It posts an unsigned request under code
 * 409 carrying only language, platform, source and timestamp. On a 1000 reply it turns the data
 * array into area-code entries, puts them in the result map and passes them to GDAppInfo for
 * saving.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.gdcore.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public class GDGetPhoneAreaAction extends GDAction {

	public GDGetPhoneAreaAction(Context context) {
		super(context);
	}
	
	public void getPhoneArea(){
		String language = GDAppInfo.getInstance().getLanguage(context);
		HashMap<String, String> getPhoneAreaBodyMap = new HashMap<String, String>();
		getPhoneAreaBodyMap.put("language", language);
		getPhoneAreaBodyMap.put("comefrom", "android");
		String platform = GDAppInfo.getInstance().getPlatform(context);
		getPhoneAreaBodyMap.put("platform", platform);
		getPhoneAreaBodyMap.put("timestamp", GDTimeUtil.getTimestamp());
		GDPostBean postBean = new GDPostBean(GDConfig.GD_GET_PHONE_AREA, 409);
		postBean.setShowLoading(false);
		postBean.setBodyMap(getPhoneAreaBodyMap);
		jsonRequest(postBean);
	}

	@Override
	public void jsonRequestHandle(JSONObject jsonObject, int how, int code,GDPostBean postBean) {
		Map<String, Object> dataMap = getMap();
		dataMap.put("code", code);
		if(how == 409){
			if(code == 1000){
				// getJSONArray and getString throw when a key is missing. So a single entry
				// without name, value or comments drops the whole list: neither data nor the saved
				// copy is updated, and only the code remains in the map.
				try {
					ArrayList<GDPhoneAreaCodeInfo> phoneAreaCodeInfos =new ArrayList<GDPhoneAreaCodeInfo>();
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						GDPhoneAreaCodeInfo info = new GDPhoneAreaCodeInfo();
						JSONObject jsonObject2=jsonArray.getJSONObject(i);
						info.setName(jsonObject2.getString("name"));
						info.setValue(jsonObject2.getString("value"));
						info.setComments(jsonObject2.getString("comments"));
						phoneAreaCodeInfos.add(info);
					}
					
				    dataMap.put("data", phoneAreaCodeInfos);
				    // The map is filled before saving, so an exception inside savePhoneAreaCode is
				    // caught with data already in place.
				    GDAppInfo.getInstance().savePhoneAreaCode(context,phoneAreaCodeInfos);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void requestFailed(VolleyError error, int how, GDPostBean postBean) {
		
	}
}
