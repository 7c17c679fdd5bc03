/*
 * Loads the payment channels for a server and level, then lays them out as pages for display.
 * getPayList posts event 444 with the user's session data; jsonRequestHandle parses the "data"
 * array into GDPayItem and puts the pages from getAllList under "items", with the bean under
 * "bean". getAllList puts a Google Play entry (type 0) first when enabled, then at most one
 * special entry (type 3), then the remaining channels as type 1. Every full page is closed by a
 * shared "more" entry (type 2).
 */
package com.gd.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDPayItem;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class GDPayAction extends GDAction {

	public GDPayAction(Context context) {
		super(context);
	}




	/**
	 * Worked case: Google Play enabled and five channels A to E. When D arrives the page
	 * [GP,A,B,C] is full, so C is moved on, giving [GP,A,B,more]. The next page is [C,D,E], added
	 * once level reaches 5.
	 */
	public List<List> getAllList(List<GDPayItem> payList){
		//已添加的支付条目数
		int level = 0;
		ArrayList<List> dataList = new ArrayList<List>();
		ArrayList<GDPayItem> tempDataList = new ArrayList<GDPayItem>();

		boolean isGPPayEnable = GDLib.getInstance().getConfigSP(context).getGPPayEnable();
		if (isGPPayEnable) {
			GDPayItem googlePayItem = new GDPayItem();
			googlePayItem.setType(0);
			googlePayItem.setName(ResLoader.getString(context, "gd_gp_title"));
			tempDataList.add(googlePayItem);
		}

		if(payList != null){
			for(GDPayItem item:payList){
				// An item whose name equals either of the two fixed names is replaced by a type 3
				// entry titled with gd_ttz_title; only the first match is taken.
				if(item.getName().equals("\u5929\u5929\u8cfa") || item.getName().equals("\u5929\u5929\u8d5a")){
					GDPayItem ttz = new GDPayItem();
					ttz.setType(3);
					ttz.setName(ResLoader.getString(context,"gd_ttz_title"));
					tempDataList.add(ttz);
					// Removing from the list inside a for-each would throw on the next step, so
					// the loop must break at once. The caller's list is changed too.
					payList.remove(item);
					break;
				}

			}

		}

		GDPayItem gdPayMoreItem = new GDPayItem();
		gdPayMoreItem.setType(2);
		gdPayMoreItem.setName(ResLoader.getString(context, "gd_pay_more"));

		if(payList != null && payList.size()> 0){

			for(GDPayItem item:payList){

				if(tempDataList.size() >= 4){ //一层加满就进入下一层

					//取出最后一个数据 并放入到下一层
					GDPayItem temp = tempDataList.remove(tempDataList.size()-1);

					// The same "more" item instance ends every full page.
					tempDataList.add(gdPayMoreItem);
					dataList.add(tempDataList);//把本层加入到dataList里


					tempDataList = new ArrayList<>();
					tempDataList.add(temp);

				}

				item.setType(1);
				tempDataList.add(item);
				level ++;

				// level counts items taken from payList after the special item was removed, so the
				// last partial page is added exactly once, when level reaches payList.size().
				if(level == payList.size()){//全部添加完
					dataList.add(tempDataList);
				}
			}
		}

		else{//如果没有其他数据 就只添加已有的条目

			// With no other channels a single page holds just the built-in entries; it is empty if
			// Google Play is off and no special item matched.
			dataList.add(tempDataList);
		}

		return dataList;
	}

	/*
	* 获取充值列表
	* */
	public void getPayList(String gameCode , String level) {
		GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
		// Without a logged-in user no request is made and nothing reaches the map.
		if (userInfo == null) {
			return;
		}
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		String gamecode = GDAppInfo.getInstance().getGameCode(context);
		String language = GDAppInfo.getInstance().getLanguage(context);
		String platform = GDAppInfo.getInstance().getPlatform(context);
		String sessionid = userInfo.getSessionid();
		String token = userInfo.getToken();
		GDApplication.getInstance().getPackageName();
		String timestamp = GDTimeUtil.getTimestamp();

		bodyMap.put("gamecode", gamecode);
		bodyMap.put("language", language);
		bodyMap.put("platform", platform);
		bodyMap.put("comefrom", "android");
		bodyMap.put("sessionid", sessionid);
		bodyMap.put("token", token);
		// servercode is the gameCode argument, while gamecode comes from GDAppInfo; the two can
		// differ.
		bodyMap.put("servercode", gameCode);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("level", level);
		GDPostBean bean = new GDPostBean(GDConfig.GD_GET_PAY_LIST, 412,
				bodyMap);
		bean.setTime(30000);
		jsonRequest(bean);

	}

	@Override
	public void requestFailed(VolleyError error, int event, GDPostBean bean) {


	}

	@Override
	public void jsonRequestHandle(JSONObject json, int event, int code, GDPostBean bean) {

		// The response code is not checked here; if parsing yields null, getAllList returns only
		// the built-in entries.
		if (event == 412) {

			List<GDPayItem> list = JSON.parseArray(json.optString("data"), GDPayItem.class);
			List<List> dataList = getAllList(list);
			map.put("items",dataList);
			map.put("bean",bean);

		}

	}


}
