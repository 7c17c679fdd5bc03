/*
 * Sends account-status and account-closure requests for the signed-in user and records part of the
 * server's reply. Each public request method reads the current user from GDAppInfo and returns
 * without sending anything when there is none. Otherwise it fills a string map with the same game
 * code, session, token, platform, language and timestamp fields, plus its own inputs. It then
 * wraps the map in a GDPostBean with a GDConfig endpoint and a numeric key, and hands it to the
 * inherited jsonRequest. Replies come back through jsonRequestHandle, which uses that numeric key
 * to tell requests apart, so the key given to each GDPostBean decides how its reply is read.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no state of its own; the constructor's context goes to GDAction, and every request method
 * reads it back as the inherited context field.
 */
public class GDAccountAction extends GDAction {
    public GDAccountAction(Context context) {
        super(context);
    }

    /**
     * PG（1304）：帐号状态
     */
    public void accountStatus() {
        // With no signed-in user the method returns silently: no request is built and the caller
        // gets no error or callback value.
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        if(userInfo == null){
            return;
        }

        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String timestamp = GDTimeUtil.getTimestamp();

        HashMap<String, String> params = new HashMap<>();
        params.put("gamecode", gamecode);
        params.put("sessionid", sessionid);
        params.put("token", token);

        // 平台、来源与语言参数
        params.put("platform", GDAppInfo.getInstance().getPlatform(context));
        params.put("comefrom", "android");
        params.put("language", GDAppInfo.getInstance().getLanguage(context));

        params.put("timestamp", timestamp);
        params.put("signature", "NONE");

        // Unlike every other request here, this bean does not call setShowLoading or
        // setShowErrorToast, so it keeps GDPostBean's defaults for both. Key 1304 is also the only
        // key that jsonRequestHandle reads extra data for.
        GDPostBean postBean = new GDPostBean(GDConfig.GD_USER_ACCOUNT_STATUS, 1304, params);
        jsonRequest(postBean);
    }

    /**
     * PG（1305）: 检查退款、解除及注销状态
     */
    public void chkRefundReleaseClose() {
        // The same null-user guard as accountStatus, so a call made before sign-in sends nothing.
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        if(userInfo == null){
            return;
        }

        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String timestamp = GDTimeUtil.getTimestamp();

        HashMap<String, String> params = new HashMap<>();
        params.put("gamecode", gamecode);
        params.put("sessionid", sessionid);
        params.put("token", token);

        // 平台、来源与语言参数
        params.put("platform", GDAppInfo.getInstance().getPlatform(context));
        params.put("comefrom", "android");
        params.put("language", GDAppInfo.getInstance().getLanguage(context));

        params.put("timestamp", timestamp);
        params.put("signature", "NONE");

        GDPostBean postBean = new GDPostBean(GDConfig.GD_USER_CHK_REFUND_RELEASE_CLOSE, 1305, params);
        // Both flags are set to true here and in every request below, so only accountStatus runs
        // without them.
        postBean.setShowLoading(true);
        postBean.setShowErrorToast(true);
        jsonRequest(postBean);
    }

    /**
     * PG（1306）：关闭帐号第三方认证
     */
    public void closeAccountBy3rd() {
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        if(userInfo == null){
            return;
        }

        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String timestamp = GDTimeUtil.getTimestamp();

        HashMap<String, String> params = new HashMap<>();
        params.put("gamecode", gamecode);
        params.put("sessionid", sessionid);
        params.put("token", token);

        // 平台、来源与语言参数
        params.put("platform", GDAppInfo.getInstance().getPlatform(context));
        params.put("comefrom", "android");
        params.put("language", GDAppInfo.getInstance().getLanguage(context));

        params.put("timestamp", timestamp);
        params.put("signature", "NONE");

        // Only the common fields are sent; unlike the mail and phone variants, this request takes
        // no caller input.
        GDPostBean postBean = new GDPostBean(GDConfig.ACCOUNT_CANCELLATION_CHANNEL_THIRD, 1306, params);
        postBean.setShowLoading(true);
        postBean.setShowErrorToast(true);
        jsonRequest(postBean);
    }

    /**
     * PG（1308）：关闭帐号邮箱认证
     * @param email 邮箱
     * @param mailCode 邮箱验证码
     */
    public void closeAccountByMail(String email, String mailCode) {
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        if(userInfo == null){
            return;
        }

        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String timestamp = GDTimeUtil.getTimestamp();

        HashMap<String, String> params = new HashMap<>();
        params.put("gamecode", gamecode);
        params.put("sessionid", sessionid);
        params.put("token", token);

        // 平台、来源与语言参数
        params.put("platform", GDAppInfo.getInstance().getPlatform(context));
        params.put("comefrom", "android");
        params.put("language", GDAppInfo.getInstance().getLanguage(context));

        params.put("timestamp", timestamp);
        params.put("signature", "NONE");
        // The email and mailCode values are stored exactly as given, with no null or format check.
        // A null argument still becomes an entry with a null value, because HashMap accepts null
        // values.
        params.put("email", email);
        params.put("mailcode", mailCode);

        // jsonRequestHandle has no branch for 1308, so only the state code of this reply is
        // recorded.
        GDPostBean postBean = new GDPostBean(GDConfig.ACCOUNT_CANCELLATION_CHANNEL_EMAIL, 1308, params);
        postBean.setShowLoading(true);
        postBean.setShowErrorToast(true);
        jsonRequest(postBean);
    }

    /**
     * PG（1302）：关闭帐号手机认证
     * @param areacode 区号
     * @param mobile 手机号
     * @param smscode 短信验证码
     */
    public void closeAccountByPhone(String areacode, String mobile, String smscode) {
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        if(userInfo == null){
            return;
        }

        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String timestamp = GDTimeUtil.getTimestamp();

        HashMap<String, String> params = new HashMap<>();
        params.put("gamecode", gamecode);
        params.put("sessionid", sessionid);
        params.put("token", token);

        // 平台、来源与语言参数
        params.put("platform", GDAppInfo.getInstance().getPlatform(context));
        params.put("comefrom", "android");
        params.put("language", GDAppInfo.getInstance().getLanguage(context));

        params.put("timestamp", timestamp);
        params.put("signature", "NONE");
        // The caller's areacode and mobile go under the same keys that closeAccountSendSms uses,
        // with smscode added as the third field.
        params.put("areacode", areacode);
        params.put("mobile", mobile);
        params.put("smscode", smscode);

        GDPostBean postBean = new GDPostBean(GDConfig.ACCOUNT_CANCELLATION_CHANNEL_PHONE, 1302, params);
        postBean.setShowLoading(true);
        postBean.setShowErrorToast(true);
        jsonRequest(postBean);
    }

    /**
     * PG（1303）：关闭帐号解除
     */
    public void releaseCloseAccount() {
        // A missing user ends the call here, so no release request is sent.
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        if(userInfo == null){
            return;
        }

        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String timestamp = GDTimeUtil.getTimestamp();

        HashMap<String, String> params = new HashMap<>();
        params.put("gamecode", gamecode);
        params.put("sessionid", sessionid);
        params.put("token", token);

        // 平台、来源与语言参数
        params.put("platform", GDAppInfo.getInstance().getPlatform(context));
        params.put("comefrom", "android");
        params.put("language", GDAppInfo.getInstance().getLanguage(context));

        params.put("timestamp", timestamp);
        params.put("signature", "NONE");

        // As with 1305 to 1308, only the state code of this reply is kept, because
        // jsonRequestHandle reads extra fields only for 1304.
        GDPostBean postBean = new GDPostBean(GDConfig.ACCOUNT_CANCELLATION_RELEASE, 1303, params);
        postBean.setShowLoading(true);
        postBean.setShowErrorToast(true);
        jsonRequest(postBean);
    }

    /**
     * PG（1307）：发送关闭帐号邮箱验证
     * @param email 邮箱
     */
    public void closeAccountSendMail(String email) {
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        if(userInfo == null){
            return;
        }

        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String timestamp = GDTimeUtil.getTimestamp();

        HashMap<String, String> params = new HashMap<>();
        params.put("gamecode", gamecode);
        params.put("sessionid", sessionid);
        params.put("token", token);

        // 平台、来源与语言参数
        params.put("platform", GDAppInfo.getInstance().getPlatform(context));
        params.put("comefrom", "android");
        params.put("language", GDAppInfo.getInstance().getLanguage(context));

        params.put("timestamp", timestamp);
        params.put("signature", "NONE");
        // Only the email is added beyond the common fields; no verification code is sent in this
        // request.
        params.put("email", email);

        GDPostBean postBean = new GDPostBean(GDConfig.ACCOUNT_CANCELLATION_GET_VERIFICATION_CODE_EMAIL, 1307, params);
        postBean.setShowLoading(true);
        postBean.setShowErrorToast(true);
        jsonRequest(postBean);
    }

    /**
     * PG（1301）：发送关闭帐号短信验证
     * @param areacode 所选区号
     * @param mobile 手机号
     */
    public void closeAccountSendSms(String areacode, String mobile) {
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        if(userInfo == null){
            return;
        }

        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String timestamp = GDTimeUtil.getTimestamp();

        HashMap<String, String> params = new HashMap<>();
        params.put("gamecode", gamecode);
        params.put("sessionid", sessionid);
        params.put("token", token);

        // 平台、来源与语言参数
        params.put("platform", GDAppInfo.getInstance().getPlatform(context));
        params.put("comefrom", "android");
        params.put("language", GDAppInfo.getInstance().getLanguage(context));

        params.put("timestamp", timestamp);
        params.put("signature", "NONE");
        // Just the area code and number are sent here; the SMS code itself is sent later by
        // closeAccountByPhone.
        params.put("areacode", areacode);
        params.put("mobile", mobile);

        // Key 1301 has no branch in jsonRequestHandle, so this reply records only its state code.
        GDPostBean postBean = new GDPostBean(GDConfig.ACCOUNT_CANCELLATION_GET_VERIFICATION_CODE_SMS, 1301, params);
        postBean.setShowLoading(true);
        postBean.setShowErrorToast(true);
        jsonRequest(postBean);
    }

    /**
     * This handler is called with a reply; httpKey is compared against the numbers passed to
     * GDPostBean to work out which request the json answers.
     */
    @Override
    public void jsonRequestHandle(JSONObject json, int httpKey, int stateCode, GDPostBean postBean) {
        // The map comes from the inherited getMap, and code is written for every reply, whatever
        // its key or state.
        Map<String, Object> infoMap = getMap();
        infoMap.put("code", stateCode);

        // Extra data is added only when both checks pass: key 1304 and state code 1000. For
        // example, a 1305 reply with state 1000, or a 1304 reply with any other state, adds
        // nothing beyond code.
        if(httpKey == 1304) {
            if(stateCode == 1000) {
                // optInt returns 0 when isCloseStay is absent or not numeric, so such a reply is
                // stored as close_stay 0 instead of throwing. For example, {"isCloseStay":1}
                // stores 1, while {} stores 0.
                int isCloseStay = json.optInt("isCloseStay");
                infoMap.put("close_stay", isCloseStay);
            }
        }
    }
}
