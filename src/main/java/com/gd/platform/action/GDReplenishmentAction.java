/*
 * Asks the server for the logged-in user's refund information and copies its fields into the
 * result map. getRefund saves the timestamp to user preferences and signs the request with a
 * refund key. It notes the send time and posts event 606 with GDReplenishmentResponse as the reply
 * class. jsonRequestHandle logs the elapsed time for that event and, on code 1000, copies dk, ct,
 * amount total, create time, currency and flag into the map from getMap.
 */
package com.gd.platform.action;

import android.content.Context;
import android.util.Log;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDReplenishmentInfo;
import com.gd.platform.dto.GDReplenishmentResponse;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class GDReplenishmentAction extends GDAction {
    /**
     * Holds System.currentTimeMillis() from the latest getRefund send; the handler subtracts it to
     * log the round trip, and a second call before the reply overwrites it.
     */
    private long mBeginRefundRequestTime;

    public GDReplenishmentAction(final Context context) {
        super(context);
    }

    public void getRefund() {
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        if (userInfo == null) {
            return;
        }
        GDUserSharedPreferences sp = new GDUserSharedPreferences(context);
        String timestamp = GDTimeUtil.getTimestamp();
        sp.setTimesTamp(timestamp);

        HashMap<String, String> bodyMap = new HashMap<String, String>();

        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String platform = GDAppInfo.getInstance().getPlatform(context);
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String language = GDAppInfo.getInstance().getLanguage(context);
        // Hash input: session id, token, game code, platform, "android", timestamp and a
        // refund-specific key, in that order.
        String signature = MD5.getMD5(new StringBuilder().append(sessionid).append(token).append(gamecode)
                .append(platform).append("android").append(timestamp).append("YOUR_REFUND_SIGNING_KEY").toString());

        bodyMap.put("gamecode", gamecode);
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", platform);
        bodyMap.put("sessionid", sessionid);
        bodyMap.put("token", token);
        bodyMap.put("channel", "android");
        bodyMap.put("signature", signature);
        bodyMap.put("timestamp", timestamp);
        bodyMap.put("language", language);
        bodyMap.put("mode", "new");

        GDPostBean bean = new GDPostBean(GDConfig.GD_REPLENISHMENT_TEST_URL, 606, bodyMap, GDReplenishmentResponse.class);
        // Taken right before jsonRequest so the logged duration covers only the network round
        // trip.
        mBeginRefundRequestTime = System.currentTimeMillis();
        jsonRequest(bean);

    }

    @Override
    public void requestFailed(VolleyError error, int event, GDPostBean bean) {

    }

    @Override
    public void jsonRequestHandle(JSONObject json, int event, int code, GDPostBean bean) {
        Map<String, Object> m = getMap();
        m.put("code", code);
        if (event == 606) {
            // Logs the milliseconds between the send and this reply.
            Log.i("\u6d4b\u8bd5login", "refund: " + (System.currentTimeMillis() - mBeginRefundRequestTime));
            if (code == 1000) {
                // The cast depends on the reply class passed to the GDPostBean constructor in
                // getRefund.
                GDReplenishmentResponse response = (GDReplenishmentResponse) bean.getObj();
                GDReplenishmentInfo replenishmentInfo = response.getData();
                m.put("dk", replenishmentInfo.getDk());
                m.put("ct", replenishmentInfo.getCt());
                m.put("amountTotal", replenishmentInfo.getAmountTotal());
                m.put("createTime", replenishmentInfo.getCreateTime());
                m.put("currency", replenishmentInfo.getCurrency());
                m.put("flag", replenishmentInfo.getFlag());
            }
        }
    }

}
