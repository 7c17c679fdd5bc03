/*
 * Registers a new account by email or by phone and requests or validates the SMS code used for
 * phone sign-up, always on behalf of the currently logged-in user. Both create methods build their
 * body through buildCreateNewAccountRequestParams and post event 1101. They mark the bean data
 * with reg_new_account_type: 1 for email and 0 for phone. The SMS methods post events 1102 and
 * 1103. jsonRequestHandle puts the code into the shared map for every event and adds more only for
 * a successful 1101. Each request reads session and token from GDAppInfo.getUserInfo, so a user
 * must already be logged in.
 */
package com.gd.platform.action;

import android.content.Context;
import android.util.Base64;

import com.gd.gdcore.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class GDNewAccountAction extends GDAction {

    public  GDNewAccountAction(final Context context){
        super(context);
    }


    public void createNewAccountWithEmail(String email, String password) {
        HashMap<String, String> bodyMap = buildCreateNewAccountRequestParams(email, password);
        // This constructor takes no body, so the body is attached afterwards with setBodyMap.
        GDPostBean bean = new GDPostBean(GDConfig.GD_USER_CHILD_REG_URL, 1101);
        bean.setBodyMap(bodyMap);
        HashMap<String, Object> data = new HashMap<>();
        // The type marker travels in the bean data, not in the request body, so the handler can
        // tell which form of sign-up succeeded.
        data.put("reg_new_account_type", 1);
        bean.setData(data);
        jsonRequest(bean);
    }

    public void createNewAccountWithPhone(String phone, String password, String areaCode, String smsCode) {
        HashMap<String, String> bodyMap = buildCreateNewAccountRequestParams(phone, password);
        // Phone sign-up sends the area code and SMS code on top of the shared fields; these are
        // not covered by the signature.
        bodyMap.put("areacode", areaCode);
        bodyMap.put("smscode", smsCode);
        GDPostBean bean = new GDPostBean(GDConfig.GD_USER_CHILD_REG_URL, 1101);
        bean.setBodyMap(bodyMap);
        HashMap<String, Object> data = new HashMap<>();
        data.put("reg_new_account_type", 0);
        bean.setData(data);
        jsonRequest(bean);
    }

    /**
     * Asks for an SMS code for the given phone and area code as event 1102; getUserInfo is called
     * twice and must not return null.
     */
    public void childRegSms(String phone, String areaCode) {
        GDAppInfo gdAppInfo = GDAppInfo.getInstance();
        String gamecode = gdAppInfo.getGameCode(context);
        String timestamp = GDTimeUtil.getTimestamp();
        String sessionid = gdAppInfo.getUserInfo(context).getSessionid();
        String token = gdAppInfo.getUserInfo(context).getToken();
        String machineid = gdAppInfo.getMachineID(context);
        String language = gdAppInfo.getLanguage(context);
        // The signature field carries the timestamp unchanged; no MD5 is computed for this
        // request.
        String signature = timestamp;
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("sessionid", sessionid);
        bodyMap.put("token", token);
        bodyMap.put("mobile", phone);
        bodyMap.put("areacode", areaCode);
        bodyMap.put("gamecode", gamecode);
        bodyMap.put("timestamp", timestamp);
        bodyMap.put("machineid", machineid);
        bodyMap.put("signature", signature);
        bodyMap.put("language", language);
        GDPostBean bean = new GDPostBean(GDConfig.GD_USER_CHILD_REG_SMS_URL, 1102);
        bean.setBodyMap(bodyMap);
        jsonRequest(bean);
    }

    /**
     * Same body as childRegSms plus the SMS code, posted as event 1103 so the code can be checked
     * before registering.
     */
    public void childRegValidSms(String phone, String areaCode, String smsCode) {
        GDAppInfo gdAppInfo = GDAppInfo.getInstance();
        String gamecode = gdAppInfo.getGameCode(context);
        String timestamp = GDTimeUtil.getTimestamp();
        String sessionid = gdAppInfo.getUserInfo(context).getSessionid();
        String token = gdAppInfo.getUserInfo(context).getToken();
        String machineid = gdAppInfo.getMachineID(context);
        String language = gdAppInfo.getLanguage(context);
        String signature = timestamp;
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("sessionid", sessionid);
        bodyMap.put("token", token);
        bodyMap.put("mobile", phone);
        bodyMap.put("areacode", areaCode);
        bodyMap.put("gamecode", gamecode);
        bodyMap.put("smscode", smsCode);
        bodyMap.put("timestamp", timestamp);
        bodyMap.put("machineid", machineid);
        bodyMap.put("signature", signature);
        bodyMap.put("language", language);
        GDPostBean bean = new GDPostBean(GDConfig.GD_USER_CHILD_REG_VALID_SMS_URL,
                1103);
        bean.setBodyMap(bodyMap);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject json, int event, int code, GDPostBean bean) {
        Map<String, Object> m = getMap();
        m.put("code", code);
        // Only event 1101 with code 1000 adds data; replies to 1102 and 1103 leave just "code" in
        // the map.
        if (event == 1101) {
            if (code == 1000) {
                // "data" is the body that was sent, with username and Base64 password, not the
                // server reply.
                m.put("data", bean.getBodyMap());
                m.put("reg_new_account_type", bean.getData().get("reg_new_account_type"));
            }
        }
    }

    @Override
    public void requestFailed(VolleyError error, int event, GDPostBean bean) {

    }

    /**
     * Returns a fresh mutable HashMap so the phone variant can add its extra fields before
     * posting.
     */
    private HashMap<String, String> buildCreateNewAccountRequestParams(String aAccount, String aPassword) {
        HashMap<String, String> params = new HashMap<>();
        GDAppInfo gdAppInfo = GDAppInfo.getInstance();
        String password = Base64.encodeToString(aPassword.getBytes(), Base64.NO_WRAP);
        String gamecode = gdAppInfo.getGameCode(context);
        String timestamp = GDTimeUtil.getTimestamp();
        String sessionid = gdAppInfo.getUserInfo(context).getSessionid();
        String token = gdAppInfo.getUserInfo(context).getToken();
        String machineid = gdAppInfo.getMachineID(context);
        String language = gdAppInfo.getLanguage(context);
        // Hash input order: session id, token, account, encoded password, machine id, game code,
        // timestamp, key; the encoded password, not the raw one, is hashed.
        String signature = MD5.getMD5(new StringBuilder().append(sessionid).append(token).append(aAccount)
                .append(password).append(machineid).append(gamecode).append(timestamp)
                .append("YOUR_SIGNING_KEY").toString());
        params.put("sessionid", sessionid);
        params.put("token", token);
        params.put("username", aAccount);
        params.put("password", password);
        params.put("gamecode", gamecode);
        params.put("timestamp", timestamp);
        params.put("machineid", machineid);
        params.put("language", language);
        params.put("signature", signature);
        params.put("version", gdAppInfo.getVersionCode(context));
        // needsEnc "1" is also sent by the login and password-change requests.
        params.put("needsEnc","1");
        return params;
    }

}
