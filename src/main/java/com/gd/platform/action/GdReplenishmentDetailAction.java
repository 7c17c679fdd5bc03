/*
 * Fetches a list for the logged-in user under request code 607 and parses the reply as
 * GDReplenishmentListResponse. On end code 1000 the handler puts that response's data under "list"
 * in the shared map. Other end codes write just "code".
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDReplenishmentListResponse;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 补充明细
 */

public class GdReplenishmentDetailAction extends GDAction {

	public GdReplenishmentDetailAction(Context context) {
		super(context);
	}

	@Override
	public void jsonRequestHandle(JSONObject jsonObject, int code, int endCode, GDPostBean bean) {

		Map<String, Object> map = getMap();

		map.put("code", endCode);

		switch (code) {
			case 607:

				switch (endCode) {

					case 1000:
						map.put("list",((GDReplenishmentListResponse)bean.getObj()).getData());
						break;
				}
				break;
		}
	}

	public void getRefundList(){

		GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);

		// Nothing is sent when there is no user info, since the session id and token come from it.
		if (userInfo == null)
			return;

		HashMap<String,String> paramMap = new HashMap<String, String>();

		String gamecode = GDAppInfo.getInstance().getGameCode(context);
		String platform = GDAppInfo.getInstance().getPlatform(context);
		String sessionid = userInfo.getSessionid();
		String token = userInfo.getToken();
		String timestamp = GDTimeUtil.getTimestamp();
		String language = GDAppInfo.getInstance().getLanguage(context);

		// Signs sessionid, token, gamecode, platform, the literal "android", timestamp and a
		// separate refund key. The literal matches the comefrom and channel values, and language
		// is sent unsigned.
		String newMD5 =MD5.getMD5(
				new StringBuffer(sessionid)
										.append(token)
										.append(gamecode)
										.append(platform)
										.append("android")
										.append(timestamp)
										.append("YOUR_REFUND_SIGNATURE_KEY")
										.toString());

		paramMap.put("gamecode",gamecode);
		paramMap.put("comefrom","android");
		paramMap.put("platform",platform);
		paramMap.put("sessionid",sessionid);
		paramMap.put("token",token);
		paramMap.put("channel","android");
		paramMap.put("signature",newMD5);
		paramMap.put("timestamp",timestamp);
		paramMap.put("language",language);

		GDPostBean gdPostBean = new GDPostBean(
				GDConfig.GD_REPLENISHMENT_LIST_TEST_URL,
				607,
				paramMap,GDReplenishmentListResponse.class);

		jsonRequest(gdPostBean);

	}
}
