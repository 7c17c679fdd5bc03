/*
 * Handles the store-item side of Google Play payments. It builds a signed body from session, game
 * and server values, posts it under request code 405 and parses the returned data string into
 * GDGpPayItem objects. nativeJsonRequestHandler handles request 703: it saves the returned order
 * id and server code through GDDataSharedPreferences and logs an order event, while any
 * non-default code passes 703 and false to changedNativeData. init must run before that save,
 * since init creates the preferences object.
 */
package com.gd.platform.action;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDGpPayItem;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.sp.GDDataSharedPreferences;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.HashMap;
import java.util.List;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class GDGooglePayAction extends GDAction {

	public GDGooglePayAction(Context context) {
		super(context);
	}

	private int index = 0;
	private String odrerId = "";

	private Activity activity;
	private List<GDGpPayItem> gpitems;
	private boolean isStartConsume;
	private String proItemid;
	private boolean isShowToast;
	private GetGpItemListener getGpItemListener;
	private String serverCode;
	private GDDataSharedPreferences efunfunDataSharedPreferences;
	private boolean isPayNormal = true;

	
	/**
	 * Returns true only when GoogleApiAvailability reports ConnectionResult.SUCCESS for the given
	 * context. Any other status, such as services missing or needing an update, gives false.
	 */
	public boolean isGooglePlayServiceAvailable(Context context) {
	    return GoogleApiAvailability.getInstance()
	                .isGooglePlayServicesAvailable(context) 
	                    == ConnectionResult.SUCCESS;
	}
	
	
	@Override
	public void init() {
		super.init();
		efunfunDataSharedPreferences = new GDDataSharedPreferences(context);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void saveDataMap(String data) {
		efunfunDataSharedPreferences.save(data);
	}

	public void handlerReSendCoin() {

	}

	/**
	 * Sends the same request as getGDItemList but with proItemid set, so the body also carries
	 * that item id.
	 */
	public void getSingleGDItem(String sv, String roleId, String proItemid) {
		getGDItemListBodyMap(sv, roleId, proItemid);
	}

	private HashMap<String, String> getGDItemBodyMap(String sv, String roleId,
			String proItemid1) {
		GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
		if (userInfo == null)
			return null;
		String userVerify = null;

		String sessionid = userInfo.getSessionid();
		String token = userInfo.getToken();
		String gameCode = GDAppInfo.getInstance().getGameCode(context);
		String language = GDAppInfo.getInstance().getLanguage(context);
		String timestamp = GDTimeUtil.getTimestamp();
		String versionCode = GDAppInfo.getInstance().getVersionCode(context);
		String platform = GDAppInfo.getInstance().getPlatform(context);

		// signature: MD5 of the joined parameters followed by the login key
		StringBuilder paramsBuilder = new StringBuilder();
		// Signed order: sessionid, token, gamecode, sv, version, language, platform, the comefrom
		// and channel values (both "android"), timestamp, then LOGIN_KEY. Roleid and proItemid are
		// posted but not signed.
		paramsBuilder.append(sessionid).append(token).append(gameCode).append(sv)
				.append(versionCode).append(language).append(platform)
				.append("android").append("android").append(timestamp);
		userVerify = MD5.getMD5(paramsBuilder.append(GDConfig.LOGIN_KEY).toString());

		HashMap<String, String> getGooglePayItemBodyMap = new HashMap<String, String>();
		getGooglePayItemBodyMap.put("gamecode", gameCode);
		getGooglePayItemBodyMap.put("sessionid", sessionid);
		getGooglePayItemBodyMap.put("token", token);
		getGooglePayItemBodyMap.put("language", language);
		getGooglePayItemBodyMap.put("version", versionCode);
		getGooglePayItemBodyMap.put("servercode", sv);
		getGooglePayItemBodyMap.put("roleid", roleId);
		getGooglePayItemBodyMap.put("platform", platform);
		getGooglePayItemBodyMap.put("comefrom", "android");
		getGooglePayItemBodyMap.put("channel", "android");
		getGooglePayItemBodyMap.put("timestamp", timestamp);
		getGooglePayItemBodyMap.put("signature", userVerify);
		// ProItemid is added only when non-null, which is how getGDItemList (passing null) and
		// getSingleGDItem differ.
		if (proItemid1 != null) {
			getGooglePayItemBodyMap.put("proItemid", proItemid1);
		}
		return getGooglePayItemBodyMap;
	}

	public void getGDItemListBodyMap(String sv, String roleId, String proItemid1) {
		HashMap<String, String> getGooglePayItemBodyMap = getGDItemBodyMap(sv,
				roleId, proItemid1);
		// A null body means no user info is stored, so the request is skipped.
		if (getGooglePayItemBodyMap == null) {
			return;
		}
		jsonRequest(new GDPostBean(GDConfig.GD_GET_ITEM_LIST,
				405, getGooglePayItemBodyMap));
	}

	public void getGDItemList(String sv, String roleId) {
		getGDItemListBodyMap(sv, roleId, null);
	}

	public interface GetGpItemListener {
		void onGetItem();
	}

	@Override
	public void jsonRequestHandle(JSONObject jsonObject, int how,int code, GDPostBean postBean) {
		map.put("code", code);
		if (how == 405) {
			if (code == GDAction.default_code) {
				// The data field is read as text and handed to fastjson's parseArray to build the
				// item list.
				String data = jsonObject.optString("data");
				List<GDGpPayItem> items = JSON.parseArray(data,GDGpPayItem.class);
				map.put("items", items);
			}
		}
	}

	@Override
	public void requestFailed(VolleyError error, int how, GDPostBean postBean) {

	}

	@Override
	public void nativeJsonRequestHandler(JSONObject jsonObject, int how, int code, GDPostBean postBean) {
		if (code == GDAction.default_code) {
			if (how == 703) {
				GDGpPayItem item = (GDGpPayItem) postBean.getData().get("item");
				// The order id from the reply is kept in odrerId. It is then written through
				// saveDataMap as a JSON object with keys gdOrderId and sv, and logged as the
				// order-success event.
				odrerId = jsonObject.optString("gdOrderid");
				HashMap<String,String> data = new HashMap<String, String>();
				data.put("gdOrderId",odrerId);
				data.put("sv",serverCode);
				JSONObject sendCoinBodyMap = new JSONObject(data);
				saveDataMap(sendCoinBodyMap.toString());
				HashMap<String,Object> log = new HashMap<String,Object>();
				log.put("gdOrderId",odrerId);
				handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GET_GD_ORDER_SUCCESS,log);
			}
		} else {
			// Any code other than default_code, whatever the how value, leads to changedNativeData
			// being called with 703 and false.
			changedNativeData(703, false);
		}
	}

	@Override
	public void nativeHandle(HashMap<String, Object> obj) {
	}

}
