/*
 * Sends an advertising start event with device and game identifiers to the ad URL, and records
 * in-game events. gameEvent passes an event to handlerLogEvent and then writes a debug record of
 * it.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.GDUtil;

import java.util.HashMap;
import java.util.Map;

public class GDEventAction extends GDAction{
    public GDEventAction(Context context){
        super(context);
    }
    /**
     * 记录广告
     */
    public void advStartEvent(Context context) {
        // The identifiers are read through the context passed in as the argument, not the one held
        // by the action.
        String advertisingId = GDAppInfo.getInstance().getAvdID(context);

        String machineId = GDAppInfo.getInstance().getMachineID(context);

        String gamecode = GDAppInfo.getInstance().getGameCode(context);

        String platform = GDAppInfo.getInstance().getPlatform(context);

        HashMap<String, String> map = new HashMap<>();
        map.put("gamecode", gamecode);
        map.put("advertisingId", advertisingId);
        map.put("machineid", machineId);
        map.put("comefrom", "android");
        map.put("platform", platform);
        map.put("timestamp", GDTimeUtil.getTimestamp());

        // Request id 901, with the body set separately. Loading, error handling, service handling
        // and error toasts are all turned off for this request.
        GDPostBean bean = new GDPostBean(GDUtil.getADUrl(context), 901);
        bean.setBodyMap(map);
        bean.setShowLoading(false);
        bean.setHandlerError(false);
        bean.setHandlerService(false);
        bean.setShowErrorToast(false);
        jsonRequest(bean);

    }
    /**
     * 游戏事件，用户行为
     *
     * @param type
     */
    public void gameEvent(String type, Map<String, Object> map) {
        handlerLogEvent(type, map);

        GDDebugSharedPreferences _GDDebugSharedPreferences = new GDDebugSharedPreferences(context);
        // The debug text is built by plain concatenation, so a type of "login" is stored as
        // "{event:login}".
        String event = "{event:" + type + "}";
        _GDDebugSharedPreferences.addSelectedMethod(GDDebugSharedPreferences.GD_APPSFLYER, GDDebugSharedPreferences.GD_APPSFLYER_EXPLAIN, event);
    }
}
