/*
 * Lists the refund orders still to be paid and lets each one be paid through the billing service.
 * onCreate registers a receiver, so connectivity changes and REPLENISHMENT_ACTION broadcasts
 * reload the list. init shows a loading dialog and checks for Google Play services; it closes the
 * screen if they are missing, and otherwise requests the list (request 607). An empty list or an
 * error code leads to a server lookup, whose result goes out as callback 1. buy launches
 * BillingServices with the chosen order. The pay-result listener requests the refund summary
 * (606), which either reloads the list or, when ct is 0, goes on to the server lookup.
 */
package com.gd.platform.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.Server;
import com.gd.gdlib.dto.User;
import com.gd.platform.action.GDReplenishmentAction;
import com.gd.platform.action.GdReplenishmentDetailAction;
import com.gd.platform.action.SystemApiHelper;
import com.gd.platform.adapter.GDReplenishmentAdapter;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDLoadingTips;
import com.gd.platform.dialog.GDReplenishmentDialogSub;
import com.gd.platform.dto.GDReplenishmentListData;
import com.gd.platform.listener.GDLoginGetServerListener;
import com.gd.platform.login.GDLoginGetServer;
import com.gd.platform.pay.billingv3.listener.RefundCallbackListener;
import com.gd.platform.pay.billingv3.service.BillingServices;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.pay.billingv3.service.PayTransactionManager;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.HashMap;

public class GdReplenishmentDetailActivity extends GDBaseActivity implements GDReplenishmentAdapter.GooglePayReplenishmentCallBack, GDLoginGetServerListener {

	/**
	 * Broadcast action that the receiver registered in onCreate answers by reloading the list.
	 */
	public final static String REPLENISHMENT_ACTION = "replenishment_action";
	private Button gd_header_back, gd_header_close;
	private TextView gd_header_title, gd_replenishment_content;
	private ListView gd_replenishment_listView;
	private String time;
	private GDReplenishmentAction mReplenishmentAction;
	private GdReplenishmentDetailAction mDetailAction;
	/**
	 * The last list from a 607 reply. buy indexes into it, so positions refer to the adapter built
	 * from this same list.
	 */
	private ArrayList<GDReplenishmentListData> list;
	private MyBroadcastReceiver mBroadcastReceiver;
	/**
	 * Created and shown in init, and dismissed through cancelDialog on a 607 reply, on any
	 * failure, or when Play services are missing.
	 */
	private GDLoadingTips load;

	public void onClick(View v) {

		if (v == gd_header_back) {
			finish();
		} else if (v == gd_header_close) {
			// The refresh button reloads the list and also calls query on PayMissManager.
			mDetailAction.getRefundList();
			PayMissManager.getInstance(this).query();
		}
	}

	public void bindListener() {
		setOnClick(gd_header_back, gd_header_close);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBroadcastReceiver = new MyBroadcastReceiver();
		// The connectivity action and REPLENISHMENT_ACTION share one receiver and get the same
		// handling.
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(REPLENISHMENT_ACTION);
		// On API 33 and above registration goes through SystemApiHelper; older versions call
		// registerReceiver directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			//Android 13 TIRAMISU
			SystemApiHelper.registerActivityReceiver(this,mBroadcastReceiver,filter);
		}else {
			registerReceiver(mBroadcastReceiver, filter);
		}
	}

	@Override
	public void onLoginGetServer(User user, Server server) {
		handlerCallback(1, GDUtil.toJson(user, server));
	}

	public void init() {
		load = new GDLoadingTips(getActivity());
		load.show();
		gd_header_close.setVisibility(View.VISIBLE);
		gd_header_close.setBackgroundResource(ResLoader.getDrawableId(getActivity(), "gd_replenishment_refresh"));
		if (getIntent() != null) {
			time = getIntent().getStringExtra("time");
		}
		// Without a "time" extra the content text is left unchanged.
		if (time != null) {
			gd_replenishment_content.setText(String.format(ResLoader.getString(this, "gd_replenishment_text"), GDTimeUtil.formatTime(time, "yyyy/MM/dd HH:mm:ss")));
		}

		gd_header_title.setText(ResLoader.getString(this, "gd_replenishment_refund_detail"));

		// 如果检查到该设备没有GooglePlay服务，则屏蔽支付操作
		if (!isGooglePlayServiceAvailable()) {
			// The loading dialog is dismissed and the screen finished before any list request is
			// made.
			GDToast.showToast(getActivity(), "GooglePlayServices is unavailable");
			cancelDialog();
			getActivity().finish();
			return;
		}
		mDetailAction.getRefundList();
	}

	public void requestSuccess(GData data) {
		int code = (int) data.getData().get("code");
		int requestType = data.getRequestType();
		switch (requestType) {
		// A 1000 reply with a non-empty list fills the adapter. An empty or absent list, or any
		// other code, goes to the server lookup instead. The loading dialog is dismissed in every
		// case.
		case 607:
			if (code == 1000) {
				list = (ArrayList<GDReplenishmentListData>) data.getData().get("list");
				if (list != null && list.size() > 0) {
					// This activity is passed both as the context and as the pay callback for the
					// rows.
					BaseAdapter adapter = new GDReplenishmentAdapter(this, list, this);
					gd_replenishment_listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					getServer();
				}
			} else {
				getServer();
			}
			cancelDialog();
		break;

		// Refund summary reply, requested by the pay-result listener set in buy. A ct of 0 goes to
		// the server lookup and any other count reloads the list. A non-1000 code shows only the
		// message.
		case 606:
			if ((int) data.getData().get("code") == 1000) {
				if ((int) data.getData().get("ct") == 0) {
					getServer();
				}else {
					mDetailAction.getRefundList();
				}
			} else {
				showToastForStr(data.getMessage());
			}
			break;
		}
	}

	private void cancelDialog() {
		// The isShowing check lets this run more than once, from the 607 reply and from
		// requestFail, without cancelling twice.
		if (load.isShowing()) {
			load.cancel();
		}
	}

	private void getServer() {
		GDUserSharedPreferences gDUserSharedPreferences = new GDUserSharedPreferences(this);
		User user = gDUserSharedPreferences.getUser();
		GDLoginGetServer.getServer(getActivity(), user).bindListener(this).builder();
	}

	/**
	 * Only ConnectionResult.SUCCESS counts as available; every other status makes init close the
	 * screen.
	 */
	private boolean isGooglePlayServiceAvailable() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		return apiAvailability.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS;
	}

	/**
	 * Items with pay type 1 are subscriptions. They only show the subscription dialog and are not
	 * sent to billing.
	 */
	public void buy(int position) {
		GDReplenishmentListData data = list.get(position);
		if (data.getItemPayType() == 1) {
			GDLog.log("補款訂單:{" + data.getRefundGdorderid() + "}-品項ID:{" + data.getProductId() + "}，為訂閱品項，不進行補款。");
			GDReplenishmentDialogSub dailog = new GDReplenishmentDialogSub(getActivity());
			dailog.show();
			return;
		}
		HashMap<String, Object> eventMap = new HashMap<String, Object>();
		eventMap.put("productId", data.getProductId());
		mReplenishmentAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GET_GD_BEGIN_REFUND, eventMap);
		//接收补款结果回调，并通过此回调查询订单信息刷新当前页面
		PayTransactionManager.getInstance().setRefundCallbackListener(new RefundCallbackListener() {
			@Override
			public void onPayRequestResult() {
				mReplenishmentAction.getRefund();
			}
		});

		Intent intent = new Intent(getActivity(), BillingServices.class);
		HashMap<String, Object> map = new HashMap<>();
		// The order is serialized to JSON under "refundDetailData", and the map travels as a
		// Serializable under "PROXY_INTENT_DATA".
		map.put("refundDetailData", JSON.toJSONString(data));
		Bundle bundle = new Bundle();
		bundle.putSerializable("PROXY_INTENT_DATA", map);
		intent.putExtras(bundle);
		GDPluginActivityHelper.startActivity(getActivity(), intent);
	}

	public void requestFail(GData data) {
		cancelDialog();
	}

	/**
	 * Every received intent reloads the list, whatever its action.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			mDetailAction.getRefundList();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate, on either API path.
		unregisterReceiver(mBroadcastReceiver);
	}

}
