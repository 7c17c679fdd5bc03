/*
 * Signs the player in as a guest with no login screen shown. init reports the visitor login type
 * and the start-login event to the host through handlerCallback and the log action, then calls
 * loginTrial. The answer comes back as request type 101 in requestSuccess or requestFail, and both
 * turn auto-login off first. On code 1000 the returned user is saved with its auto flag set and a
 * missed-purchase query is started. The host is then told the login finished, the ad counter and
 * debug records are updated, and extracted(gd) runs. Any other code, or a failed request, shows
 * the server message and swaps this activity for GdLoginActivity.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.GDLoginAction;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.gd.sdk.sp.GDAutoLoginSharePreferences;

import java.util.HashMap;
import java.util.List;

public class GdAutoLoginActivity extends GDBaseLoginActivity {
    private GDLoginAction mGDLoginAction;
    private GDAccountAction mAccountAction;

    @Override
    public void onClick(View v) {
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void init() {
        mGDLoginAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_TYPE_VISITOR, null);

        // The same map is reused. Callback 24 gets only loginType, then isFirst and loginViewType
        // are added, so callback 27 and the start event carry all three keys, e.g.
        // {"loginType":"visitor","isFirst":"1","loginViewType":"4"} when isOpenSdk() is true.
        HashMap<String, Object> data = new HashMap<>();
        data.put("loginType", "visitor");
        handlerCallback(24, JSON.toJSONString(data));

        if (isOpenSdk()) {
            data.put("isFirst","1");
        }else {
            data.put("isFirst","0");
        }
        data.put("loginViewType", "4");
        handlerCallback(27, JSON.toJSONString(data));
        mGDLoginAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_START_SDK_LOGIN, LogModel.toImeiMap(data));
        // The result arrives asynchronously through requestSuccess or requestFail with request
        // type 101.
        mGDLoginAction.loginTrial();

    }



    @Override
    public void requestFail(GData gd) {
        int type = gd.getRequestType();
        // Failures of any other request type are ignored here.
        if (type == 101) {
            //自动登入关闭
            GDAutoLoginSharePreferences.saveAutoLogin(this,false);
            GDConfig.isLoginView = false;
            GDToast.showToast(getActivity(), gd.getMessage());
            Intent intent = new Intent(getActivity(), GdLoginActivity.class);
            startActivity(intent);
            // A zero-length transition and finish() let the login screen replace this one without
            // animation, and Back does not return here.
            getActivity().overridePendingTransition(0, 0);
            getActivity().finish();
        }
    }

    @Override
    public void requestSuccess(GData gd) {
        int type = gd.getRequestType();
        // The response map must hold an Integer under "code", because the cast unboxes it straight
        // to int.
        int code = (int) gd.getData().get("code");
        // The push token is read only to be written to the debug log and the debug user record
        // below.
        String fcmCode = new GDFCMTokenShare(this).get();
        GDDebug.debug(this, "推送token=" + fcmCode);
        if (type == 101) {
            //自动登入关闭
            GDAutoLoginSharePreferences.saveAutoLogin(this,false);
            if (code == 1000) {
                // 补单检查
                PayMissManager.getInstance(getActivity()).query();
                // The user is flagged as auto (1) and stored before any callback, so anything
                // reading the saved user afterwards sees this login.
                mUser = (User) gd.getData().get("user");
                mUser.setIsAuto(1);
                new GDUserSharedPreferences(this).saveUser(mUser);
                HashMap<String, Object> data = new HashMap<>();
                // The finish payload uses login_type "tourist", while init reported loginType
                // "visitor".
                data.put("login_type", "tourist");
                data.put("user_id", mUser.getUserId());
                data.put("loginViewType", "4");
                if (isOpenSdk()) {
                    data.put("isFirst","1");
                }else {
                    data.put("isFirst","0");
                }
                handlerCallback(20, JSON.toJSONString(data));
                mGDLoginAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_FINISH, LogModel.toImeiMap(data));

                // Adds one to the stored first-ad counter for each successful guest login, e.g. a
                // stored 2 becomes 3.
                int gdPlatFirst =  GDLib.getInstance().getConfigSP(this).getFirstAd();
                gdPlatFirst++;
                GDLib.getInstance().getConfigSP(this).setFirstAd(gdPlatFirst);

                new GDDebugSharedPreferences(getActivity()).addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN,GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN,
                        "{登入類型："+"tourist"+"}");
                new GDDebugSharedPreferences(getActivity()).addRequiredMethod(GDDebugSharedPreferences.GD_USER,GDDebugSharedPreferences.GD_USER_EXPLAIN,"{userId:"+mUser.getUserId()+",推送token:"+fcmCode +"}");
                // Runs last, after the user is saved and the host has been notified.
                extracted(gd);
            } else {

                // Any code other than 1000 gets the same fallback as a failed request.
                GDConfig.isLoginView = false;
                GDToast.showToast(getActivity(), gd.getMessage());
                Intent intent = new Intent(getActivity(), GdLoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                getActivity().finish();
            }
        }
    }

    @Override
    public List<GDBindingAccount> getBindList() {
        // Guest logins have no bound accounts to list, so null is returned.
        return null;
    }

    @Override
    public GDAccountAction getAccountAction() {
        return mAccountAction;
    }
}
