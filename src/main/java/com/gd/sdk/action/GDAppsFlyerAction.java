/*
 * Sends two signed invite-activity requests and records the server's answers. Each request method
 * turns its bean into JSON, Base64-encodes it, signs it with an MD5 digest and posts it through
 * jsonRequest. The number passed to GDPostBean (2 for the callback, 3 for the reward) comes back
 * as statusCode, and jsonRequestHandle uses it to tell the two responses apart. The activity
 * fields are attached to the bean before sending, so the handler can read them back from that bean
 * and copy them into the map returned by getMap.
 */
package com.gd.sdk.action;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDAction;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;
import com.gd.sdk.appsflyer.GDAppsFlyer;
import com.gd.sdk.appsflyer.dto.ActiveInviteCallbackBean;
import com.gd.sdk.appsflyer.dto.ActiveInviteRewardBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GDAppsFlyerAction extends GDAction {
    private final static String TAG = "IXBEVEL_AppsFlyerAction";

    public GDAppsFlyerAction(Context context) {
        super(context);
        this.setContext(context);
    }

    /**
     * 活动邀请回调 API
     */
    public void activeInviteCallBack(ActiveInviteCallbackBean activeInviteBean) {
        // 準備資料，並且依照API規範編碼、簽名
        HashMap<String, String> mapPOST = new HashMap<>();
        //獲得Json字串
        String jsonString = JSON.toJSONString(activeInviteBean);
        GDDebug.debug(context,"請求activeInviteCallBack,jsonString={" + jsonString +"}");
        //編碼Json字串
        String data = GDAppsFlyer.base64Encode(jsonString).trim();
        //獲得時間戳
        String timestamp = GDTimeUtil.getTimestamp();
        // The MD5 input is the encoded data, then the timestamp, then the fixed key string, in
        // that order; any change to the order or content changes the signature.
        StringBuilder origin = new StringBuilder().append(data).append(timestamp).append("YOUR_INVITE_SIGN_KEY");
        String signature = MD5.getMD5(origin.toString());
        //生成資料
        mapPOST.put("data", data);
        mapPOST.put("timestamp", timestamp);
        mapPOST.put("signature", signature);
        // Status 2 is the value jsonRequestHandle matches to send this response to the callback
        // branch.
        GDPostBean bean = new GDPostBean(GDConfig.GD_INVITE_ACTIVE_CALLBACK, 2, mapPOST);
        // 儲存回調邀請活動 ID
        HashMap<String, Object> callbackData = new HashMap<>();
        // These values go with the request bean and are read back in jsonRequestHandle once the
        // response arrives.
        callbackData.put("activity_id", activeInviteBean.activityid);
        callbackData.put("activity_type", activeInviteBean.activity_type);
        bean.setData(callbackData);
        // 送出資料，呼叫jsonRequestHandle
        jsonRequest(bean);
    }

    /**
     * 活动邀请领奖 API
     */
    public void activeInviteReward(ActiveInviteRewardBean activeInviteBean) {
        // 準備資料，並且依照API規範編碼、簽名
        HashMap<String, String> mapPOST = new HashMap<>();
        String jsonString = JSON.toJSONString(activeInviteBean);
        GDDebug.debug(context,"activeInviteReward,jsonString={" + jsonString +"}");
        //編碼Json字串
        String data = GDAppsFlyer.base64Encode(jsonString).trim();
        //時間戳
        String timestamp = GDTimeUtil.getTimestamp();
        //登入帳號SessionID、Token
        String sessionid = GDLib.getInstance().getUserInfo(context).getSessionid();
        String token = GDLib.getInstance().getUserInfo(context).getToken();
        //簽名
        StringBuilder origin = new StringBuilder().append(sessionid).append(token).append(data).append(timestamp).append("YOUR_INVITE_SIGN_KEY");
        String signature = MD5.getMD5(origin.toString());
        //生成資料
        mapPOST.put("data", data);
        mapPOST.put("sessionid", sessionid);
        mapPOST.put("token", token);
        mapPOST.put("timestamp", timestamp);
        mapPOST.put("signature", signature);
        // Status 3 sends this response to the reward branch of jsonRequestHandle.
        GDPostBean bean = new GDPostBean(GDConfig.GD_INVITE_ACTIVE_REWARD, 3, mapPOST);
        // 儲存領獎活動 ID
        HashMap<String, Object> rewardData = new HashMap<>();
        rewardData.put("activity_id", activeInviteBean.activityid);
        bean.setData(rewardData);
        // 送出資料，呼叫jsonRequestHandle
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int statusCode, int code, GDPostBean bean) {
        // The code is stored before any branching, so callers see it for failures and for unknown
        // status values too.
        Map<String, Object> map = this.getMap();
        //保存返回碼至map
        map.put("code", code);
        //判斷是哪個要求返回之值做不同處理
        if (statusCode == 2) {
            if (code == 1000) {
                // 回調成功
                HashMap<String, Object> data = bean.getData();
                // The casts assume the values stored before sending were Strings (or null); any
                // other type throws ClassCastException here.
                String activity_id = (String) data.get("activity_id");
                String activity_type = (String) data.get("activity_type");
                GDDebug.debug(context,"activity_id={" + activity_id+ "}, activity_type={" + activity_type + "}");
                // Only activity_id is exposed to callers; activity_type is only written to the
                // debug log.
                map.put("activity_id", activity_id);
            } else {
                Log.e(TAG, "AppsFlyer invite callback fail,Code={" + code + "}");
            }
        } else if (statusCode == 3) {
            if (code == 1000) {
                // 領獎成功
                HashMap<String, Object> data = bean.getData();
                String activity_id = (String) data.get("activity_id");
                // On a successful reward, only the activity id is copied to the map.
                map.put("activity_id", activity_id);
            } else {
                Log.e(TAG, "AppsFlyer invite reward fail, Code={" + code + "}");
            }
        }
    }

}
