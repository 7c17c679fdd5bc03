/*
 * Fires sample requests through the base action's request paths and only logs what comes back.
 * testTourLogin and testCheck send signed bodies, and testQuestion sends a request marked native
 * with an extra data map. testNative runs a Google Play advertising-ID lookup inside nativeRequest
 * and stores the result with setData, and test sends a bare request under code 9999. The handlers
 * log end codes, the "test" data entry and the "mac" value, and none of them writes to the shared
 * map.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.gdcore.core.GDBaseActionV2;
import com.gd.gdcore.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDTourLogin;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class TestAction extends GDAction {

	public TestAction(Context context, String show) {

		super(context);
	}

	public TestAction(Context context) {

		super(context);
	}

	@Override
	public void jsonRequestHandle(JSONObject jsonObject,
			int code, int endCode, GDPostBean bean) {

		GDLog.log("jsonRequestHandle\uff0ccode:" + endCode);
	}

	@Override
	public void nativeJsonRequestHandler(JSONObject jsonObject,
					int code, int endCode, GDPostBean bean) {

		GDLog.log("jsonRequestHandle\uff0ccode:" + endCode);

		// Reads the "test" entry that testQuestion attaches through setData before sending.
		GDLog.log("testData:" + bean.getData().get("test"));

		// Passes this request code and true on to the base class's changedNativeData.
		changedNativeData(code, true);
	}

	@Override
	public void nativeHandle(HashMap<String, Object> map) {

		// Reads "mac", the key that testNative stores the advertising ID under.
		GDLog.log("mac:" + map.get("mac"));
	}

	@Override
	public void requestFailed(VolleyError error, int code,
			GDPostBean bean) {


	}

	public void testTourLogin() {

		HashMap<String, String> maps = new HashMap<String, String>();

		String machineid = GDAppInfo.getInstance().getMachineID(context);

		GDLog.log(machineid);

		String gamecode = "SKTH";
		String sitecode = "gd";
		// Uses System.currentTimeMillis rather than GDTimeUtil.getTimestamp, so this timestamp is
		// in milliseconds and is signed in that form.
		String timestamp = System.currentTimeMillis() + "";

		String signature = MD5.getMD5(machineid + gamecode + sitecode
				+ "android" + timestamp + GDConfig.LOGIN_KEY);

		maps.put("machineid", machineid);
		maps.put("gamecode", gamecode);
		maps.put("sitecode", sitecode);
		maps.put("comefrom", "android");
		maps.put("timestamp", timestamp);
		maps.put("signature", signature);

		GDPostBean bean = new GDPostBean(
							GDConfig.TEST_TOUR_LOGIN_URL,
							101);

		// Marked not native and given GDTourLogin as the class to parse the reply into; sent under
		// code 101.
		bean.setNative(false);
		bean.setBodyMap(maps);
		bean.setClazz(GDTourLogin.class);
		jsonRequest(bean);
	}

	public void testCheck() {

		HashMap<String, String> maps = new HashMap<String, String>();

		String timestamp = GDTimeUtil.getTimestamp();

		// The fixed prefix is sdkVersion "1", version "1", gamecode "SKTH" and platform "gp"
		// concatenated in that order, followed by "android", the timestamp and GDConfig.LOGIN_KEY.
		String signature = MD5.getMD5("11SKTHgp" + "android" + timestamp + GDConfig.LOGIN_KEY);

		maps.put("gamecode", "SKTH");
		maps.put("sdkVersion", "1");
		maps.put("version", "1");
		maps.put("platform", "gp");
		maps.put("comefrom", "android");
		maps.put("timestamp", timestamp);
		maps.put("signature", signature);

		jsonRequest(new GDPostBean("http://data.service.example/mobile/get/config", 1009, maps));
	}

	public void testNative() {

		nativeRequest(new GDBaseActionV2.GDNativeRunnable() {

			@Override
			public void nativeMethod() {

				try {

					// getAdvertisingIdInfo is a blocking Play services call and runs here inside
					// the runnable handed to nativeRequest. If any of the three caught exceptions
					// is thrown, nothing is stored under "mac".
					AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(TestAction.this.context);

					String id = info.getId();

					setData("mac", id);

				} catch (IOException e) {

					e.printStackTrace();
				} catch (GooglePlayServicesNotAvailableException e) {

					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {

					e.printStackTrace();
				}
			}
		}, 0);
	}

	public void testQuestion() {

		HashMap<String, String> urlParam = new HashMap<String, String>();

		urlParam.put("sessionId","000000");

		urlParam.put("gamecode","SKTH");

		HashMap<String, Object> paramMap = new HashMap<String, Object>();

		paramMap.put("test", "testData");

		// The URL parameters go in the bean's map under request code 0, while paramMap goes
		// separately through setData.
		GDPostBean gdPostBean = new GDPostBean(
				"http://customer.service.example/gameQuestion/question/list.do",
				0,
				urlParam);

		gdPostBean.setData(paramMap);

		gdPostBean.setNative(true);

		jsonRequest(gdPostBean);
	}

	public void test() {

		// Sends a request with code 9999 and no body map.
		jsonRequest(new GDPostBean(
							"http://log.service.example/errorlog/sd",
							9999));
	}
}
