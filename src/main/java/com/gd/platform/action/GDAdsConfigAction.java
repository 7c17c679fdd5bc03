/*
 * Requests the ads configuration (request 1602) and stores the code, plus on success the isTip and
 * flag values from data.euUs, in the action's result map.
 */
package com.gd.platform.action;

import android.content.Context;
import android.util.Log;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GDAdsConfigAction extends GDAction {

    private static final String TAG = "IXBEVEL_AdsConfigAction";

    public GDAdsConfigAction(Context context) {
        super(context);
        // setContext is called explicitly so that, for an Activity context, GDAction creates its
        // loading dialog.
        this.setContext(context);
    }

    public void getAdsConfig(){
        HashMap<String, String> map = new HashMap<>();
        String version = GDAppInfo.getInstance().getVersionCode(context);
        String gamecode = ResLoader.getString(context, "gd_gamecode");
        String platform = ResLoader.getString(context, "gd_platform");
        String timestamp = GDTimeUtil.getTimestamp();
        // The MD5 input joins version, the fixed sdkVersion "999", gamecode, platform, "android",
        // timestamp and a sign key in this order; the body carries the same values except the key.
        String signature = new StringBuilder().append(version).append("999").append(gamecode).append(platform).append("android")
                .append(timestamp)
                .append("YOUR_ADS_SIGN_KEY")
                .toString();

        String md5 = MD5.getMD5(signature);
        map.put("gamecode",gamecode);
        map.put("sdkVersion","999");
        map.put("version",version);
        map.put("platform",platform);
        map.put("comefrom","android");
        map.put("timestamp",timestamp);
        map.put("signature",md5);
        jsonRequest(new GDPostBean(GDConfig.GD_GET_ADS_CONFIG, 1602, map));

    }

    @Override
    public void jsonRequestHandle(JSONObject result, int requestCode, int code, GDPostBean bean) {
        Map<String,Object> map = getMap();
        // code is stored for every request, before the request code is checked.
        map.put("code",code);
        if(requestCode==1602){

            if(code==1000) {
                JSONObject data = (JSONObject) result.opt("data");
                JSONObject euUs = data == null ? null : (JSONObject) data.opt("euUs");
                int isTip = 0;
                String flag = null;
                // A missing data or euUs object makes these reads throw; the exception is logged,
                // and the defaults (isTip 0, flag null) are stored.
                try {
                    isTip = euUs.getInt("isTip");
                    flag = euUs.getString("flag");
                }catch (Exception e){
                    Log.e(TAG, "jsonRequestHandle:" + e.getLocalizedMessage());
                }
                GDDebug.debug(context,"isTip="+isTip+",flag="+flag);
                map.put("isTip",isTip);
                map.put("flag",flag);
            }else {
                Log.e(TAG, "GET_ADS_CONFIG request code: "+code);
            }
        }
    }

}
