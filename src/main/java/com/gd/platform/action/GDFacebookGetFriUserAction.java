/*
 * Asks the server which of the given Facebook ids belong to known users, signing the request with
 * the game code, the caller's own Facebook id and a timestamp. The reply's code and raw "data"
 * string go into the result map.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.gdcore.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class GDFacebookGetFriUserAction extends GDAction{
    public GDFacebookGetFriUserAction(Context context){
        super(context);
    }

    public void getFbUserList(String fbIds, String ownFbid){
        HashMap<String, String> map = new HashMap<String, String>();
        GDAppInfo appInfo = GDAppInfo.getInstance();
        String sessionid = appInfo.getUserInfo(context).getSessionid();
        String token = appInfo.getUserInfo(context).getToken();
        String gamecode = appInfo.getGameCode(context);
        String timestamp = GDTimeUtil.getTimestamp();
        // The signature is the MD5 of game code, own Facebook id, timestamp and the fixed key
        // joined in that order; fbIds is not part of the hash.
        String signature = MD5.getMD5(gamecode+ownFbid+timestamp+ "YOUR_SIGN_KEY");
        map.put("comefrom","android");
        map.put("sessionid", sessionid);
        map.put("token", token);
        map.put("gamecode", gamecode);
        map.put("timestamp", timestamp);
        map.put("signature", signature);
        map.put("fbids",fbIds);
        map.put("ownFbid",ownFbid);

        // Request id 506, with no response class, so the handler reads the raw JSON.
        jsonRequest(new GDPostBean(GDConfig.GD_GET_FB_USER_ID, 506,
                map));
    }

    @Override
    public void jsonRequestHandle(JSONObject jobj, int requestId, int code,
                                  GDPostBean bean) {
        // This runs for every request id. "data" is stored as a raw string (optString gives ""
        // when the key is absent), so the caller has to parse the id list itself.
        map.put("code", code);
        map.put("fbUserIdList", jobj.optString("data"));
    }

    @Override
    public void requestFailed(VolleyError volleyError, int requestId,
                              GDPostBean bean) {
        super.requestFailed(volleyError, requestId, bean);
    }
}
