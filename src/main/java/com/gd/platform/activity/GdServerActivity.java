/*
 * Server-selection screen: it finds which user to pick a server for, requests the server list and
 * reports the chosen server back through handlerCallback. checkIntentParams picks the source of
 * the user. With no extras it uses the logged-in user's info (flag 1). With a "user" extra it uses
 * the passed User (flag 0). init then calls mAction.getServiceList. requestSuccess for type 403
 * fills a scope list, a grid of the first scope's servers and up to two history buttons. Every
 * server tap, from the grid or a history button, goes through checkServer, which either reports
 * and closes or shows a maintenance notice. onDestroy clears a shared server-list flag.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.Server;
import com.gd.gdlib.dto.User;
import com.gd.platform.action.GDServiceAction;
import com.gd.platform.adapter.GDServiceGridViewAdapter;
import com.gd.platform.adapter.GDServiceScopeAdapter;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.db.GDUserServerRecordDb;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.dto.GDServiceScopeInfo;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDLoadingLayout;
import com.gd.platform.view.GDTip;
import com.gd.sdk.util.GDApiCallUtil;
import com.gd.sdk.util.IXBEVELConfig;

import java.util.ArrayList;
import java.util.List;

public class GdServerActivity extends GDBaseActivity {
	/**
	 * Extras key for a passed-in User; when it is present, checkIntentParams switches the screen
	 * to flag 0 mode.
	 */
	public static final String EXTRA_USER = "user";
	private Activity mActivity;
	private GDLoadingLayout gd_loading;
	private ListView gd_listview;
	private GridView gd_gridview;
	private Button gd_history0;
	private Button gd_history0_maintain;
	private Button gd_history1;
	private Button gd_history1_maintain;
	private Button gd_header_back;
	private TextView gd_header_title;
	private GDServiceAction mAction;
	GDUserServerRecordDb cacheDb;
	GDServiceScopeAdapter lvAdapter;
	GDServiceGridViewAdapter gdAdapter;
	private String userId;
	/**
	 * Scopes from the last successful 403 response; list rows map index for index to this list,
	 * which the list click handler relies on.
	 */
	List<GDServiceScopeInfo> scopeInfoList;
	/**
	 * Server history from the same response; onClick reads only index 0 or 1 from it.
	 */
	List<GDServerInfo> histories;
	GDUserServerRecordDb sdDb;
	// 0 由游戏传入用户 1 使用当前登录用户
	private int flag = 1;
	private GDFixRelativeLayout gd_bottom;
	private User user;

	@Override
	public int getScreenOrientation() {
		// The orientation comes from the shared login orientation setting, so this screen matches
		// the login screens.
		return IXBEVELConfig.getInstance(this).getOrientationLogin();
	}

	@Override
	public boolean isBackPressed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void bindListener() {
		// Registers the two history buttons, their maintenance markers and the back button so
		// onClick receives their taps.
		setOnClick(gd_history0, gd_history1, gd_history0_maintain, gd_history1_maintain, gd_header_back);
	}

	/**
	 * Returns false without an error message when extras exist but lack the "user" key; only the
	 * no-extras path with no logged-in user reports error 400.
	 */
	public boolean checkIntentParams() {
		Bundle extra = getIntent().getExtras();
		if (extra == null) {
			GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(getActivity());
			if (userInfo == null) {
				showParamsError(400);
				return false;
			}
			userId = userInfo.getUserid();
			flag = 1;
		} else {
			if (!extra.containsKey(EXTRA_USER)) {
				return false;
			}
			user = (User) extra.get(EXTRA_USER);
			userId = user.getUserId();
			flag = 0;
		}
		return true;
	}

	@Override
	public void init() {
		mActivity = getActivity();
		// On a failed parameter check, init stops before the loading state is set up and before
		// any request is made.
		if (!checkIntentParams()) {
			return;
		}
		cacheDb = new GDUserServerRecordDb(mActivity);

		gd_header_title.setText(mAction.getString("gd_service_choose"));
		/* 初始化加载页 */
		gd_loading.showView(2);
		gd_loading.setOnLoadingLayoutListener(new GDLoadingLayout.OnLoadingLayoutListener() {

			@Override
			public void onRetryClick() {
				// Retry re-issues the same request, so its result comes back through
				// requestSuccess or requestFail with type 403.
				mAction.getServiceList();
			}
		});

		RelativeLayout.LayoutParams _layoutParams = (RelativeLayout.LayoutParams) gd_gridview.getLayoutParams();
		// The grid width and spacing are given in design units (700 wide, 30 apart) and scaled to
		// the screen by GDFixHelper.
		_layoutParams.width = (int) GDFixHelper.getFixWidth(getActivity(), 700);
		gd_gridview.setLayoutParams(_layoutParams);

		gd_gridview.setHorizontalSpacing((int) GDFixHelper.getFixWidth(getActivity(), 30f));
		gd_gridview.setVerticalSpacing((int) GDFixHelper.getFixHeight(getActivity(), 30));
		/* 请求 */
		mAction.getServiceList();

	}

	private void back() {
		// Only a game-supplied user (flag 0) gets a confirmation before leaving; a logged-in user
		// (flag 1) closes at once without a callback.
		if (flag == 0) {
			GDTip _tip = new GDTip(mActivity);
			_tip.setMessage("gd_exit_warming").setOnDoubleListener("gd_cs_online_detail_no",
					"gd_cs_online_detail_yes", new GDTip.DoubleListener() {

						@Override
						public void onPositive() {
							// On confirm, callback type 12 with an empty payload is sent before
							// the activity finishes; choosing no leaves the screen open.
							handlerCallback(12, "");
							mActivity.finish();
						}

						@Override
						public void onNegative() {
						}
					});
			_tip.show();
		} else {
			mActivity.finish();
		}
	}

	/**
	 * 选择区服后
	 * 
	 * @param server
	 */
	private void checkServer(GDServerInfo server) {

		// Status 1 marks an available server; the same test hides the maintenance marker in
		// showHistorys.
		if (server.getStatus() == 1) {
			Server _server = gdServer2Server(server);
			if (flag == 0) {
				// Flag 0 reports type 1 with both the passed User and the server as JSON; flag 1
				// reports type 2 with only the server.
				handlerCallback(1, GDUtil.toJson(user, _server));
			} else {
				handlerCallback(2, GDUtil.toExtraJson(_server));

			}
			getActivity().finish();
		} else {
			String msg = server.getRepairNoticeContext();
			// Falls back to the stock maintenance text when the notice is null or blank; for
			// example "  " trims to "" and uses the resource string.
			String m = msg == null || msg.trim().equals("") ? ResLoader.getString(getActivity(), "gd_server_maintain_wraning") : msg;
			// A single confirm button with no listener just closes the tip, and the user stays on
			// this screen.
			new GDTip(mActivity).setMessageStr(m).setOnSingleListener("gd_confirm", null).show();
		}

	}

	/**
	 * Copies the seven server fields one by one into the Server type used in the callback JSON.
	 */
	private Server gdServer2Server(GDServerInfo server) {
		Server _server = new Server();
		_server.setStatus(server.getStatus());
		_server.setAddress(server.getAddress());
		_server.setGamecode(server.getGamecode());
		_server.setPort(server.getPort());
		_server.setRepairNoticeContext(server.getRepairNoticeContext());
		_server.setServercode(server.getServercode());
		_server.setServername(server.getServerName());
		return _server;
	}

	private void setGridViewItemClickListner() {
		gd_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes whatever list gdAdapter holds now, which the scope list click
				// swaps out.
				GDServerInfo _server = (GDServerInfo) gdAdapter.getList().get(position);
				checkServer(_server);
			}
		});
	}

	private void setListViewItemClickListener() {
		gd_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both adapters take the same position because lvAdapter was built from
				// scopeInfoList; the grid is refilled with the tapped scope's servers.
				lvAdapter.refreshList(position);
				gdAdapter.refreshList(scopeInfoList.get(position).getServiceInfoList());
			}
		});
	}

	private void showHistorys(List<GDServerInfo> histories) {
		// No history hides the whole bottom bar rather than the single buttons.
		if (histories == null || histories.size() == 0) {
			gd_bottom.setVisibility(View.INVISIBLE);
			return;
		}

		// Only the first two entries are shown and the rest are ignored; a maintenance marker
		// shows for any status other than 1.
		int size = histories.size();
		if (size >= 1) {
			gd_history0.setVisibility(View.VISIBLE);
			gd_history0.setText(histories.get(0).getServerName());
			gd_history0_maintain.setVisibility(histories.get(0).getStatus() == 1 ? View.GONE : View.VISIBLE);
		}
		if (size >= 2) {
			gd_history1.setVisibility(View.VISIBLE);
			gd_history1.setText(histories.get(1).getServerName());
			gd_history1_maintain.setVisibility(histories.get(1).getStatus() == 1 ? View.GONE : View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		if (v == gd_history0 || v == gd_history1 || v == gd_history0_maintain || v == gd_history1_maintain) {
			// A maintenance marker maps to the same index as its button; for example,
			// gd_history1_maintain gives 1.
			int i = (v == gd_history0 || v == gd_history0_maintain) ? 0 : 1;

			GDServerInfo _server = histories.get(i);
			checkServer(_server);
		}
		if (v == gd_header_back) {
			back();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		back();
	}

	@Override
	public void requestSuccess(GData data) {
		int msgType = data.getRequestType();
        // code is unboxed from the data map before the request type is checked.
        int code = (Integer) data.getData().get("code");
		switch (msgType) {

			case 403 : {
			    switch (code) {
                    case 1000:
                        // A code of 1000 that still carries a msg is shown as an error in the
                        // loading layout and nothing is filled.
                        if (data.getData().get("msg") != null) {
                            gd_loading.showView(1);
                            gd_loading.setErrorMsg((String) data.getData().get("msg"));
                            return;
                        }
                        scopeInfoList = (ArrayList<GDServiceScopeInfo>) data.getData().get("scopes");
                        gd_loading.showView(0);
                        // The grid starts with the servers of scope index 0, matching the first
                        // row of the scope list.
                        gdAdapter = new GDServiceGridViewAdapter(scopeInfoList.get(0).getServiceInfoList(), mActivity);
                        gd_gridview.setAdapter(gdAdapter);

                        lvAdapter = new GDServiceScopeAdapter(scopeInfoList, mActivity);
                        // List height is n rows of 100 plus n-1 gaps of 3; for example, 4 scopes
                        // give 400 + 9 = 409, scaled as a screen size.
                        GDFixHelper.on(gd_listview).setHeight(scopeInfoList.size() * 100f + (scopeInfoList.size() - 1) * 3f)
                                .builder(GDFixHelper.ViewType.SCREEN);
                        gd_listview.setAdapter(lvAdapter);
                        // Click listeners are attached only after both adapters and scopeInfoList
                        // are set, since the handlers read them.
                        setListViewItemClickListener();
                        setGridViewItemClickListner();
                        histories = (ArrayList<GDServerInfo>) data.getData().get("histories");

                        showHistorys(histories);
                        mAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SWITCH_SERVER, null);
                        break;
                    default:
                        // isFinish decides between a toast and closing the screen, or the loading
                        // error state with its retry button.
                        if ((boolean) data.getData().get("isFinish")) {
                            GDToast.showToast(mActivity, (String) data.getData().get("msg"));
                            mActivity.finish();
                        } else {
                            gd_loading.showView(1);
                            gd_loading.setErrorMsg((String) data.getData().get("msg"));
                        }
                        break;
                }
            }
                break;
		}

	}

	@Override
	public void requestFail(GData data) {
	    // Only failures of the 403 request change the UI; failures of other types are ignored.
	    if (403 == data.getRequestType()) {
            gd_loading.showView(1);
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the shared isServerListCall flag however the screen was closed.
		GDApiCallUtil.getInstance().isServerListCall = false;
	}

}
