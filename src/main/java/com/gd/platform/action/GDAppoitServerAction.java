/*
 * Asks the server which game server is assigned to the logged-in user (request 402) and converts
 * the reply into a Server stored under "server" in the result map. A non-success code or a
 * transport failure sets GDConfig.isLoginView to false.
 */
package com.gd.platform.action;

import android.content.Context;
import android.text.TextUtils;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.Server;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDAppoitServer;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class GDAppoitServerAction extends  GDAction {

    public GDAppoitServerAction(Context context) {
        super(context);
    }

    public void appoitServer(){
        HashMap<String, String> map = new HashMap<>();
        GDAppInfo instance = GDAppInfo.getInstance();
        // Expects a stored user: its session id and token are read without a null check.
        String sessionid = instance.getUserInfo(context).getSessionid();
        String token = instance.getUserInfo(context).getToken();
        String gamecode = instance.getGameCode(context);
        String platform = GDAppInfo.getInstance().getPlatform(context);
        String language = instance.getLanguage(context);
        String timestamp = GDTimeUtil.getTimestamp();
        String version = GDAppInfo.getInstance().getVersionCode(context);
        map.put("sessionid",sessionid);
        map.put("token",token);
        map.put("gamecode",gamecode);
        map.put("language",language);
        map.put("version",version);
        map.put("platform",platform);
        map.put("comefrom","android");
        map.put("timestamp",timestamp);
        // The hash input order is sessionid, token, gamecode, platform, "android", language,
        // version, timestamp, LOGIN_KEY, which differs from the order the body keys are added; the
        // MD5 depends on this exact sequence.
        StringBuffer sb = new StringBuffer();
        sb.append(sessionid);
        sb.append(token);
        sb.append(gamecode);
        sb.append(platform);
        sb.append("android");
        sb.append(language);
        sb.append(version);
        sb.append(timestamp);
        sb.append(GDConfig.LOGIN_KEY);
        String md5 = MD5.getMD5(sb.toString());
        map.put("signature", md5);

        //开始请求
        GDPostBean gdPostBean = new GDPostBean(GDConfig.APPOIT_SERVER,402,map, GDAppoitServer.class);
        gdPostBean.setHandlerService(false);
        jsonRequest(gdPostBean);
    }

    @Override
    public void jsonRequestHandle(JSONObject result, int requestCode, int code, GDPostBean bean) {

        Map<String,Object> map = getMap();
        map.put("code",code);
        if(requestCode==402){
            // si stays null when a successful reply has no data, so "server" is stored as null.
            Server si = null;
            if(code==1000){
                GDAppoitServer gdAppoitServer = (GDAppoitServer) bean.getObj();
                GDServerInfo data = gdAppoitServer.getData();
                if(data!=null){
                    si = new Server();
                    si.setServercode(data.getServercode());
                    si.setServername(data.getServerName());
                    si.setStatus(data.getStatus());
                    si.setPort(data.getPort());
                    si.setAddress(data.getAddress());
                    String repairNoticeContext = data.getRepairNoticeContext();
                    // An empty maintenance notice falls back to the gd_server_maintain string
                    // resource.
                    if (!TextUtils.isEmpty(repairNoticeContext)) {
                        si.setRepairNoticeContext(repairNoticeContext);
                    } else {
                        String string = ResLoader.getString(context, "gd_server_maintain");
                        si.setRepairNoticeContext(string);
                    }
                }
                map.put("server",si);
            }else {
                GDConfig.isLoginView=false;
            }
        }
    }

    @Override
    public void requestFailed(VolleyError error, int requestCode, GDPostBean gdPostBase) {
        // Replaces the base logging with the same login-view reset as the non-success path.
        GDConfig.isLoginView=false;
    }

}
