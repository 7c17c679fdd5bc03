/*
 * Replenishment summary screen for outstanding refund orders. Each onResume, and each tap on the
 * "later" button, requests the refund summary. requestSuccess then shows the order count and total
 * and switches between the order panel and a start-game button. The isShowDialog field, set before
 * each request, decides whether the reply also pops a dialog, and flag from the reply picks a
 * two-button or one-button dialog. Starting the game looks up a server for the stored user, and
 * onLoginGetServer passes user and server on as callback 1.
 */
package com.gd.platform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.dto.Server;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDReplenishmentAction;
import com.gd.platform.app.GDApp;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDReplenishmentDialog1Btn;
import com.gd.platform.dialog.GDReplenishmentDialog2Btn;
import com.gd.platform.listener.GDLoginGetServerListener;
import com.gd.platform.login.GDLoginGetServer;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;

public class GdReplenishmentActivity extends GDBaseActivity implements GDLoginGetServerListener {

	private TextView gd_refund_number, gd_replenishment_amount, gd_replenishment_content_1, gd_replenishment_pay, gd_replenishment_account_manage;
	private Button gd_replenishment_later, gd_replenishment_now,gd_switch_account, gd_replenishment_start_game;
	private GDReplenishmentAction mAction;
	/**
	 * createTime from the last successful reply. It is formatted into the texts and passed as the
	 * "time" extra to the detail screen.
	 */
	private String time;
	/**
	 * Set to 1 by onResume and to 0 by the "later" button; only 0 lets the next reply pop a
	 * dialog.
	 */
	private int isShowDialog;
	/**
	 * From the reply: 0 selects the two-button dialog and 1 the one-button dialog. Any other value
	 * shows none.
	 */
	private int flag;
	/**
	 * Number of outstanding orders. Above 0 it shows the order panel and hides the start-game
	 * button; 0 does the reverse.
	 */
	private int ct;
	private GDFixRelativeLayout gd_replenishment_lin, gd_cs_center;
	
	public void onClick(View v) {
		// Switching account logs out first, opens the login-switch screen without animation and
		// closes this screen.
		if (v == gd_switch_account) {
			GDApp.logoutSdk(this);
			startActivity(new Intent(getActivity(),GdLoginSwitchActivity.class));
			overridePendingTransition(0, 0);
			finish();
		} else if (v == gd_replenishment_later) {
			isShowDialog = 0;
			mAction.getRefund();
		} else if (v == gd_replenishment_now) {
			Intent intent = new Intent(getActivity(), GdReplenishmentDetailActivity.class);
			intent.putExtra("time", time);
			startActivity(intent);
			overridePendingTransition(0, 0);
		} else if (v == gd_replenishment_start_game) {
			GDUserSharedPreferences gDUserSharedPreferences = new GDUserSharedPreferences(this);
			User user = gDUserSharedPreferences.getUser();
			GDDebug.debug(getActivity(), "userId:" + user.getUserId());
			// The server lookup reports back through onLoginGetServer.
			GDLoginGetServer.getServer(getActivity(), user).bindListener(this).builder();
		} else if (v == gd_cs_center) {
			startActivity(new Intent(getActivity(), GdCsCenterActivity.class));
			overridePendingTransition(0, 0);
		}else if (v == gd_replenishment_account_manage){
			// The account-manage and pay links open the same protocol screen through the plugin
			// helper; they differ only in the loadUrl extra, 3 here and 2 below.
			Intent intent = new Intent(getActivity(), GdProtocolActivity.class);
			intent.putExtra("loadUrl",3);
			GDPluginActivityHelper.startActivity(getActivity(), intent);
		}else if (v == gd_replenishment_pay){
			Intent intent = new Intent(getActivity(), GdProtocolActivity.class);
			intent.putExtra("loadUrl",2);
			GDPluginActivityHelper.startActivity(getActivity(), intent);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void init() {
		// isLoginView is cleared before the replenishment screen event is logged.
		GDConfig.isLoginView = false;
		mAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_REPLENISHMENT_UI, null);
	}

	@Override
	public void onLoginGetServer(User user, Server server) {
		// Callback 1 carries the user and the chosen server as one JSON string.
		handlerCallback(1, GDUtil.toJson(user, server));
	}

	public boolean isBackPressed() {
		return false;
	}

	public void bindListener() {
		setOnClick(gd_switch_account, gd_replenishment_later, gd_replenishment_now, gd_replenishment_start_game, gd_cs_center, gd_replenishment_account_manage, gd_replenishment_pay);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set to 1 before the request, so a refresh on first show or on return from the detail
		// screen updates the texts without a dialog.
		isShowDialog = 1;
		mAction.getRefund();
	}

	@SuppressLint("SetTextI18n")
	public void requestSuccess(GData data) {
		int code = (int) data.getData().get("code");
		if (code == 1000) {
			flag = (int) data.getData().get("flag");
			// Concatenating with "" turns a missing createTime into the string "null" instead of
			// failing.
			time = data.getData().get("createTime") + "";
			ct = (int) data.getData().get("ct");
			gd_refund_number.setText(ct + ResLoader.getString(this, "gd_replenishment_order_number"));
			// Currency and total are joined by a space, for example "USD 30".
			gd_replenishment_amount.setText(data.getData().get("currency") + " " + data.getData().get("amountTotal"));

			if (ct > 0) {
				gd_replenishment_lin.setVisibility(View.VISIBLE);
				gd_replenishment_start_game.setVisibility(View.INVISIBLE);
				gd_replenishment_content_1.setText(String.format(ResLoader.getString(this, "gd_replenishment_content_1"), GDTimeUtil.formatTime(time, "yyyy/MM/dd HH:mm:ss")));
			} else {
				gd_replenishment_lin.setVisibility(View.INVISIBLE);
				gd_replenishment_start_game.setVisibility(View.VISIBLE);
				gd_replenishment_content_1.setText(ResLoader.getString(this, "gd_replenishment_content_1_1"));
			}
			// A dialog appears only after the "later" button and only while orders remain.
			if (isShowDialog == 0) {
				if (ct > 0) {
					if (flag == 0) {
						final GDReplenishmentDialog2Btn dialog = new GDReplenishmentDialog2Btn(getActivity());
						dialog.show();
						// The message embeds the create time formatted as yyyy/MM/dd HH:mm:ss.
						dialog.setMsg(String.format(ResLoader.getString(this, "gd_replenishment_dialog_prompt"), GDTimeUtil.formatTime(time, "yyyy/MM/dd HH:mm:ss")));
						dialog.setReplenishmentBtnListener(new GDReplenishmentDialog2Btn.GDReplenishmentBtnListener() {
							@Override
							public void onReplenishmentClick() {
								Intent intent = new Intent(getActivity(), GdReplenishmentDetailActivity.class);
								intent.putExtra("time", time);
								startActivity(intent);
								overridePendingTransition(0, 0);
								dialog.cancel();
							}

							// The game button starts the server lookup without cancelling this
							// dialog.
							@Override
							public void onGameClick() {
								GDUserSharedPreferences gDUserSharedPreferences = new GDUserSharedPreferences(GdReplenishmentActivity.this);
								User user = gDUserSharedPreferences.getUser();
								GDDebug.debug(getActivity(), "userId:" + user.getUserId());
								GDLoginGetServer.getServer(getActivity(), user).bindListener(GdReplenishmentActivity.this).builder();
							}
						});
					} else if (flag == 1) {
						final GDReplenishmentDialog1Btn dialog = new GDReplenishmentDialog1Btn(getActivity());
						dialog.show();
						dialog.setGDReplenishmentBtnListener(new GDReplenishmentDialog1Btn.GDReplenishmentBtnListener() {
							@Override
							public void onReplenishmentClick() {
								Intent intent = new Intent(getActivity(), GdReplenishmentDetailActivity.class);
								intent.putExtra("time", time);
								startActivity(intent);
								overridePendingTransition(0, 0);
								dialog.cancel();
							}
						});
					}
				}

			}
		} else {
			// Any code other than 1000 shows "(Code:" plus the code and the message, for example
			// "(Code:5 msg)".
			Toast.makeText(getActivity(), "(Code:" + code + " " + data.getMessage() + ")", Toast.LENGTH_SHORT).show();
		}
	}

	public void requestFail(GData data) {

		super.showToastForStr(data.getMessage());
	}
}
