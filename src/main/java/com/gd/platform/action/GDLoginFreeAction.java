/*
 * Signs the user back in to a remembered account and turns the server reply into the saved
 * session. freeLogin signs and posts the remembered session id with request type 104, carrying the
 * user id, name and site code on the bean so the reply handler can read them back. On code 1000,
 * jsonRequestHandle saves the binding list, the current user info and a login record, then puts a
 * User and three server fields into the shared map. When handlerFreeLoginTokenInvaild runs for
 * type 104, the registered listener receives its data.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDBindingUserAccountInfo;
import com.gd.platform.dto.GDFreeLoginNew;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.listener.GDLoginFreeTokenInvalidListener;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class GDLoginFreeAction extends GDAction {

    private GDLoginFreeTokenInvalidListener freeTokenInvalidListener;

    public GDLoginFreeAction(Context context) {
        super(context);
    }

    /**
     * 获取登录信息
     */
    public String getLoginName() {
        // Returns the show name only when both a session id and a show name are stored, otherwise
        // null.
        GDInfoUser gdInfoUser = GDLib.getInstance().getUserInfo(context);
        if (gdInfoUser != null) {
            String sessionid = gdInfoUser.getSessionid();
            String showName = gdInfoUser.getShowname();
            if (sessionid != null && showName != null)
                return showName;
        }
        return null;
    }

    /**
     * 清除上一个用户的记录
     *
     * @param userMap
     */
    public void deleteUserRecord(HashMap<String, Object> userMap) {
        // Expects userId and username to be String values in the map; a value of another type
        // throws ClassCastException.
        String userid = (String) userMap.get("userId");
        String username = (String) userMap.get("username");
        GDAppInfo.getInstance().deleteUserRecord(context, userid, username);
    }


    /**
     * 免登普号
     */
    public void freeLogin(String sessionid, String userType, String username, String userid, String siteCode,
                          boolean showLoading) {
        String machineid = GDAppInfo.getInstance().getMachineID(context);
        String gameCode = GDAppInfo.getInstance().getGameCode(context);
        String timesTamp = GDTimeUtil.getTimestamp();
        // The signature covers session id, game code, machine id, user type and timestamp in that
        // order, followed by a fixed key string.
        String PARAMS = sessionid + gameCode + machineid + userType + timesTamp;
        String sign = MD5.getMD5(PARAMS + "SIGN_KEY_PLACEHOLDER");
        GDUserSharedPreferences gdUserSharedPreferences = new GDUserSharedPreferences(context);
        // The timestamp sent is also stored in user preferences before the request goes out.
        gdUserSharedPreferences.setTimesTamp(timesTamp);
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", sessionid);
        params.put("gamecode", gameCode);
        params.put("comefrom", "android");
        params.put("type", userType);
        params.put("platform", GDAppInfo.getInstance().getPlatform(context));
        params.put("timestamp", timesTamp);
        params.put("machineid", machineid);
        params.put("version", GDAppInfo.getInstance().getVersionCode(context));
        params.put("signature", sign);
        params.put("language", GDAppInfo.getInstance().getLanguage(context));
        String notifyToken = new GDFCMTokenShare(context).get();
        // A missing push token is sent as the text null rather than leaving the field out.
        if(notifyToken == null){
            notifyToken = "null";
        }
        params.put("notifyToken", notifyToken);
        params.put("channel", "android");
        params.put("mode", "new");

        // These values are not in the body. They ride on the bean and come back through
        // postBean.getData() in jsonRequestHandle.
        HashMap<String, Object> info_map = new HashMap<>();
        info_map.put("userId", userid);
        info_map.put("username", username);
        info_map.put("sitecode", siteCode);
        GDPostBean gdPostBean = new GDPostBean(GDConfig.GD_LOGIN_FREE_NEW, 104);
        gdPostBean.setBodyMap(params);
        gdPostBean.setData(info_map);
        // The reply is parsed into GDFreeLoginNew and read back with getObj in the handler.
        // showLoading drives both the loading indicator and setHandlerService.
        gdPostBean.setClazz(GDFreeLoginNew.class);
        gdPostBean.setHandlerService(showLoading);
        gdPostBean.setShowLoading(showLoading);
        jsonRequest(gdPostBean);
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int requestType, int code, GDPostBean postBean) {
        Map<String, Object> map = getMap();
        // The code is recorded for every reply, including failures.
        map.put("code", code);
        if (requestType == 104) {

            if (code == 1000) {

                GDFreeLoginNew gdFreeLoginNew = (GDFreeLoginNew) postBean.getObj();
                GDFreeLoginNew.DataBean data = gdFreeLoginNew.data;
                GDFreeLoginNew.DataBean.LgBean lg = data.lg;

                HashMap<String, Object> infos = postBean.getData();
                String siteCode = (String) infos.get("sitecode");
                //保存帐号绑定信息
                List<GDBindingUserAccountInfo> accountInfoList = lg.data;
                // currentType arrives as a string and is parsed here and below; a non-numeric
                // value throws NumberFormatException before any user info is saved.
                checkBinding(Integer.parseInt(lg.currentType), lg.userid, accountInfoList);

                GDInfoUser gdInfoUser = new GDInfoUser();
                gdInfoUser.setUserid(lg.userid);
                // The show name is the username passed to freeLogin, not a value from the reply.
                gdInfoUser.setShowname((String) postBean.getData().get("username"));
                gdInfoUser.setLoginType(Integer.parseInt(lg.currentType));
                gdInfoUser.setSessionid(lg.sessionid);
                gdInfoUser.setToken(lg.token);
                gdInfoUser.setThirdType(GDUtil.getThirdType(siteCode));
                GDAppInfo.getInstance().saveUserInfo(context, gdInfoUser);

                GDUserRecordInfo record = new GDUserRecordInfo();
                record.setUserId(lg.userid);
                record.setUserName((String) postBean.getData().get("username"));
                record.setUserLoginType(Integer.parseInt(lg.currentType));
                record.setUserSessionid(lg.sessionid);
                record.setThirdType(GDUtil.getThirdType(siteCode));
                GDAppInfo.getInstance().saveUserRecord(context, record);

                User user = new User();
                user.setUserId(lg.userid);
                user.setSessionId(lg.sessionid);
                user.setToken(lg.token);
                user.setLoginType(Integer.parseInt(lg.currentType));
                user.setSiteName(GDUtil.getSiteName(siteCode));
                map.put("user", user);

                //免登录事件
                handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_FREE_LOGIN, null);

                // svr, sts and rfct are copied from the reply unchanged for the caller.
                map.put("svr", data.svr);
                map.put("sts", data.sts);
                map.put("rfct", data.rfct);
            }
        }
    }

    @Override
    public void handlerFreeLoginTokenInvaild(int requestType, HashMap<String, Object> data) {
        super.handlerFreeLoginTokenInvaild(requestType, data);
        // Only request type 104 reaches the listener, which gets the data map passed in; without a
        // listener, only the base handling applies.
        if (requestType == 104) {
            if (this.freeTokenInvalidListener != null) {
                this.freeTokenInvalidListener.onLoginFreeTokenInvalidListener(data);
            }
        }
    }

    @Override
    public void requestFailed(VolleyError call, int requestType, GDPostBean postBean) {
    }

    /**
     * Must be set before the reply arrives for an invalid token to be reported.
     */
    public void setOnLoginFreeTokenInvalidListener(GDLoginFreeTokenInvalidListener freeTokenInvalidListener) {
        this.freeTokenInvalidListener = freeTokenInvalidListener;
    }

    public boolean isFreeLogin() {
        // Reads the free-login flag from the config preferences.
        return GDLib.getInstance().getConfigSP(context).isLoginFree();
    }

}
