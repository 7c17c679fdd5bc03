/*
 * Submits a password reset with username, new password and verification code. The password is
 * Base64 encoded and the request is signed with MD5. On success it echoes the username into the
 * result map and logs an account-recovery event.
 */
package com.gd.platform.action;

import android.content.Context;
import android.util.Base64;

import com.gd.gdcore.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class GDForgetPasswordAction extends GDAction {
    public GDForgetPasswordAction(Context context){
        super(context);
    }
    public void forgetPassword(String userName, String psw,String code) {
        String gameCode = GDAppInfo.getInstance().getGameCode(context);
        String timestamp = GDTimeUtil.getTimestamp();

        // The password's default-charset bytes are Base64 encoded with NO_WRAP, so no line breaks
        // are added; for example, "abc" becomes "YWJj". The "needsEnc" flag of "1" is sent with
        // it.
        String password = Base64.encodeToString(psw.getBytes(), Base64.NO_WRAP);
        // The hash uses the encoded password, not the raw one, joined as username, password, code,
        // game code, timestamp and key.
        String signature = MD5.getMD5(userName + password + code + gameCode + timestamp + "YOUR_SIGN_KEY");

        HashMap<String, String> map = new HashMap<>();
        map.put("needsEnc", "1");//是否加密传输
        map.put("username", userName);
        map.put("password", password);
        map.put("validCode", code);
        map.put("gamecode", gameCode);
        map.put("timestamp", timestamp);
        map.put("language", GDAppInfo.getInstance().getLanguage(context));
        map.put("comefrom", "android");
        String platfrom = GDAppInfo.getInstance().getPlatform(context);
        map.put("platform", platfrom);
        map.put("signature", signature);

        GDPostBean bean = new GDPostBean(GDConfig.GD_FORGET_PASSWORD, 207);
        bean.setBodyMap(map);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject jobj, int requestId, int code,
                                  GDPostBean bean) {
        Map<String, Object> map = getMap();
        map.put("code", code);

        // The username comes from the request body this bean sent, not from the response, and the
        // recovery event is logged only on code 1000.
        if (requestId == 207 && code == 1000) {
            map.put("username", bean.getBodyMap().get("username"));
            handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_ACCOUNT_FIND, null);
        }
    }

    @Override
    public void requestFailed(VolleyError error, int requestId, GDPostBean bean) {
    }
}
