/*
 * Fetches the logged-in user's order list for a status and a time range and filters it before
 * handing it to the caller. getStoreList posts a signed request as event 407 without a loading
 * indicator. jsonRequestHandle then parses the "data" array into GDOrderInfo items and keeps those
 * with non-zero status under "list"; on other codes it puts a message with the code under "msg".
 * requestFailed puts a network-failure message under "msg" instead.
 */
package com.gd.platform.action;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDOrderInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class GDOrderAction extends GDAction {

	public GDOrderAction(Context context) {
		super(context);
	}

	
	/**
	 * Looks up a string resource by its key name through ResLoader.
	 */
	public String getString(final String key) {
		return ResLoader.getString(context, key);
	}


	/*----------------------------------------------------------------------------*/
	/*----------------------------------对外访问方法-------------------------------*/
	/*----------------------------------------------------------------------------*/


	/**
	 * 获取订单列表
	 * 
	 * @param activity
	 * @param type 显示列表类型
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 */
	public void getStoreList(Activity activity,String type, String startTime, String endTime) {

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		
		// Session id and token come from the activity passed in, while game code and platform come
		// from the action's own context.
		String sessionid = GDAppInfo.getInstance().getUserInfo(activity).getSessionid();
		String token = GDAppInfo.getInstance().getUserInfo(activity).getToken();
		String gameCode = GDAppInfo.getInstance().getGameCode(context);
		String platform = GDAppInfo.getInstance().getPlatform(context);
		String timestamp = GDTimeUtil.getTimestamp();

		bodyMap.put("gamecode", gameCode);
		bodyMap.put("sessionid", sessionid);
		bodyMap.put("token", token);
		bodyMap.put("platform", platform);
		bodyMap.put("comefrom", "android");
		bodyMap.put("timestamp", timestamp);

		// Only one page is asked for: page id 0 with up to 100 orders; no later pages are
		// requested.
		bodyMap.put("pageId", "0");
		bodyMap.put("pageSize", "100");
		
		bodyMap.put("status", type);
		bodyMap.put("startTime", startTime);
		bodyMap.put("endTime", endTime);

		// Status and the start and end times are sent but not signed; the signature covers
		// session, token, game code, platform, "android" and timestamp, plus GDConfig.LOGIN_KEY.
		String signature = MD5.getMD5(new StringBuffer(sessionid).append(token).append(gameCode).append(platform).append("android").append(timestamp).append(GDConfig.LOGIN_KEY).toString());
		bodyMap.put("signature", signature);
		GDPostBean bean = new GDPostBean(GDConfig.GET_STORES, 407, bodyMap);
		bean.setShowLoading(false);
		jsonRequest(bean);

	}





	/*----------------------------------------------------------------------------*/
	/*----------------------------------内部实现方法-------------------------------*/
	/*----------------------------------------------------------------------------*/
	@Override
	public void requestFailed(VolleyError error, int event,GDPostBean bean) {
		Map<String, Object> m = getMap();
		m.put("msg",getString("gd_network_fail"));
	}
	@Override
	public void jsonRequestHandle(JSONObject json, int event, int code, GDPostBean bean) {
		Map<String, Object> m = getMap();
		m.put("code", code);
		if (event == 407) {
			if (code == 1000) {

				// If parsing yields null or no items, an empty list is still put under "list".
				List<GDOrderInfo> list = JSON.parseArray(json.optString("data"), GDOrderInfo.class);
				ArrayList<GDOrderInfo> soList = new ArrayList<GDOrderInfo>();

				if(list != null && list.size() > 0){
					for(GDOrderInfo item:list){
						 if(item.getStatus() != 0){//只添加状态非0的item
							 soList.add(item);
						 }
					}
				}

				m.put("list", soList);
			} else {
				// The message joins two resource strings and the numeric code, so code 1002 ends
				// the text with "1002".
				m.put("msg",getString("gd_request_fail") +getString("gd_error_code")+ code);
			}
		}
	}

}
