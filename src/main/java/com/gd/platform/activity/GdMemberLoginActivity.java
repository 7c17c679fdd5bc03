/*
 * Handles account-and-password login. It checks the entered name, the password and the terms
 * checkbox, sends them through mLoginMemberAction.loginMember, and handles a successful reply for
 * request type 103 in requestSuccess. On success it builds a JSON callback map, logs the finish
 * event, bumps the firstAd counter, records debug entries, queries PayMissManager, saves the user
 * and ends with extracted(gData). Leaving the screen resets GDConfig.isLoginView and may return to
 * GdLoginActivity.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.ActionUtil;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.GDLoginMemberAction;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDPasswordEditText;
import com.gd.platform.view.GDRetryTips;
import com.gd.sdk.util.IXBEVELConfig;

import java.util.HashMap;
import java.util.List;

/*
 * 会员帐号登录界面。 
 */
public class GdMemberLoginActivity extends GDBaseLoginActivity{

	private Button gd_header_back,gd_login;
	private TextView gd_header_title,gd_forget_password,gd_retrieve_guest_account,gd_check_clause_btn;
	/** sdk 用户协议 */
	private CheckBox gd_check_clause;
	private EditText gd_account;
	private GDPasswordEditText gd_password;
	/**
	 * Taken from the launching intent in init() and copied into the success callback map, so it is
	 * null when the extra is absent.
	 */
	private String loginViewType;

	GDUserSharedPreferences sp;

	@Override
	public List<GDBindingAccount> getBindList() {
		return null;
	}

	@Override
	public GDAccountAction getAccountAction() {
		return mAccountAction;
	}

	/**
	 * Clears the busy flag first. GdLoginActivity is relaunched only if GDApplication still tracks
	 * this activity, and the screen is finished either way.
	 */
	public void goBack(){
		GDConfig.isLoginView = false;
		if (GDApplication.getInstance().isExistCurrentActivity(getActivity())) {
			Intent intent=new Intent(getActivity(),GdLoginActivity.class);
			//启动被插件化的 Activity
			GDPluginActivityHelper.startActivity(getActivity(),intent);
		}
		getActivity().finish();
	}

	/**
	 * 登录
	 */
	private void login() {
		// Both fields are trimmed, so input made only of spaces counts as empty.
		String username=ActionUtil.getTrimmedText(gd_account);
		String password=ActionUtil.getTrimmedPassword(gd_password);
		if(TextUtils.isEmpty(username)){
			GDToast.showFastToast(getActivity(), "gd_login_member_username");
			return;
		}
		// An empty password with the user name "debugOff", matched ignoring case, turns debug mode
		// off instead of showing the password prompt.
		if(TextUtils.isEmpty(password)){
			/** 如果是 debugOff 就会关闭debug */
			if(username.equalsIgnoreCase("debugOff")){
				GDDebug.closeDebug(getApplicationContext());
			}else{
				GDToast.showFastToast(getActivity(), "gd_login_member_password");
			}
			return;
		}
		// The terms checkbox is checked last, so a missing name or password is reported before it.
		if(!gd_check_clause.isChecked()){
			GDToast.showFastToast(getActivity(), "gd_login_agree_clause_msg");
			return;
		}

		/** sdk 事件统计 sdk 用户点击账号登陆发送 */
		mLoginMemberAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_TYPE_ACCOUNT, null);
		mLoginMemberAction.loginMember(username, password);
	}

	/**
	 * 显示需要帮助
	 */
	private void showRetryError(int type) {
		// Only the retry action with type 103 runs login() again, using the current field
		// contents.
		new GDRetryTips(this,type).setClickListener(new GDRetryTips.onClickListener() {
			@Override
			public void onClick(int type) {
				if(type==103){//登入
					login();
				}
			}
		});
	}

	@Override
	public void bindListener() {
		// Unlike the switch screen, gd_check_clause is not registered here, so its state is only
		// read when login() runs.
		setOnClick(gd_header_back,
				gd_login,
				gd_forget_password,
				gd_retrieve_guest_account,
				gd_check_clause_btn
		);
	}

	private GDAccountAction mAccountAction;
	private GDLoginMemberAction mLoginMemberAction;

	@Override
	public int getScreenOrientation() {
		return IXBEVELConfig.getInstance(this).getOrientationLogin();
	}
	
	@Override
	public void init() {
		sp=new GDUserSharedPreferences(this);

		gd_header_title.setText(ResLoader.getString(this,"gd_member_login"));
		if(null!= getIntent()){
			// Prefills the account field from the "name" extra, for example when another screen
			// passes a user name.
			gd_account.setText(getIntent().getStringExtra("name"));// 设置账号
			loginViewType=getIntent().getStringExtra("loginViewType");
		}

		GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_account, ResLoader.getDrawable(getActivity(), "gd_account", 50, 50));
		StateListDrawable sd_prefer = new StateListDrawable();
		sd_prefer.addState(new int[] { android.R.attr.state_checked },ResLoader.getDrawable(getActivity(),"gd_checkbox_on", 60, 60));
		sd_prefer.addState(new int[] { -android.R.attr.state_checked },	ResLoader.getDrawable(getActivity(),"gd_checkbox_off", 60, 60));
		gd_check_clause.setBackgroundDrawable(sd_prefer);

		// Pressing the keyboard Done key submits the form; returning false lets the default editor
		// handling go on as well.
		gd_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId==EditorInfo.IME_ACTION_DONE){
					login();
				}
				return false;
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		goBack();
	}

	@Override
	public void onClick(View v) {
	    if(v==gd_header_back){
			goBack();
		}else if(v==gd_login){
	    	login();
		}else if(v==gd_forget_password){
			Intent intent=new Intent(getActivity(),GdForgetPasswordActivity.class);
			//启动被插件化的 Activity
			GDPluginActivityHelper.startActivity(getActivity(),intent);
		}else if(v==gd_retrieve_guest_account){
			Intent intent=new Intent(getActivity(),GdRetrieveGuestAccountActivity.class);
			//启动被插件化的 Activity
			GDPluginActivityHelper.startActivity(getActivity(),intent);
		}else if(v==gd_check_clause_btn){
			/** 打开协议界面 */
			Intent intent = new Intent(getActivity(),GdProtocolActivity.class);
			intent.putExtra("loadUrl", 4);
			GDPluginActivityHelper.startActivity(getActivity(),intent);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestFail(GData gData) {
	}

	@Override
	public void requestSuccess(GData gData) {
		int requestType = gData.getRequestType();
		// The code is unboxed from the response map; 1000 is the only success value.
		int code = (Integer) gData.getData().get("code");
		switch (requestType) {

		case 103:// 账号登入
			if(code==1000){
				mUser=(User) gData.getData().get("user");
				/** hashmap 转成 json 字符串 */
				String loginType="account";
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("login_type", loginType);
				map.put("user_id", mUser.getUserId());
				// loginViewType comes from the intent, unlike the fixed "2" on the switch screen.
				map.put("loginViewType", loginViewType);
				if(isOpenSdk()){
					map.put("isFirst", "1");
				}else {
					map.put("isFirst", "0");
				}
				int firstAd = GDLib.getInstance().getConfigSP(this).getFirstAd();
				// Adds one to the stored firstAd count on each successful login, for example 0
				// becomes 1.
				firstAd++;
				GDLib.getInstance().getConfigSP(this).setFirstAd(firstAd);
				handlerCallback(20, JSON.toJSONString(map));
				/** sdk 事件统计 登录完成发送 */
				mLoginMemberAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_FINISH,LogModel.toImeiMap(map));

				String push_token = new GDFCMTokenShare(this).get();
				GDDebug.debug(this, "推送token="+push_token);
				GDDebugSharedPreferences GD_DebugSP=new GDDebugSharedPreferences(getActivity());
				GD_DebugSP.addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN, GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN, "{登入類型："+loginType+"}");
				GD_DebugSP=new GDDebugSharedPreferences(getActivity());
				GD_DebugSP.addRequiredMethod(GDDebugSharedPreferences.GD_USER, GDDebugSharedPreferences.GD_USER_EXPLAIN, "{userId:"+mUser.getUserId()+",推送token:"+push_token+"}");


				// Unlike the switch screen, the PayMissManager query and saving the user come
				// after the callbacks and events here.
				PayMissManager.getInstance(getActivity()).query();

				sp.saveUser(mUser);//把获取到的用户缓存一份

				extracted(gData);
			}else{
				// Every non-1000 code shows the server message, and the busy flag is not cleared
				// here.
				GDToast.showToast(getActivity(), gData.getMessage());
			}
			break;
		default:
			break;
		}
	}

    @Override
    public boolean isBackPressed() {
        return false;
    }

}
