/*
 * Requests the game's server list and records the player's chosen server, both as signed POSTs
 * built from GDAppInfo session and device values. When the list response arrives under request
 * code 403, jsonRequestHandle fills the shared result map from getMap() with three entries: the
 * raw list, the recent servers and a list of scopes. The scopes are one recommended scope followed
 * by one scope per group of ten servers. Every handled response first writes "code", "msg" and
 * "isFinish". "list", "histories" and "scopes" are written only when the list is non-empty.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDAppoitServer;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.dto.GDServerListInfo;
import com.gd.platform.dto.GDServiceScopeInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class GDServiceAction extends GDAction {

	public GDServiceAction(Context context) {

		super(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void jsonRequestHandle(JSONObject jsonObject, int code,
			int endCode, GDPostBean bean) {

		// The map comes from the base action and is filled in place rather than returned.
		Map<String, Object> map = getMap();

		map.put("code", endCode);
		map.put("msg", null);
		map.put("isFinish", false);

		// The outer switch is on the request code given when the bean was built (403 in
		// getServiceList, 411 in saveServer), and the inner one is on the response's end code.
		switch (code) {
			case 403:

				switch (endCode) {
					case 1001:

						// For end code 1001 only the server's message is passed on, and no list
						// entries are written.
						map.put("msg", ((GDServerListInfo)bean.getObj()).getMessage());
						break;

					case 1000:

						// A missing data block and a null or empty server list are both reported
						// with the "gd_server_no" resource string and end handling early, so
						// getRecommentedList and the paging loop below always see at least one
						// server.
						if (((GDServerListInfo)bean.getObj()).getData() == null) {

							map.put("msg", getString("gd_server_no"));

							return;
						} else if (
								(((GDServerListInfo)bean.getObj()).getData()
										.getServerList() == null)
								|| (((GDServerListInfo)bean.getObj()).getData()
										.getServerList().size() == 0)) {

							map.put("msg", getString("gd_server_no"));

							return;
						}

						ArrayList<GDServerInfo> serviceList =
								((GDServerListInfo)bean.getObj()).getData()
										.getServerList();

						map.put("list", serviceList);

						// Built from the last two entries of the full list; see
						// getRecommentedList.
						ArrayList<GDServerInfo> recommendList =
								getRecommentedList(serviceList);

						map.put("histories",
								((GDServerListInfo)bean.getObj()).getData()
										.getNearestServerList());

						ArrayList<GDServiceScopeInfo> list =
								new ArrayList<GDServiceScopeInfo>();

						GDServiceScopeInfo recommendScope =
								new GDServiceScopeInfo(
										getString("gd_service_recommend"),
										true, true, recommendList);

						list.add(recommendScope);

						// servers are grouped into pages of 10, newest page first
						int size = serviceList.size();
						// Ceiling of size / 10: 23 servers give 3 pages, and 20 servers give 2.
						int pageIndex = size % 10;
						if (pageIndex == 0) {

							pageIndex = size / 10;
						} else {

							pageIndex = (size / 10) + 1;
						}

						while (pageIndex > 0) {

							// For 23 servers the loop makes page 3 as [20,23), then page 2 as
							// [10,20), then page 1 as [0,10).
							int fromIndex =
									(pageIndex
											* 10)
												- 10;

							int toIndex = 0;
							// Only the highest page, recomputed here with the same ceiling as
							// above, ends at size. Every other page ends at pageIndex * 10, so a
							// partial group is always the highest-numbered one.
							if (pageIndex == ((size % 10 == 0) ?
										(size / 10) :
											((size / 10) + 1))) {

								toIndex = size;
							} else {

								toIndex = pageIndex * 10;
							}

							// subList returns a view backed by serviceList, not a copy.
							List<GDServerInfo> dto =
									serviceList.subList(fromIndex, toIndex);

							String indexName = "";

							// The label puts the previous and current page numbers around
							// gd_service_1. For page 3 outside en_US it reads "2" + gd_service_1 +
							// "3" + gd_service_0. For en_US it adds the gd_server prefix and ends
							// with gd_zero instead.
							if (!GDAppInfo.getInstance()
									.getLanguage(context).equals("en_US")) {

								indexName =
										(pageIndex - 1) + getString("gd_service_1")
												+ pageIndex
												+ getString("gd_service_0");
							} else {

								indexName = getString("gd_server")
										+ ((pageIndex - 1) + "")
										+ getString("gd_service_1")
										+ (pageIndex + "")
										+ getString("gd_zero");
							}

							GDServiceScopeInfo info = new GDServiceScopeInfo(
									indexName, false, false, dto);

							// Reverses, in place, whichever list the scope returns from
							// getServiceInfoList, so each page holds its servers in reverse order.
							Collections.reverse(info.getServiceInfoList());

							list.add(info);
							pageIndex--;
						}

						// Scopes are stored only after the loop, so after the early returns above
						// this response writes no "scopes" entry.
						map.put("scopes", list);
						break;
				}
				break;

			case 411:

				switch (endCode) {
					case 1001:

						((GDAppoitServer)bean.getObj()).getData();
						break;
				}
				break;
		}
	}

	@Override
	public void requestFailed(VolleyError error, int code,
			GDPostBean bean) {

		// Failures only print the stack trace; the result map is not touched, so it keeps whatever
		// the previous response wrote.
		error.printStackTrace();
	}

	/**
	 * Sends the signed server-list request under code 403, parsed as GDServerListInfo, with the
	 * loading indicator off.
	 */
	public void getServiceList() {

		HashMap<String, String> maps = new HashMap<String, String>();

		GDAppInfo instance = GDAppInfo.getInstance();

		String sessionId = instance.getUserInfo(context).getSessionid();
		String token = instance.getUserInfo(context).getToken();
		String gameCode = instance.getGameCode(context);
		String platform = instance.getPlatform(context);
		String language = instance.getLanguage(context);
		String timestamp = GDTimeUtil.getTimestamp();
		String version = instance.getVersionCode(context);

		maps.put("sessionid", sessionId);
		maps.put("token", token);
		maps.put("gamecode", gameCode);
		maps.put("language", language);
		maps.put("version", version);
		maps.put("platform", platform);
		maps.put("comefrom", "android");
		maps.put("timestamp", timestamp);

		// The signature is the MD5 of these values concatenated in this fixed order, then
		// GDConfig.LOGIN_KEY. This order differs from the order the map is filled in. Adding a
		// field or reordering the appends changes the hash.
		String signature =
				MD5.getMD5(
						new StringBuffer(sessionId)
								.append(token)
								.append(gameCode)
								.append(platform)
								.append("android")
								.append(language)
								.append(version)
								.append(timestamp)
								.append(GDConfig.LOGIN_KEY)
								.toString());

		maps.put("signature", signature);

		GDPostBean bean = new GDPostBean(
								GDConfig.GET_SERVICE_LIST,
								403,
								maps,
								GDServerListInfo.class);

		bean.setShowLoading(false);

		jsonRequest(bean);
	}

	/**
	 * Returns a fresh GDServerInfo copy of the last server, with the last two constructor flags
	 * false, true. When there are two or more servers, it also returns a copy of the
	 * second-to-last server, with flags true, false. An empty input gives an empty list, and the
	 * input list itself is not modified.
	 */
	private ArrayList<GDServerInfo> getRecommentedList(ArrayList<GDServerInfo> serviceList) {

		ArrayList<GDServerInfo> list = new ArrayList<GDServerInfo>();
		int size = serviceList.size();

		if (size == 1) {

			GDServerInfo dto = serviceList.get(size - 1);

			GDServerInfo serverInfo =
					new GDServerInfo(
							dto.getGamecode(),
							dto.getServercode(),
							dto.getPort(),
							dto.getAddress(),
							dto.getStatus(),
							dto.getServerName(),
							dto.getRepairNoticeContext(),
							false,
							true);

			list.add(serverInfo);
		} else if (size >= 2) {

			GDServerInfo dto = serviceList.get(size - 1);

			GDServerInfo serverInfo1 =
					new GDServerInfo(
							dto.getGamecode(),
							dto.getServercode(),
							dto.getPort(),
							dto.getAddress(),
							dto.getStatus(),
							dto.getServerName(),
							dto.getRepairNoticeContext(),
							false,
							true);

			list.add(serverInfo1);

			GDServerInfo dto2 = serviceList.get(size - 2);

			GDServerInfo serverInfo2 =
					new GDServerInfo(
							dto2.getGamecode(),
							dto2.getServercode(),
							dto2.getPort(),
							dto2.getAddress(),
							dto2.getStatus(),
							dto2.getServerName(),
							dto2.getRepairNoticeContext(),
							true,
							false);

			list.add(serverInfo2);
		}

		return list;
	}

	@SuppressWarnings("unused")
	private void setNewAndHotServer(ArrayList<GDServerInfo> serviceList,
			boolean isNew) {

	}

	/**
	 * Records the chosen server code under request code 411 with no response class, turning off
	 * both setHandlerService and the loading indicator.
	 */
	public void saveServer(String serverCode) {

		HashMap<String, String> maps = new HashMap<String, String>();

		GDAppInfo instance = GDAppInfo.getInstance();

		String sessionId = instance.getUserInfo(context).getSessionid();
		String token = instance.getUserInfo(context).getToken();
		String gameCode = instance.getGameCode(context);
		String language = instance.getLanguage(context);
		String version = GDAppInfo.getInstance().getVersionCode(context);
		String platform = GDAppInfo.getInstance().getPlatform(context);
		String timestamp = GDTimeUtil.getTimestamp();

		maps.put("sessionid", sessionId);
		maps.put("token", token);
		maps.put("gamecode", gameCode);
		maps.put("language", language);
		maps.put("version", version);
		maps.put("servercode", serverCode);
		maps.put("platform", platform);
		maps.put("comefrom", "android");
		maps.put("timestamp", timestamp);

		// Signed exactly as in getServiceList. servercode is sent in the body but is not part of
		// the signed string.
		String signature =
				MD5.getMD5(
						new StringBuffer(sessionId)
								.append(token)
								.append(gameCode)
								.append(platform)
								.append("android")
								.append(language)
								.append(version)
								.append(timestamp)
								.append(GDConfig.LOGIN_KEY)
								.toString());

		maps.put("signature", signature);

		GDPostBean bean =
					new GDPostBean(
							GDConfig.SAVE_SERVER,
							411,
							maps);

		bean.setHandlerService(false);
		bean.setShowLoading(false);

		jsonRequest(bean);
	}

	@Override
	public void requestBefore() {

	}

	/**
	 * Looks up an app string resource by name through ResLoader and this action's context; the
	 * scope labels and messages above use it.
	 */
	public String getString(String key) {

		return ResLoader.getString(context, key);
	}

}
