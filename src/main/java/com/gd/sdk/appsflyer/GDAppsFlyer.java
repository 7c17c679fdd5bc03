/*
 * Wraps the AppsFlyer SDK for setup, attribution handling and invite links. init must run first:
 * it creates the shared sAfConversionMap and, when a key is configured, registers a conversion
 * listener, starts AppsFlyer and records the outcome for debugging. An install conversion that is
 * a non-organic first launch carrying invite_event_key is converted to a String map and sent
 * through the same handler as a direct deep link. That handler merges the map into
 * sAfConversionMap, builds a callback through Util and queues it once per event key.
 * buildInviteLink separately asks AppsFlyer for a share link and reports the result through
 * BuildInviteLinkListener.
 */
package com.gd.sdk.appsflyer;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.sdk.appsflyer.dto.CacheBean;
import com.gd.sdk.appsflyer.service.GDActiveInviteService;
import com.gd.sdk.sp.GDAFActiveInviteSharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class GDAppsFlyer {
    private static final String TAG = "IXBEVEL_AppsFlyer";

    /**
     * Collects every attribution map seen since init. Entries are merged and never cleared, so a
     * later callback overwrites earlier values key by key. The field is null until init runs, and
     * Util.buildCallBackBean reads it directly.
     */
    public static Map<String, Object> sAfConversionMap;

    /**
     * Decodes with flag 2, which is Base64.NO_WRAP, and uses the default charset for both byte
     * conversions. Any failure, including bad input or a null string, is caught and returns an
     * empty string.
     */
    public static String base64Decode(String str) {
        String str2;
        try {
            str2 = new String(Base64.decode(str.getBytes(), 2));
        } catch (Exception e2) {
            e2.printStackTrace();
            str2 = "";
        }
        return str2;
    }

    /**
     * Encodes without line breaks (flag 2, NO_WRAP). Unlike base64Decode, a null string throws
     * here.
     */
    public static String base64Encode(String str) {
        return new String(Base64.encode(str.getBytes(), 2));
    }

    /**
     * Every invite field except inviteEventValue is added as a link parameter even when it is
     * empty or null; inviteEventValue is sent only when non-empty. The listener gets exactly one
     * call from the generateLink callback, either on success or on error.
     */
    public static void buildInviteLink(Context context, String inviterUserId, String inviterServerCode, String inviterRoleId, String inviterRoleName, String inviteEventKey, String inviteEventValue, String channel, String inviteMachineId, final BuildInviteLinkListener buildInviteLinkListener) {
        LinkGenerator generateInviteUrl = ShareInviteHelper.generateInviteUrl(context);
        generateInviteUrl.setReferrerUID(inviterUserId);
        generateInviteUrl.setChannel(channel);
        generateInviteUrl.addParameter("inviter_server_code", inviterServerCode);
        generateInviteUrl.addParameter("inviter_role_id", inviterRoleId);
        generateInviteUrl.addParameter("inviter_role_name", inviterRoleName);
        generateInviteUrl.addParameter("invite_event_key", inviteEventKey);
        if (inviteEventValue != null && !inviteEventValue.isEmpty()) {
            generateInviteUrl.addParameter("invite_event_value", inviteEventValue);
        }
        generateInviteUrl.addParameter("invite_machine_id", inviteMachineId);

        generateInviteUrl.generateLink(context, new CreateOneLinkHttpTask.ResponseListener() {
            @Override
            public void onResponse(String str) {
                Log.i(TAG, "生成AppsFlyer邀請鏈接成功。");
                // A link without a query string gets one added, so a link ending in /abc becomes
                // /abc?af_force_deeplink=true. A link that already holds '?' passes through
                // untouched. The replace calls remove the two-character sequences backslash-r and
                // backslash-n, not real line-break characters.
                if (!str.contains("?")) {
                    Log.i(TAG, "AF生成短鏈接，添加af_force_deeplink=true");
                    str = str.trim().replace("\\r", "").replace("\\n", "");
                    str = str + "?af_force_deeplink=true";
                }
                buildInviteLinkListener.onResult(true, str, "Build Invite Link Success");
                // The invite is logged only after the listener has received the link, and it
                // carries no extra event values.
                ShareInviteHelper.logInvite(context.getApplicationContext(), channel, null);
            }

            @Override
            public void onResponseError(String str) {
                Log.e(TAG, "onResponseError: {" + str + "}");
                buildInviteLinkListener.onResult(false, null, str);
            }
        });
    }

    public static void init(Context context) {
        Log.d(TAG, "init start.");

        sAfConversionMap = new HashMap<>();

//        1. 获取 AF 媒体参数
        String afAppsFlyerKey = ResLoader.getString(context, "gd_appsflyer_key");
        // The key is stored even when it is empty, so the saved value always mirrors the resource.
        GDLib.getInstance().getConfigSP(context).setAppsflyerKey(afAppsFlyerKey);
        if (!afAppsFlyerKey.isEmpty()) {// 媒体参数对接完成，开始初始化 af
//            2. 定义方法
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataFail(String s) {
                    Log.e(TAG, "onConversionDataFail: " + s);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> map) {
                    // When is_first_launch is absent, the map comes from opening an existing
                    // install. The deferred path in onConversionDataSuccess always includes that
                    // key.
                    if (!map.containsKey("is_first_launch")) {
                        Log.i(TAG, "onAppOpenAttribution: This is NOT deferred deep linking" );
                    }
                    for (String attrName : map.keySet()) {
                        Log.d(TAG, "Deeplink attribute: " + attrName + " = " + map.get(attrName));
                    }

                    String deeplinkValue = map.get("deep_link_value");
                    Log.i(TAG, "onAppOpenAttribution: Deep linking into " + deeplinkValue );
                    // The merge must happen before Util.buildCallBackBean below, because that
                    // method reads the invite fields from sAfConversionMap and not from this map.
                    sAfConversionMap.putAll(map);

                    String inviteEventKey = (String) sAfConversionMap.get("invite_event_key");
                    Log.i(TAG, "inviteEventKey: {" + inviteEventKey + "}" );

                    // Each invite event key is handled once. A key already in the saved cache, or
                    // a missing key, stops here without queuing anything. A null key never matches
                    // in the loop, because equals(null) is false, and the check below catches it
                    // instead.
                    Set<String> keys = new GDAFActiveInviteSharedPreferences(context).getCacheMap().keySet();
                    boolean isKeySaved = false;
                    for (String keySaved : keys) {
                        if (keySaved.equals(inviteEventKey)) {
                            isKeySaved = true;
                            break;
                        }
                    }

                    Log.i(TAG, "isKeySaved = {" + isKeySaved + "}" );

                    if (isKeySaved || inviteEventKey == null) {
                        return;
                    }

                    CacheBean cacheBean = new CacheBean();
                    cacheBean.mEventKey = inviteEventKey;
                    cacheBean.mCallbackBean = Util.buildCallBackBean(context);
                    // The bean is cached before the service call, so a repeat of this key returns
                    // early above.
                    new GDAFActiveInviteSharedPreferences(context).saveCacheBeanToMap(cacheBean);
                    GDActiveInviteService.startActionCallBack(context);
                }

                @Override
                public void onAttributionFailure(String str) {
                    Log.e(TAG, "onAttributionFailure: " + str);
                }

                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    for (String attrName : conversionData.keySet())
                        Log.d(TAG, "Conversion attribute: " + attrName + " = " + conversionData.get(attrName));

                    Object status = conversionData.get("af_status");
                    // A missing af_status, or later a missing is_first_launch, throws
                    // NullPointerException instead of being treated as organic.
                    Objects.requireNonNull(status);
                    if (status.toString().equals("Non-organic")) {

                        Object isFirstLaunch = conversionData.get("is_first_launch");
                        Objects.requireNonNull(isFirstLaunch);
                        if (isFirstLaunch.toString().equals("true")) {
                            Log.i(TAG, "Conversion: First Launch");
                            if (conversionData.containsKey("invite_event_key")) {// 延迟加载
                                Log.i(TAG, "Conversion: This is deferred deep linking.");
                                // Values are converted with String.valueOf so the handler's String
                                // map accepts them. A null value becomes the text "null", and a
                                // Boolean true becomes "true".
                                HashMap<String, String> map = new HashMap<>();
                                for (Map.Entry<String, Object> entry : conversionData.entrySet()) {
                                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                                }
                                onAppOpenAttribution(map);
                            } else {
                                Log.i(TAG, "Conversion: This is not deferred deep linking.");
                            }
                        } else {
                            Log.i(TAG, "Conversion: Not First Launch");
                        }
                    } else {
                        Log.i(TAG, "Conversion: This is an organic install.");
                    }

                }
            };

//        3. 初始化
            AppsFlyerLib.getInstance().setDebugLog(true);
            AppsFlyerLib.getInstance().init(afAppsFlyerKey, conversionListener, context);
            AppsFlyerLib.getInstance().enableTCFDataCollection(true); //Enable TCF Data
            // The empty default is kept if the resource lookup throws. Only the value "0" skips
            // setting the invite OneLink id; an empty value is still passed on.
            String appInviteOneLinkId = "";
            try {
                appInviteOneLinkId = ResLoader.getString(context, "gd_app_invite_one_link_id");
            } catch (Exception e) {
                Log.e(TAG, "沒找到 gd_app_invite_one_link_id值，AF邀請功能受限。");
            }
            if(appInviteOneLinkId.equals("0")){
                Log.i(TAG, "appInviteOneLinkId為0，AF邀請不啟用，功能受限。");
            }else{
                AppsFlyerLib.getInstance().setAppInviteOneLink(appInviteOneLinkId);//设置AF邀请功能
            }
            // start is called last, after the listener, TCF collection and invite link settings
            // are in place.
            AppsFlyerLib.getInstance().start(context);

//            4. 记录方法
            new GDDebugSharedPreferences(context).addRequiredMethod(GDDebugSharedPreferences.GD_AF_INIT, GDDebugSharedPreferences.GD_AF_INIT_EXPLAIN,
                "{key:" + afAppsFlyerKey + ", event:init}");
        }else{// 媒体参数对接不是完成，不初始化 af
            // With no key, AppsFlyer is never initialised, so no conversion callbacks arrive and
            // sAfConversionMap stays empty.
            new GDDebugSharedPreferences(context).addRequiredMethod(GDDebugSharedPreferences.GD_AF_INIT, GDDebugSharedPreferences.GD_AF_INIT_EXPLAIN,
                    "{媒体数据出错！！请联系我方技术}");
        }
    }

    public interface BuildInviteLinkListener {
        /**
         * 结果回调
         *
         * @param success   构造邀请码链接是否成功
         * @param inviteUrl 返回邀请链接
         * @param msg       提示信息
         */
        void onResult(boolean success, String inviteUrl, String msg);
    }
}
