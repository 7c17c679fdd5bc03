/*
 * Checks a given server code for the logged-in user (request 404) and stores the code, plus the
 * parsed server data on success, in the result map; a transport failure stores code 404.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDCheckUserServerResponse;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class GDCheckUserServerAction extends GDAction {

    public GDCheckUserServerAction(Context context) {
        super(context);
    }


    /**
     * The context argument, not the field, is used for the user, game and version lookups;
     * isSilently turns the error toast off.
     */
    public void checkServer(Context context, String servercode,boolean isSilently){
        HashMap<String, String> map = new HashMap<>();
        GDAppInfo instance = GDAppInfo.getInstance();
        String sessionid = instance.getUserInfo(context).getSessionid();
        String token = instance.getUserInfo(context).getToken();
        String gamecode = instance.getGameCode(context);
        String platform = GDAppInfo.getInstance().getPlatform(context);
        String language = instance.getLanguage(context);
        String timestamp = GDTimeUtil.getTimestamp();
        map.put("sessionid",sessionid);
        map.put("token",token);
        // fillAppInfo puts gamecode and language into map and returns an object whose
        // getVersionCode supplies version.
        String version = ActionUtil.fillAppInfo(map,"gamecode",gamecode,"language",language)
                .getVersionCode(context);
        map.put("version",version);
        map.put("servercode",servercode);
        map.put("platform",platform);
        map.put("comefrom","android");
        map.put("timestamp",timestamp);
        // Signed in the same order as the appoint-server request; servercode is sent in the body
        // but is not part of the hash.
        StringBuffer sb = new StringBuffer();
        sb.append(sessionid);
        sb.append(token);
        sb.append(gamecode);
        sb.append(platform);
        sb.append("android");
        sb.append(language);
        sb.append(GDAppInfo.getInstance().getVersionCode(context));
        sb.append(timestamp);
        sb.append(GDConfig.LOGIN_KEY);
        String md5 = MD5.getMD5(sb.toString());
        map.put("signature", md5);

        //开始请求
        GDPostBean gdPostBean = new GDPostBean(GDConfig.GD_CHECK_SERVER_ENC,404,map, GDCheckUserServerResponse.class);
        gdPostBean.setHandlerService(false);
        if(isSilently) {
            gdPostBean.setShowErrorToast(false); //不显示异常infor
        }
        jsonRequest(gdPostBean);
    }

    public String getString(String name){
        // Resolves against the stored context field, not the argument that checkServer receives.
        return ResLoader.getString(context,name);
    }

    @Override
    public void jsonRequestHandle(JSONObject result, int requestCode, int code, GDPostBean bean) {
        Map<String,Object> map = getMap();
        map.put("code",code);
        if(requestCode==404){
            if(code==1000){
                GDCheckUserServerResponse userServerResponse = (GDCheckUserServerResponse) bean.getObj();
                map.put("server",userServerResponse.getData());
            }
        }
    }

    @Override
    public void requestFailed(VolleyError error, int requestCode, GDPostBean gdPostBase) {
        Map<String, Object> map = getMap();
        // A transport failure leaves code 404 in the result map, the same number as the request
        // code.
        map.put("code",404);

    }

}
