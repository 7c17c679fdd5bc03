/*
 * Links the signed-in account to an email, a phone number or a third-party login, and stores the
 * bindings the server sends back. bindingEmail and bindingPhone post signed forms directly. Each
 * turn2 method first runs that provider's login flow and, on success, passes its token to
 * bindThird, which posts to one shared endpoint with a request type chosen by site code. Replies
 * come back through jsonRequestHandle, which, for code 1000, hands the body to parseJson to save
 * the binding record and logs a bind event. The hosting Activity must forward its results to
 * onActivityResult so that a started provider flow can finish.
 */
package com.gd.platform.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.login.GDAppleLogin;
import com.gd.platform.login.GDFacebookLogin;
import com.gd.platform.login.GDGoogleAuthLogin;
import com.gd.platform.login.GDLineLogin;
import com.gd.platform.login.GDTwitterLogin;
import com.gd.platform.login.GDWhatsAppLogin;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GDLoginBindingAction extends GDAction {

    /**
     * Provider helpers are created anew by each turn2 call and kept so onActivityResult can route
     * results to them; each stays null until its turn2 method has run once.
     */
    GDFacebookLogin gdFacebookLogin;
    GDLineLogin gdLineLogin;
    private GDGoogleAuthLogin mGdGoogleAuthLogin;
    private GDTwitterLogin mGdTwitterLogin;
    private GDAppleLogin mGdAppleLogin;
    private GDWhatsAppLogin mGdWhatsAppLogin;

    public GDLoginBindingAction(Context context) {
        super(context);
    }


    /**
     * 绑定邮箱
     *
     * */
    public void bindingEmail(String username, String password) {
        // Without a signed-in user there is no session or token to sign with, so nothing is sent
        // and no reply or event follows.
        GDInfoUser gdInfoUser = GDAppInfo.getInstance().getUserInfo(context);
        if (gdInfoUser == null)
            return;

        String sessionid = gdInfoUser.getSessionid();
        String token = gdInfoUser.getToken();
        String machineid = GDAppInfo.getInstance().getMachineID(context);
        String game = GDAppInfo.getInstance().getGameCode(context);
        String comefrom = GDAppInfo.getInstance().getSiteCode(gdInfoUser);
        // The password is sent Base64-encoded without line breaks; a null password throws here,
        // since getBytes is called on it.
        String pwd = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
        String showname = gdInfoUser.getShowname();
        String timestamp = GDTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // The signature input is these values concatenated in exactly this order: session, token,
        // machine id, game code, site code, the literal android, username, show name, timestamp
        // and a fixed key string. A null value appends as the text null. The server must build the
        // same string, so reordering or adding a field here breaks verification.
        stringBuilder.append(sessionid).append(token).append(machineid).append(game).append(comefrom).append("android");
        stringBuilder.append(username + showname + timestamp).append("SIGN_KEY_PLACEHOLDER");
        String signature = MD5.getMD5(stringBuilder.toString());

        HashMap<String, String> temp_map = new HashMap<>();
        temp_map.put("sessionid", sessionid);
        temp_map.put("token", token);
        temp_map.put("machineid", machineid);
        temp_map.put("gamecode", game);
        temp_map.put("sitecode", comefrom);
        temp_map.put("comefrom", "android");
        temp_map.put("username", username);
        if(pwd != null){
            temp_map.put("password", pwd);
        }
        temp_map.put("showname", showname);
        temp_map.put("timestamp", timestamp);
        temp_map.put("language", GDAppInfo.getInstance().getLanguage(context));
        temp_map.put("platform", GDAppInfo.getInstance().getPlatform(context));
        temp_map.put("signature", signature);
        // needsEnc is set for email and phone binding; bindThird does not set it.
        temp_map.put("needsEnc", "1");

        // Request type 201 is what jsonRequestHandle matches to recognise an email-binding reply,
        // so the two values must stay in step.
        GDPostBean gdPostBean = new GDPostBean(GDConfig.GD_LOGIN_BINDING_EMAIL, 201);
        gdPostBean.setBodyMap(temp_map);
        jsonRequest(gdPostBean);
    }

    /**
     * 绑定手机号
     *
     * */
    public void bindingPhone(String username, String password, String code, String areaCode) {
        // Same steps as bindingEmail, except that the signature also covers the SMS code, and the
        // number is sent as mobile together with its area code.
        GDInfoUser gdInfoUser = GDAppInfo.getInstance().getUserInfo(context);
        if (gdInfoUser == null)
            return;

        String sessionid = gdInfoUser.getSessionid();
        String token = gdInfoUser.getToken();
        String machineid = GDAppInfo.getInstance().getMachineID(context);
        String game = GDAppInfo.getInstance().getGameCode(context);
        String comefrom = GDAppInfo.getInstance().getSiteCode(gdInfoUser);
        String pwd = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
        String showname = gdInfoUser.getShowname();
        String timestamp = GDTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(sessionid).append(token).append(machineid).append(game).append(comefrom).append("android");
        // The SMS code sits between show name and timestamp. For example, username 5551234, show
        // name Tom, code 8842 and timestamp T give ...5551234Tom8842T followed by the key string.
        stringBuilder.append(username + showname + code + timestamp).append("SIGN_KEY_PLACEHOLDER");
        String signature = MD5.getMD5(stringBuilder.toString());

        HashMap<String, String> temp_map = new HashMap<>();
        temp_map.put("sessionid", sessionid);
        temp_map.put("token", token);
        temp_map.put("machineid", machineid);
        temp_map.put("gamecode", game);
        temp_map.put("sitecode", comefrom);
        temp_map.put("comefrom", "android");
        temp_map.put("mobile", username);
        if(pwd != null){
            temp_map.put("password", pwd);
        }
        temp_map.put("showname", showname);
        temp_map.put("smscode", code);
        temp_map.put("timestamp", timestamp);
        temp_map.put("language", GDAppInfo.getInstance().getLanguage(context));
        temp_map.put("platform", GDAppInfo.getInstance().getPlatform(context));
        temp_map.put("signature", signature);
        temp_map.put("areacode", areaCode);  //用户输入的手机号码添加区号
        temp_map.put("needsEnc", "1");

        // Type 203 marks a phone-binding reply in jsonRequestHandle.
        GDPostBean gdPostBean = new GDPostBean(GDConfig.GD_LOGIN_BINDING_PHONE, 203);
        gdPostBean.setBodyMap(temp_map);
        jsonRequest(gdPostBean);
    }


    /**
     * 帐号需要绑定的第三方平台请求
     */
    private void bindThird(String accessToken, String sitecode) {
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        // Returns silently without a signed-in user, so a provider login that succeeds still binds
        // nothing.
        if (userInfo == null) {
            return;
        }
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String timestamp = GDTimeUtil.getTimestamp();
        // Unlike email and phone binding, this signature covers only session, token, game code,
        // the provider's access token and timestamp, in that order, followed by the fixed key
        // string.
        String Signature = MD5.getMD5(sessionid + token + gamecode + accessToken + timestamp + "SIGN_KEY_PLACEHOLDER");
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", sessionid);
        params.put("token", token);
        params.put("gamecode", gamecode);
        params.put("timestamp", timestamp);
        // Every provider's access token goes in the fbid field, not only Facebook's.
        params.put("fbid", accessToken);
        params.put("signature", Signature);
        params.put("comefrom", "android");
        params.put("language", GDAppInfo.getInstance().getLanguage(context));
        params.put("platform", GDAppInfo.getInstance().getPlatform(context));
        params.put("sitecode", sitecode);  // "fb" | "line" | "google" | "twitter" | "apple" | "whatsapp"
        // All providers post to the same endpoint and differ only by request type. The default 217
        // covers fb and any site code not listed below; for example, line gives 218 and apple
        // gives 221.
        int requestType = 217;
        switch (sitecode){
            case "line":
                requestType = 218;
                break;
            case "twitter":
                requestType = 220;
                break;
            case "google":
                requestType = 219;
                break;
            case "apple":
                requestType = 221;
                break;
            case "whatsapp":
                requestType = 222;
                break;
        }
        GDPostBean gdPostBean = new GDPostBean(GDConfig.GD_LOGIN_BINDING_FACEBOOK, requestType);
        gdPostBean.setBodyMap(params);
        jsonRequest(gdPostBean);
    }


    @Override
    public void jsonRequestHandle(JSONObject response, int requestType, int code, GDPostBean postBean) {
        // The result code is stored in the shared map for every reply, successful or not, so
        // callers can read it. Only code 1000 triggers parsing and an event.
        getMap().put("code", code);
        // Each request type set by the senders maps to one bind event: 201 email, 203 phone, 217
        // Facebook, 218 Line, 219 Google, 220 Twitter, 221 Apple, 222 WhatsApp. Any other type is
        // ignored apart from recording the code.
        if (requestType == 201) {
            if (code == 1000) {
                parseJson(response.toString());
                //邮箱绑定事件
                handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_EMAIL_BIND, null);
            }
        } else if (requestType == 203) {
            if (code == 1000) {
                parseJson(response.toString());
                //手机号绑定事件
                handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_PHONE_BIND, null);
            }
        } else if (requestType == 217) {
            if (code == 1000){
                parseJson(response.toString());
                //facebook绑定事件
                handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_FACEBOOK_BIND, null);
            }
        } else if (requestType == 218) {
            if (code == 1000){
                parseJson(response.toString());
                //line绑定事件
                handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LINE_BIND, null);
            }
        } else if (requestType == 219) {
            if (code == 1000){
                parseJson(response.toString());
                //google绑定事件
                handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GOOGLE_BIND, null);
            }
        } else if (requestType == 220) {
            if (code == 1000){
                parseJson(response.toString());
                //twitter绑定事件
                handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_TWITTER_BIND, null);
            }
        } else if (requestType == 221) {
            if (code == 1000){
                parseJson(response.toString());
                //apple绑定事件
                handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_APPLE_BIND, null);
            }
        } else if (requestType == 222) {
            if (code == 1000){
                parseJson(response.toString());
                //whatsapp绑定事件
                handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_WHATSAPP_BIND, null);
            }
        }
    }

    @Override
    public void requestFailed(VolleyError call, int requestType, GDPostBean postBean) {
    }

    /**
     * 解析服务器返回的数据
     */
    private void parseJson(String json) {
        // Expects userid, currentType and a data array of entries holding username and type. A
        // missing key throws JSONException, which is printed, and nothing is saved.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String userid = jsonObject.getString("userid");
            int currentType = jsonObject.getInt("currentType");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            GDBindingUserRecord record = new GDBindingUserRecord();
            record.setUserId(userid);
            // Each entry's type selects the slot that takes its username: 3 email, 4 phone, 5
            // Facebook, 6 Line, 7 Twitter, 8 Google, 9 Apple, 11 WhatsApp; other types set no
            // name. setUserTypePhone is called for every entry, so after the loop it holds the
            // last entry's type.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject info = jsonArray.getJSONObject(i);
                String username = info.getString("username");
                int type = info.getInt("type");
                record.setUserTypePhone(type);
                if (type == 4) {  //绑定了手机
                    record.setUserPhoneName(username);
                } else if (type == 3) { //绑定了邮箱
                    record.setUserEmailName(username);
                } else if (type == 5) { //绑定了facebook
                    record.setUserFacebookName(username);
                } else if (type == 6) { //绑定了line
                    record.setUserLineName(username);
                } else if (type == 8) { //绑定了google
                    record.setUserGoogleName(username);
                } else if (type == 7) { //绑定了twitter
                    record.setUserTwitterName(username);
                } else if (type == 9) { //绑定了apple
                    record.setUserAppleName(username);
                } else if (type == 11) { //绑定了whatsapp
                    record.setUserWhatsAppName(username);
                }
            }
            // The record is saved only after the whole array has parsed, so a bad entry midway
            // leaves the stored bindings unchanged.
            GDAppInfo.getInstance().saveUserBindingAccount(context, currentType, record);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * 跳转twitter授权
     *
     * @param mActivity
     */
    public void turn2twitter(final Activity mActivity) {
        // Replaces any earlier Twitter helper, so onActivityResult reaches only the latest one. On
        // success the token goes to bindThird; on failure the error is only passed to
        // GDDebug.debug.
        mGdTwitterLogin = new GDTwitterLogin();
        mGdTwitterLogin.login(mActivity, new GDTwitterLogin.GDTwitterLoginListener() {
            @Override
            public void onSuccess(String twitterToken) {
                bindThird(twitterToken, "twitter");
            }

            @Override
            public void onFail(String error) {
                GDDebug.debug(mActivity, error);
            }
        });
    }

    /**
     * 跳转google授权
     *
     * @param mActivity
     */
    public void turn2Google(final Activity mActivity) {
        // The Google helper is kept so results for request code 2001 can reach it.
        mGdGoogleAuthLogin = new GDGoogleAuthLogin(mActivity);
        mGdGoogleAuthLogin.login(new GDGoogleAuthLogin.GoogleAuthLoginListener() {
            @Override
            public void onSuccess(String accessToken) {
                bindThird(accessToken, "google");
            }

            @Override
            public void onFail(String error) {
                GDDebug.debug(mActivity, error);
            }
        });
    }

    /**
     * 跳转Line授权
     *
     * @param mActivity
     */
    public void turn2Line(final Activity mActivity) {
        // The Line helper receives results for request code 100.
        gdLineLogin = new GDLineLogin(mActivity);
        gdLineLogin.lineLogin(new GDLineLogin.LineLoginListener() {
            @Override
            public void onSuccess(String accessToken) {
                bindThird(accessToken, "line");
            }

            @Override
            public void onFail(String message) {
                GDDebug.debug(mActivity, message);
            }
        });
    }

    /**
     * 跳转whatsApp授权
     *
     * @param mActivity
     */
    public void turn2WhatsApp(final Activity mActivity) {
        mGdWhatsAppLogin = new GDWhatsAppLogin();
        // The WhatsApp helper gets the Activity and the BindAuth string, and receives results for
        // request code 205.
        mGdWhatsAppLogin.whatsAppLogin(mActivity,"BindAuth", new GDWhatsAppLogin.WhatsAppLoginListener() {
            @Override
            public void onWhatsApp(String accessToken) {
                bindThird(accessToken, "whatsapp");
            }

            @Override
            public void onWhatsAppFail(String error) {
                GDDebug.debug(mActivity, error);
            }
        });
    }

    /**
     * 跳转Apple授权
     *
     * @param mActivity
     */
    public void turn2Apple(final Activity mActivity) {
        // The Apple helper receives results for request code 204.
        mGdAppleLogin = new GDAppleLogin(mActivity);
        mGdAppleLogin.appleLogin(new GDAppleLogin.AppleLoginListener() {
            @Override
            public void onSuccess(String accessToken) {
                bindThird(accessToken, "apple");
            }

            @Override
            public void onFail(String message) {
                GDDebug.debug(mActivity, message);
            }
        });
    }

    /**
     * Uses site code fb, which bindThird maps to request type 217.
     */
    public void turn2Facebook(final Activity mActivity){
        gdFacebookLogin = new GDFacebookLogin(mActivity);
        gdFacebookLogin.loginFacebbok(new GDFacebookLogin.LoginFacebookLitener() {
            @Override
            public void onFacebook(String accessToken) {
               bindThird(accessToken, "fb");
            }

            @Override
            public void onFacebookFail(String message) {
                GDDebug.debug(mActivity, message);
            }
        });
    }

    //回调
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes by request code: 100 Line, 2001 Google, 301 Twitter, 204 Apple, 205 WhatsApp.
        // Every other code, including unrelated ones, goes to the Facebook helper if it exists. A
        // helper that was never created is skipped, so its result is dropped.
        if (requestCode == 100) {
            if (gdLineLogin != null) gdLineLogin.onActivityResult(requestCode, resultCode, data);
        }else if (requestCode == 2001) {
            if (mGdGoogleAuthLogin != null) mGdGoogleAuthLogin.onActivityResult(requestCode, resultCode, data);
        }else if (requestCode == 301) {
            if (mGdTwitterLogin != null) mGdTwitterLogin.onActivityResult(requestCode, resultCode, data);
        }else if (requestCode == 204) {
            if (mGdAppleLogin != null) mGdAppleLogin.onActivityResult(requestCode, resultCode, data);
        }else if (requestCode == 205) {
            if (mGdWhatsAppLogin != null) mGdWhatsAppLogin.onActivityResult(requestCode, resultCode, data);
        }else {
            if (gdFacebookLogin != null) {
                gdFacebookLogin.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
