/*
 * Shows the SDK login screen, reports its display and each successful login to the host through
 * handlerCallback and login event logs, and opens the legal and customer-service pages. init reads
 * the login channel list from config, builds the single login page into the view pager and styles
 * the clause checkbox. init also creates sp, which requestSuccess needs to save the user, so init
 * must run before any login response arrives. requestSuccess handles request types 102 and 101 the
 * same way except for the login type it reports. Failure paths clear GDConfig.isLoginView.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.GDLoginAction;
import com.gd.platform.adapter.GDLoginViewPagerAdaper;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDLoginSnackbar;
import com.gd.platform.view.GDLoginView;
import com.gd.platform.view.GDLoginViewPager;
import com.gd.sdk.util.IXBEVELConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class GdLoginActivity extends GDChannelLoginActivity {

    private TextView gd_privacy_policy;
    private TextView gd_terms_service;
    private TextView gd_rules;
    private View gd_rules_line;
    private GDFixRelativeLayout gd_cs;
    private TextView gd_sdk_version;
    private CheckBox gd_check_clause;
    private TextView gd_check_clause_btn;
    private GDLoginViewPager gd_viewpager;
    private GDLoginSnackbar loginSnackBar;
    private GDLoginView loginView;
    /**
     * Filled by initData from the comma-separated login type setting and handed out through
     * getChannelList.
     */
    private List<String> mChannelList;
    private GDAccountAction mAccountAction;
    private GDLoginAction mGDLoginAction;
    /**
     * Created in init and used by requestSuccess to persist the logged-in user; it stays null
     * until init has run.
     */
    GDUserSharedPreferences sp;

    @Override
    public void bindListener() {
        // onClick tells these views apart by identity, so a view added here also needs its own
        // branch there.
        setOnClick(
                gd_privacy_policy,
                gd_terms_service,
                gd_rules,
                gd_cs, gd_check_clause_btn, gd_check_clause);
    }

    private void initData() {
        mChannelList = new ArrayList<>();
        String[] loginType;
        // String.split does not trim, so a setting of "a, b" yields the entries "a" and " b", kept
        // in the order of the setting.
        loginType = GDLib.getInstance().getConfigSP(getActivity()).getLoginType().split(",");
        mChannelList.addAll(Arrays.asList(loginType));
        GDDebug.debug(getActivity(), "登入渠道集合 = "+mChannelList);
    }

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

    @Override
    public String getLoginViewType() {
        // Same value that init and requestSuccess put under loginViewType in their callback
        // payloads.
        return "1";
    }

    @Override
    public int getScreenOrientation() {
        return IXBEVELConfig.getInstance(this).getOrientationLogin();
    }

    @Override
    public void init() {
        GDConfig.isLoginView = false;
        HashMap<String,Object> map = new HashMap<>();
        // isFirst is "1" when isOpenSdk() is true and "0" otherwise; both success branches of
        // requestSuccess repeat this rule.
        if (isOpenSdk()){
            map.put("isFirst","1");
        }else {
            map.put("isFirst","0");
        }
        map.put("loginViewType","1"); //登录页面类型
        // The map with isFirst and loginViewType is sent as JSON under callback 26, and the same
        // map then goes to the display log event.
        handlerCallback(26,JSON.toJSONString(map));

        mGDLoginAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SHOW_SDK_LOGIN_VIEW, LogModel.toImeiMap(map));
        sp = new GDUserSharedPreferences(this);
        mGDLoginAction.setActivity(getActivity());
        gd_sdk_version.setText(GDAppInfo.getInstance().getSDKVersion(this));
        // initData fills mChannelList before initLoginView builds the login page.
        initData();
        initLoginView();
        // The comparison ignores case, so "KO_kr" also hides the rules link together with its
        // separator line.
        if (GDAppInfo.getInstance().getLanguage(getActivity()).equalsIgnoreCase("ko_KR")) {
            gd_rules.setVisibility(View.GONE);
            gd_rules_line.setVisibility(View.GONE);
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked},  ResLoader.getDrawable(getActivity(),"gd_checkbox_on",60,60));
        // The negated attribute matches any state that is not checked, so the off image shows
        // whenever the box is unchecked; both images are requested at 60 by 60.
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked},  ResLoader.getDrawable(getActivity(),"gd_checkbox_off",60,60));
        gd_check_clause.setBackgroundDrawable(stateListDrawable);
    }

    public void initLoginView(){
        // The pager holds exactly one page, the view of the GDLoginView built here; loginView is
        // kept so onClick can pass the checkbox state to it.
        ArrayList<View> mDataList = new ArrayList<>();
        //初始化登录页面UI
        loginView = initGDLoginView(this);
        View view_guide1 = loginView.getView();
        mDataList.add(view_guide1);
        GDLoginViewPagerAdaper adapter = new GDLoginViewPagerAdaper(mDataList);
        gd_viewpager.setAdapter(adapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when a login action is present.
        if(mGDLoginAction != null){
            mGDLoginAction.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == gd_privacy_policy) {
            Intent intent = new Intent(getActivity(), GdProtocolActivity.class);
            // The loadUrl extra, 1 to 4 across these branches, is the only value that differs
            // between the protocol pages opened here.
            intent.putExtra("loadUrl", 1);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (view == gd_terms_service) {
            Intent intent = new Intent(getActivity(), GdProtocolActivity.class);
            intent.putExtra("loadUrl", 2);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (view == gd_rules) {
            Intent intent = new Intent(getActivity(), GdProtocolActivity.class);
            intent.putExtra("loadUrl", 3);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (view == gd_cs) {
            startActivity(new Intent(getActivity(), GdCsCenterActivity.class));
            // Passing 0 for both animations opens the customer-service screen without a
            // transition.
            overridePendingTransition(0, 0);
        } else if(view == gd_check_clause_btn){
            Intent intent = new Intent(getActivity(), GdProtocolActivity.class);
            intent.putExtra("loadUrl", 4);
            GDPluginActivityHelper.startActivity(getActivity(), intent);

        } else if(view == gd_check_clause){
            // A CheckBox toggles itself before the click reaches this handler, so isChecked()
            // already holds the new value.
            loginView.setCheck(gd_check_clause.isChecked());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestFail(GData data) {
        // Clearing the flag is the only reaction here; no toast is shown, unlike the non-1000 path
        // in requestSuccess.
        GDConfig.isLoginView = false;
    }

    @Override
    public void requestSuccess(GData data) {
        int requestType = data.getRequestType();
        java.util.Map<String, Object> resultObj = data.getData();
        // The response map must hold an Integer under code; 1000 is the only value treated as
        // success in either branch.
        int code = (Integer) resultObj.get("code");
        // The push token is read once per response and used only in the user debug record.
        String token = new GDFCMTokenShare(this).get();//推送token
        GDDebug.debug(this,"推送token="+token);
        // Type 102 takes the login type from the response; type 101 below reports the fixed type
        // tourist.
        if (requestType == 102) {
            if (code == 1000) {
                // Pending purchases are queried first, then the user from the response is saved
                // through sp before the host callback runs.
                PayMissManager.getInstance(getActivity()).query();
                mUser = (User) resultObj.get("user");
                String loginType = (String)resultObj.get("loginType");
                sp.saveUser(mUser);
                HashMap<String,Object> map = new HashMap<>();
                map.put("login_type",loginType);
                map.put("user_id",mUser.getUserId());
                map.put("loginViewType","1");//登录页面类型
                if (isOpenSdk()){
                    map.put("isFirst","1");
                }else {
                    map.put("isFirst","0");
                }
                // Callback 20 carries login_type, user_id, loginViewType and isFirst as JSON.
                handlerCallback(20,JSON.toJSONString(map));

                mGDLoginAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_FINISH, LogModel.toImeiMap(map));
                // The stored counter grows by one per successful login, e.g. a stored 2 becomes 3.
                int count = GDLib.getInstance().getConfigSP(this).getFirstAd() + 1;
                GDLib.getInstance().getConfigSP(this).setFirstAd(count);
                //日誌
                GDDebugSharedPreferences gdDebugSharedPreferences = new GDDebugSharedPreferences(this);
                gdDebugSharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN,GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN,"{登入類型："+loginType+"}");
                GDDebugSharedPreferences gdDebugSharedPreferencesUser = new GDDebugSharedPreferences(getActivity());
                gdDebugSharedPreferencesUser.addRequiredMethod(GDDebugSharedPreferences.GD_USER,GDDebugSharedPreferences.GD_USER_EXPLAIN,"{userId:" + mUser.getUserId() + ",推送token:" + token + "}");

                // Called last, after the user is saved and each callback and log entry is written.
                extracted(data);
            } else {
                // Clearing the flag and showing the server message is all the failure handling for
                // this request type.
                GDConfig.isLoginView = false;
                GDToast.showToast(getActivity(), data.getMessage());
            }
        }else if(requestType == 101){
            if (code == 1000) {
                PayMissManager.getInstance(getActivity()).query();
                mUser = (User) resultObj.get("user");
                sp.saveUser(mUser);
                HashMap<String,Object> map = new HashMap<>();
                map.put("login_type","tourist");
                map.put("user_id",mUser.getUserId());
                map.put("loginViewType","1");//登录页面类型
                if (isOpenSdk()){
                    map.put("isFirst","1");
                }else {
                    map.put("isFirst","0");
                }
                handlerCallback(20,JSON.toJSONString(map));

                mGDLoginAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_FINISH, LogModel.toImeiMap(map));
                int count = GDLib.getInstance().getConfigSP(this).getFirstAd() + 1;
                GDLib.getInstance().getConfigSP(this).setFirstAd(count);
                //日誌
                GDDebugSharedPreferences gdDebugSharedPreferences = new GDDebugSharedPreferences(getActivity());
                gdDebugSharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN,GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN,"{登入類型："+"tourist"+"}");
                GDDebugSharedPreferences gdDebugSharedPreferencesUser = new GDDebugSharedPreferences(getActivity());
                gdDebugSharedPreferencesUser.addRequiredMethod(GDDebugSharedPreferences.GD_USER,GDDebugSharedPreferences.GD_USER_EXPLAIN,"{userId:" + mUser.getUserId() + ",推送token:" + token + "}");

                extracted(data);
            } else {
                GDConfig.isLoginView = false;
                GDToast.showToast(getActivity(), data.getMessage());
            }
        }
    }

}
