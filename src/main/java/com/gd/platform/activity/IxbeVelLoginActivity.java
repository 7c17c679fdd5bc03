/*
 * Serves as the entry page for SDK login, either choosing which login screen to show or signing
 * the user in silently. init sends the user to auto login, to the silent free login, to account
 * switching when saved user records exist, or to the full login screen. Each redirect in init, and
 * each fallback after a failed free login, finishes this activity without a transition animation.
 * The free login path shows a GDLoginTips dialog, reports callbacks 26 and 27 with log events, and
 * calls freeLogin. Its answer for request type 104 arrives in requestSuccess or requestFail, which
 * close the dialog and either complete the login or fall back to another login screen.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.GDLoginFreeAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDLoginTips;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.listener.GDLoginFreeTokenInvalidListener;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDUtil;

import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 *     desc   : sdk领域登录容器页
 * </pre>
 */
public class IxbeVelLoginActivity extends GDBaseLoginActivity {

    /**
     * Drives the free login: it supplies the remembered login name, the free-login flag, the
     * request itself and the log events; its token-invalid listener is set in init before
     * freeLogin is called.
     */
    private GDLoginFreeAction mGDLoginFree;
    private GDAccountAction mAccountAction;
    /**
     * The progress dialog of the free login; it is cancelled when the answer arrives, when the
     * token proves invalid, and in onDestroy.
     */
    private GDLoginTips      mGDLoginTips;

    @Override
    public void bindListener() {

    }

    @Override
    public void init() {
        // The auto-login check comes first; when it applies, nothing else in init runs, including
        // the listener registration.
        boolean autoLogin = GDAppInfo.getInstance().getAutoLogin(this);
        if (autoLogin) {
            //有AutoLogin 数据时，轻量级登录
            startActivity(new Intent(getActivity(), GdAutoLoginActivity.class));
            getActivity().overridePendingTransition(0, 0);
            getActivity().finish();
            return;
        }

        // Registered before freeLogin so that an invalid token during the silent login clears the
        // stored GDLib user info and the matching user record, then drops to the full login
        // screen.
        mGDLoginFree.setOnLoginFreeTokenInvalidListener(new GDLoginFreeTokenInvalidListener() {
            @Override
            public void onLoginFreeTokenInvalidListener(HashMap<String, Object> mHashMap) {
                //免登启动的时候 token失效
                if (mGDLoginTips != null) {
                    mGDLoginTips.cancel();
                }
                //删除Gdlib 的 AutoLogin
                GDLib.getInstance().delUserInfo(getActivity());
                mGDLoginFree.deleteUserRecord(mHashMap);
                startActivity(new Intent(getActivity(), GdLoginActivity.class));
                getActivity().overridePendingTransition(0, 0);
                getActivity().finish();
            }
        });

        String loginName = mGDLoginFree.getLoginName();
        // Free login needs both the flag and a remembered name, since the name is the dialog title
        // and requestFail later uses its presence to choose account switching.
        if (mGDLoginFree.isFreeLogin() && loginName != null) {
            //如果需要一键登录

            HashMap<String, Object> dataMap = new HashMap<String, Object>();
            if (isOpenSdk()) {
                dataMap.put("isFirst", "1");
            } else {
                dataMap.put("isFirst", "0");
            }
            // Callback 26 gets isFirst and loginViewType 3; the map sent with callback 27 repeats
            // these and adds loginType free.
            dataMap.put("loginViewType", "3");
            handlerCallback(26, JSON.toJSONString(dataMap));
            mGDLoginFree.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SHOW_SDK_LOGIN_VIEW, LogModel.toImeiMap(dataMap));

            mGDLoginTips = new GDLoginTips(getActivity()).setTitle(loginName);
            mGDLoginTips.show();
            GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(getActivity());
            //免登页面展现
            int uloginTypeint = userInfo.getLoginType();
            String uloginType = "";
            switch (uloginTypeint) {
                case 0:
                    uloginType = "account";
                    break;
                case 1:
                    uloginType = GDUtil.getSiteCode(userInfo.getThirdType());
                    break;
                case 2:
                    uloginType = "tourist";
                    break;
                default:
                    uloginType = "account";
                    break;
            }

            HashMap<String, Object> data1Map = new HashMap<String, Object>();
            if (isOpenSdk()) {
                data1Map.put("isFirst", "1");
            } else {
                data1Map.put("isFirst", "0");
            }
            data1Map.put("loginViewType", "3");
            data1Map.put("loginType", "free");
            handlerCallback(27, JSON.toJSONString(data1Map));
            mGDLoginFree.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_START_SDK_LOGIN, LogModel.toImeiMap(data1Map));

            mGDLoginFree.freeLogin(userInfo.getSessionid(),
                    userInfo.getLoginType() + "",
                    userInfo.getShowname(),
                    userInfo.getUserid(),
                    uloginType,
                    false);
        } else {
            // Without free login, a non-empty list of saved user records leads to the account
            // switch screen and an empty one to the full login screen.
            if (!GDAppInfo.getInstance().getUserRecord(getActivity()).isEmpty()) {
                //如果有账号记录 直接进入快速登录
                startActivity(new Intent(getActivity(), GdLoginSwitchActivity.class));
                getActivity().overridePendingTransition(0, 0);
                getActivity().finish();
            } else {
                //如果没有账号记录 直接进入登录
                startActivity(new Intent(getActivity(), GdLoginActivity.class));
                getActivity().overridePendingTransition(0, 0);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GDDebugSharedPreferences gdDebugSharedPreferences = new GDDebugSharedPreferences(getActivity());
        gdDebugSharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_LOGIN,GDDebugSharedPreferences.GD_LOGIN_EXPLAIN,null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the free-login dialog from outliving the activity when it is
        // destroyed while the request is pending.
        if (mGDLoginTips != null) {
            mGDLoginTips.cancel();
        }

    }

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public List<GDBindingAccount> getBindList() {
        return null;
    }

    @Override
    public GDAccountAction getAccountAction() {
        return mAccountAction;
    }

    @Override
    public void requestSuccess(GData gData) {
        // The dialog is closed for any successful response, before the request type is checked.
        if (mGDLoginTips != null) {
            mGDLoginTips.cancel();
        }
        int code = (int) gData.getData().get("code");
        int requestType = gData.getRequestType();
        if (requestType == 104) {
            //彻底的登录
            switch (code) {
                case 1000://登录成功
                    // On code 1000 the pending-purchase manager is queried, the returned User is
                    // saved to preferences and kept in mUser, and callback 20 reports login type
                    // free with the user id.
                    PayMissManager.getInstance(getActivity()).query();
                    //成功 保存用户信息
                    mUser = (User) gData.getData().get("user");
                    GDUserSharedPreferences userSharedPreferences = new GDUserSharedPreferences(this);

                    userSharedPreferences.saveUser(mUser);
                    //准备返回用户信息
                    HashMap<String, Object> dataMap = new HashMap<String, Object>();

                    dataMap.put("login_type", "free");
                    dataMap.put("user_id", mUser.getUserId());
                    dataMap.put("loginViewType", "3");
                    if (isOpenSdk()) {
                        dataMap.put("isFirst", "1");
                    } else {
                        dataMap.put("isFirst", "0");
                    }
                    handlerCallback(20, JSON.toJSONString(dataMap));
                    mGDLoginFree.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_FINISH, LogModel.toImeiMap(dataMap));

                    // Each successful free login raises the firstAd value in the config store by
                    // one, for example from 0 to 1.
                    int firstAd = GDLib.getInstance().getConfigSP(IxbeVelLoginActivity.this).getFirstAd();
                    GDLib.getInstance().getConfigSP(IxbeVelLoginActivity.this).setFirstAd(firstAd + 1);

                    String cache = new GDFCMTokenShare(this).get();
                    GDDebug.debug(this, "推送token=" + cache);

                    // Two debug entries are added: one noting the free login, and one holding the
                    // user id and the cached push token read just above.
                    GDDebugSharedPreferences gdDebugSharedPreferences_afLogin = new GDDebugSharedPreferences(getActivity());
                    gdDebugSharedPreferences_afLogin.addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN, GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN,"{登入類型：free}");

                    GDDebugSharedPreferences gdDebugSharedPreferences = new GDDebugSharedPreferences(getActivity());
                    gdDebugSharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_USER,GDDebugSharedPreferences.GD_USER_EXPLAIN,"{userId:"+mUser.getUserId()+",推送token:"+cache+"}");


                    extracted(gData);
                    break;
                // Code 2011 is left without handling, so the activity stays open; every other code
                // sends the user to the full login screen.
                case 2011:
                    break;

                default:
                    //其他情况默认直接进入登录
                    Intent starintte = new Intent(getActivity(), GdLoginActivity.class);
                    GDPluginActivityHelper.startActivity(getActivity(), starintte);
                    getActivity().overridePendingTransition(0, 0);
                    getActivity().finish();
                    break;
            }
        }
    }


    @Override
    public void requestFail(GData gData) {
        if (mGDLoginTips != null) {
            mGDLoginTips.cancel();
        }
        int requestType = gData.getRequestType();
        // A failed free login goes to account switching when a remembered login name exists and to
        // the full login screen otherwise; request type 606 only shows its message.
        if (requestType == 104) {
            //免登失败
            if (mGDLoginFree.getLoginName() != null) {
                //有免登参数的 进入switch模式
                startActivity(new Intent(getActivity(), GdLoginSwitchActivity.class));
            } else {
                //没有免登缓存的 进入login
                startActivity(new Intent(getActivity(), GdLoginActivity.class));
            }
            getActivity().overridePendingTransition(0, 0);
            getActivity().finish();
        } else if (gData.getRequestType() == 606) {
            showToastForStr(gData.getMessage());
        }
    }
}
