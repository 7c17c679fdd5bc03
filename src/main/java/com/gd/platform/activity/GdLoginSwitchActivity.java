/*
 * Shows a quick re-login screen that offers previously used accounts and logs the chosen one back
 * in with its saved session. init() reads the enabled login channels from config, then sets up the
 * pager, the terms checkbox and the account popup, and preselects the current user. getLoginType
 * is the shared filter that keeps only records whose channel is in mChannelList. Pressing play
 * calls mGDLoginFree.freeLogin, and requestSuccess or requestFail then handles the server reply.
 * GDConfig.isLoginView acts as a shared busy flag: it is set before a request and cleared on
 * failure or on a non-1000 code.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.GDLoginAction;
import com.gd.platform.action.GDLoginFreeAction;
import com.gd.platform.adapter.GDLoginViewPagerAdaper;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDUserAccountPop;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.listener.GDLoginFreeTokenInvalidListener;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.service.UpdateIntentService;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDLoginView;
import com.gd.platform.view.GDLoginViewPager;
import com.gd.platform.view.GDTip;
import com.gd.sdk.util.IXBEVELConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * sdk 账号切换 登录页面
 * 
 */
public class GdLoginSwitchActivity extends GDChannelLoginActivity{
 
	/** sdk 账号切换按钮**/
	private Button gd_play;
	/** sdk 切换账号**/
	private ImageView gd_switch_icon;
	/**
	 * Shows the user name of the selected record; setting it to empty together with clearing
	 * gd_switch_icon marks that nothing is selected.
	 */
	private TextView gd_switch_text;
	private Button gd_switch_text_btn;
	private GDFixRelativeLayout gd_switch_layout;
	/** sdk 用户协议 */
	private CheckBox gd_check_clause;
	private TextView gd_check_clause_btn;
	/** 登入方式区域 */
	private GDLoginViewPager gd_viewpager;
	/**账号切换弹窗**/
	private GDUserAccountPop mGDUserAccountPop;

	/** sdk 记录中选中的项*/
	private GDUserRecordInfo mGDUserRecordInfo;
	
	/** 登录记录 **/
	private final List<GDUserRecordInfo> listAccount = new ArrayList<>();
	/**
	 * Channel names split from the config login type string; getLoginType results are checked
	 * against it with contains, so the match is exact and case-sensitive.
	 */
	private ArrayList<String> mChannelList;
	/**
	 * Created in init() and used in requestSuccess to store the user returned by a successful
	 * login.
	 */
	GDUserSharedPreferences sp;

	/**
	 * The single page shown in gd_viewpager; onClick keeps its checkbox in step with
	 * gd_check_clause.
	 */
	private GDLoginView loginView;

	/** sdk action **/
	private GDAccountAction mAccountAction;
	private GDLoginAction mGDLoginAction;
	private GDLoginFreeAction mGDLoginFree;

	@Override
	public GDAccountAction getAccountAction() {
		return mAccountAction;
	}

	@Override
	public List<String> getChannelList() {
		return mChannelList;
	}
	
	@Override
	public GDLoginAction getLoginAction() {
		return mGDLoginAction;
	}

	/**
	 * 根据登入类型和第三方类型取得渠道名称
	 */
	private String getLoginType(int type, int thirdType) {
		// Any type outside 1 to 4 returns the empty string, which matches no channel unless the
		// config string itself yields an empty entry.
		String result = "";
		switch (type) {
		// Type 4 is folded into "account" when that channel is enabled. For example, channels
		// [account, phone] give "account", while [phone, tourist] give "phone".
		case 4:// 手机登录
			if(!mChannelList.contains("account")){
				result = "phone";
			}else{
				result = "account";
			}
			break;
		case 3:
			// 账号
			result = "account";
			break;
		case 2:
			// 游客
			result = "tourist";
			break;
		case 1:// 第三方登入
			result = GDUtil.getSiteCode(thirdType);
			break;

		default:
			break;
		}

		return result;
	}
	
	
	/**
	 * 初始化协议勾选框
	 */
	private void initCheckBoxView() {
		StateListDrawable sd_prefer = new StateListDrawable();
		sd_prefer.addState(new int[] { android.R.attr.state_checked },
				ResLoader.getDrawable(getActivity(), "gd_checkbox_on", 60, 60));
		sd_prefer.addState(new int[] { -android.R.attr.state_checked },
				ResLoader.getDrawable(getActivity(), "gd_checkbox_off", 60, 60));
		gd_check_clause.setBackgroundDrawable(sd_prefer);
	}


	/**
	 * 初始化参数
	 */
	private void initData() {
		mChannelList = new ArrayList<>();
		String s=GDLib.getInstance().getConfigSP(getActivity()).getLoginType();
		// Splits on commas without trimming, so a config of "account,tourist" gives [account,
		// tourist], but "account, tourist" gives " tourist" with its leading space.
		String listC[] = s.split(",");
		mChannelList.addAll(Arrays.asList(listC));
	
		GDDebug.debug(getActivity(), "登入渠道集合 = "+mChannelList);

	}

	@Override
	public void bindListener() {
		// Only these four views get the click handler; onClick tells them apart by reference.
		setOnClick(gd_switch_text_btn,//弹出账号下拉列表
				 gd_play, // 游戏按钮
				gd_check_clause_btn,// 协议按钮
				gd_check_clause);
	}

	
	@Override
	public String getLoginViewType() {
		return "2";
	}
	
	@Override
	public int getScreenOrientation() {
		return IXBEVELConfig.getInstance(this).getOrientationLogin();
	}
	
	@Override
	public void init() {
		// Clears the busy flag so a new screen always starts able to send a login request.
		GDConfig.isLoginView = false;
		
		/** hashmap 转成 json 字符串 */
		HashMap<String, Object> map = new HashMap<>();
		// isFirst is "1" or "0" according to isOpenSdk(), and the same pair is sent again with the
		// login-finished callback.
		if(isOpenSdk()){
			map.put("isFirst", "1");
		}else {
			map.put("isFirst", "0");
		}
		map.put("loginViewType", "2");
		// Passes callback code 26 with the JSON map, then logs the show-login-view event with the
		// same map.
		handlerCallback(26, JSON.toJSONString(map));
		/** sdk 事件统计 sdk 显示登陆界面后发送 */
		mGDLoginAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SHOW_SDK_LOGIN_VIEW,LogModel.toImeiMap(map));
		
		sp = new GDUserSharedPreferences(this);

		mGDLoginAction.setActivity(getActivity());

		// Order matters here: mChannelList must exist before setDefaultAccount filters on it, and
		// the popup and views must be ready before a default record is drawn.
		initData();
		initLoginView();
		initCheckBoxView();
		initSwitchView();// 初始化账号切换
		setDefaultAccount();// 设置默认账号
	}
	
	
	/**
	 *初始化登入方式区域
	 */
	public void initLoginView() {
		// Only one page is added, so the pager shows loginView alone.
		ArrayList<View> listViews = new ArrayList<View>();
		loginView=initGDLoginView(this);
		listViews.add(loginView.getView());
		gd_viewpager.setAdapter(new GDLoginViewPagerAdaper(listViews));
	}

	
	/**
	 * 初始化账号切换
	 */
	public void initSwitchView() {
		
		/** 设置登入token 失效监听 */
		mGDLoginFree.setOnLoginFreeTokenInvalidListener(new GDLoginFreeTokenInvalidListener() {
			// Runs when the saved session is rejected. It drops stored login info and this record,
			// then restarts GdLoginActivity with no transition and closes this screen.
			@Override
			public void onLoginFreeTokenInvalidListener(HashMap<String, Object> map) {
				/** 清除登入信息 */
				GDLib.getInstance().delUserInfo(getActivity());
				/** 删除token 缓存 */
				mGDLoginFree.deleteUserRecord(map);
				/** 返回 sdk登入 */
				Intent intent=new Intent(getActivity(),GdLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				getActivity().finish();
			}
		});
		
		mGDUserAccountPop = new GDUserAccountPop(getActivity());
		mGDUserAccountPop.setOnSelectListener(new GDUserAccountPop.OnSelectListener() {
			
			@Override
			public void onSelect(GDUserRecordInfo info) {
				// Keeps the chosen record for the play button and shows its icon and name.
				mGDUserRecordInfo = info;
				 /** 设置登录图标 */
				GDUtil.setLoginTypeIcon(mGDUserRecordInfo.getUserLoginType(), gd_switch_icon,mGDUserRecordInfo.getThirdType());
				gd_switch_text.setText(info.getUserName());

			}
			
			@Override
			public void onDelete(GDUserRecordInfo info) {
				// With nothing selected there is nothing to clear, so deleting a record leaves the
				// screen as it is.
				if(mGDUserRecordInfo==null)
					return;
				
				// Names are compared ignoring case, so deleting "Abc" also clears a selection
				// named "abc".
				if (info.getUserName().equalsIgnoreCase(mGDUserRecordInfo.getUserName())) {
					/** 判断当前用户是否为登入用户 */
					if(GDAppInfo.getInstance().getUserInfo(getActivity())!=null){
						// Stored login info is removed only when the deleted record belongs to the
						// user who is logged in now; otherwise only the selection is cleared.
						if(GDAppInfo.getInstance().getUserInfo(getActivity()).getUserid().equals(mGDUserRecordInfo.getUserId())){
							/** 清除登入信息 */
							GDLib.getInstance().delUserInfo(getActivity());
						}
					}
					mGDUserRecordInfo = null;
					/** 清除图标和用户 */
					gd_switch_text.setText("");
					gd_switch_icon.setImageDrawable(null);
				}
			}
		});
	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mGDLoginAction != null) {
			mGDLoginAction.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == gd_switch_text_btn) {// 如果点击账号切换
			// The list is rebuilt on every open, so records from disabled channels never show and
			// no earlier entries are kept.
			listAccount.clear();
			/** 判断缓存中是否有记录账号 */
			List<GDUserRecordInfo> mList = GDAppInfo.getInstance().getUserRecord(getActivity());
			// The popup is shown when stored records exist even if none passes the channel filter;
			// the tip dialog is only for an empty store.
			if (mList.size() > 0) {// 如果记录中有数据
				for (GDUserRecordInfo info : mList) {
					String mLoginType = getLoginType(info.getUserLoginType(), info.getThirdType());
					if(mChannelList.contains(mLoginType))
						listAccount.add(info);
						
				}
				mGDUserAccountPop.update(listAccount);
				mGDUserAccountPop.show(gd_switch_layout);
			} else {
				new GDTip(getActivity()).setMessage("gd_login_record_account_null")
						.setOnSingleListener("gd_confirm", new GDTip.SingleListener() {

							@Override
							public void onPositive() {

							}
						}).show();
			}
			return;
		} else if (v == gd_play) {// 如果点击游戏
			// The checks run in order, terms first and then selection, and the busy flag goes last
			// so a rejected tap does not lock out later taps.
			if (!gd_check_clause.isChecked()) {
				GDToast.showFastToast(getActivity(), "gd_login_agree_clause_msg");
				return;
			}
			if (mGDUserRecordInfo == null) {
				GDToast.showFastToast(getActivity(), "gd_login_select_account");
				return;
			}
			if(GDConfig.isLoginView)
				return;
			/** 标记正在登入，防止重复点击 */
			GDConfig.isLoginView = true;
			String type = "";
			// Unlike getLoginType, every type other than 1 and 2 maps to "account" here, including
			// type 4.
			switch (mGDUserRecordInfo.getUserLoginType()) {
			case 1:// 第三方登入
				type = GDUtil.getSiteCode(mGDUserRecordInfo.getThirdType());
				break;
			case 2:// 游客
				type = "tourist";
				break;
			default:
				type = "account";
				break;
			}
			
			// Login reuses the stored session id, user name and user id, with the numeric login
			// type sent as a string such as "2".
			String mSessionId=mGDUserRecordInfo.getUserSessionid();
			mGDLoginFree.freeLogin(mSessionId, "" + mGDUserRecordInfo
					.getUserLoginType(), mGDUserRecordInfo
					.getUserName(), mGDUserRecordInfo.getUserId(), type, true);
		} else if (v == gd_check_clause_btn) {// 如果点击协议
			/** 打开协议界面 */
			Intent intent = new Intent(getActivity(),GdProtocolActivity.class);
			intent.putExtra("loadUrl", 4);
			GDPluginActivityHelper.startActivity(getActivity(),intent);
		} else if (v == gd_check_clause) {// 点击协议勾选
			// Copies the checkbox state into loginView so both terms controls agree.
			loginView.setCheck(gd_check_clause.isChecked());
		}

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts UpdateIntentService each time the activity is created.
		UpdateIntentService.startAction(getActivity());
	}

	@Override
	public void requestFail(GData gData) {
		// Clears the busy flag so the user can tap play again after a failed request.
		GDConfig.isLoginView = false;
		GDToast.showToast(getActivity(), gData.getMessage());
	}

	@Override
	public void requestSuccess(GData gData) {
		int requestType = gData.getRequestType();
		// The code is unboxed from the response map; 1000 is the only value treated as success
		// below.
		int code = (Integer) gData.getData().get("code");
		String push_token = new GDFCMTokenShare(this).get();
		GDDebug.debug(this, "推送token="+push_token);
		String loginType = "";
		switch (requestType) {
		case 102:
		case 104:// 免密登入
			// Request types 102 and 104 share this path; only the reported login_type differs.
			if (code == 1000) {
				PayMissManager.getInstance(getActivity()).query();
				mUser = (User) gData.getData().get("user");
				sp.saveUser(mUser);
				// 104 always reports "free", while 102 takes the login type from the response
				// data.
				if (requestType == 104) {
					loginType = "free";
				} else {
					loginType = (String) gData.getData().get("loginType");
				}
				/** hashmap 转成 json 字符串 */
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("login_type", loginType);
				map.put("user_id", mUser.getUserId());
				map.put("loginViewType", "2");
				if(isOpenSdk()){
					map.put("isFirst", "1");
				}else {
					map.put("isFirst", "0");
				}
				handlerCallback(20, JSON.toJSONString(map));
				/** sdk 事件统计 登录完成发送 */
				mGDLoginAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_FINISH,LogModel.toImeiMap(map));
				/** firstAd 累加1次 */
				int firstAd = GDLib.getInstance().getConfigSP(this).getFirstAd();
				// Counts successful logins: a stored value of 3 becomes 4.
				firstAd++;
				GDLib.getInstance().getConfigSP(this).setFirstAd(firstAd);
				
				GDDebugSharedPreferences GD_DebugSP=new GDDebugSharedPreferences(getActivity());
				GD_DebugSP.addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN, GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN, "{登入類型："+loginType+"}");
				GD_DebugSP=new GDDebugSharedPreferences(getActivity());
				GD_DebugSP.addRequiredMethod(GDDebugSharedPreferences.GD_USER, GDDebugSharedPreferences.GD_USER_EXPLAIN, "{userId:"+mUser.getUserId()+",推送token:"+push_token+"}");


				// Each success path ends with extracted(gData) after the user has been saved and
				// the callbacks and events have been sent.
				extracted(gData);
			} else {
				GDConfig.isLoginView = false;
				// A code of 2011 clears the busy flag without a toast; every other failure code
				// shows the server message.
				if(code != 2011){
					GDToast.showToast(getActivity(), gData.getMessage());
				}
			}
			break;			
		case 101:// 游客登入

			// Guest login follows the same steps as above, with login_type fixed to "tourist".
			if (code == 1000) {
				PayMissManager.getInstance(getActivity()).query();
				// 游客登录成功
				mUser = (User) gData.getData().get("user");
				sp.saveUser(mUser);
				loginType ="tourist";
				/** hashmap 转成 json 字符串 */
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("login_type", loginType);
				map.put("user_id", mUser.getUserId());
				map.put("loginViewType", "2");
				if(isOpenSdk()){
					map.put("isFirst", "1");
				}else {
					map.put("isFirst", "0");
				}
				handlerCallback(20, JSON.toJSONString(map));
				/** sdk 事件统计 登录完成发送 */
				mGDLoginAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_FINISH,LogModel.toImeiMap(map));
				/** firstAd 累加1次 */
				int firstAd = GDLib.getInstance().getConfigSP(this).getFirstAd();
				firstAd++;
				GDLib.getInstance().getConfigSP(this).setFirstAd(firstAd);
				
				GDDebugSharedPreferences GD_DebugSP=new GDDebugSharedPreferences(getActivity());
				GD_DebugSP.addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN, GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN, "{登入類型："+loginType+"}");
				GD_DebugSP=new GDDebugSharedPreferences(getActivity());
				GD_DebugSP.addRequiredMethod(GDDebugSharedPreferences.GD_USER, GDDebugSharedPreferences.GD_USER_EXPLAIN, "{userId:"+mUser.getUserId()+",推送token:"+push_token+"}");

				extracted(gData);
			} else {
				GDConfig.isLoginView = false;
				GDToast.showToast(getActivity(), gData.getMessage());
			}
			break;
		default:
			break;
		}


	}

	/**
	 * 设置最近登录的用户
	 */
	public void setDefaultAccount() {
		/** 判断是否有登入信息 */
		GDInfoUser userInfo= GDAppInfo.getInstance().getUserInfo(getActivity());
		if(userInfo!=null){
			// The current user is preselected only if their channel is enabled; otherwise nothing
			// is selected and the play button asks the user to pick an account.
			String mLoginType = getLoginType(userInfo.getLoginType(), userInfo.getThirdType());
			/** 如果默认登入信息不在渠道中则返回 */
			if(!mChannelList.contains(mLoginType))
				return;
			/** 设置赋值 */
			mGDUserRecordInfo=new GDUserRecordInfo();
			mGDUserRecordInfo.setUserId(userInfo.getUserid());
			mGDUserRecordInfo.setUserName(userInfo.getShowname());
			mGDUserRecordInfo.setUserSessionid(userInfo.getSessionid());
			/** 设置登陆类型 */
			mGDUserRecordInfo.setUserLoginType(userInfo.getLoginType());
			mGDUserRecordInfo.setThirdType(userInfo.getThirdType());
			 /** 设置登录图标 */
			GDUtil.setLoginTypeIcon(mGDUserRecordInfo.getUserLoginType(), gd_switch_icon,mGDUserRecordInfo.getThirdType());
			gd_switch_text.setText(mGDUserRecordInfo.getUserName());
		}
	}

}
