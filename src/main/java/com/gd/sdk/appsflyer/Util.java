/*
 * Builds the request beans for the invite flow. buildCallBackBean copies the inviter and install
 * fields that GDAppsFlyer has merged into sAfConversionMap into a callback bean with a fresh
 * activity id. It must therefore run after init and after the attribution map has been merged.
 * buildRewardBean instead describes the current user of this device from local user, role, version
 * and device data.
 */
package com.gd.sdk.appsflyer;

import android.content.Context;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.platform.app.GDAppInfo;
import com.gd.sdk.appsflyer.dto.ActiveInviteCallbackBean;
import com.gd.sdk.appsflyer.dto.ActiveInviteRewardBean;

import java.util.Map;
import java.util.UUID;

public class Util {

    /**
     * A missing key leaves the matching field null. The String casts hold for entries merged from
     * the attribution handler's String map.
     */
    public static ActiveInviteCallbackBean buildCallBackBean(Context context) {
        Map<String, Object> afConversionMap = GDAppsFlyer.sAfConversionMap;
        // 从 AF 获取参数
        String gamecode = ResLoader.getString(context, "gd_gamecode");
        // Each call yields a new id: for game code g1 the id is "afg1" followed by a 36-character
        // random UUID.
        String activityid = "af" + gamecode + UUID.randomUUID();
        String activity_type = (String) afConversionMap.get("invite_event_key");
        String orther_parameter = (String) afConversionMap.get("invite_event_value");

        String current_click_time = (String) afConversionMap.get("click_time");
        String current_install_time = (String) afConversionMap.get("install_time");

        boolean first_launch = false;
        try {
            // Both a Boolean and a String such as "true" (the type used on the deep-link path) are
            // accepted. A missing value leaves the result at 0.
            first_launch = Boolean.parseBoolean(String.valueOf(afConversionMap.get("is_first_launch")));
        } catch (Exception e) {
        }

        String referrer_uid = (String) afConversionMap.get("af_referrer_uid");
        // The local names do not follow the keys. The values reach the source info as
        // inviter_server_code to serverid, inviter_role_id to roleid and inviter_role_name to
        // rolename, matching the parameters buildInviteLink puts on the link.
        String referrer_listener = (String) afConversionMap.get("inviter_server_code");
        String referrer_rolename = (String) afConversionMap.get("inviter_role_id");
        String referrer_rolelist = (String) afConversionMap.get("inviter_role_name");
        String referrer_machineid = (String) afConversionMap.get("invite_machine_id");
        String referrer_channel = (String) afConversionMap.get("af_channel");

        // 填充 bean
        ActiveInviteCallbackBean activeInviteCallbackBean = new ActiveInviteCallbackBean();
        activeInviteCallbackBean.activityid = activityid;
        activeInviteCallbackBean.activity_type = activity_type;
        activeInviteCallbackBean.gamecode = gamecode;
        activeInviteCallbackBean.orther_parameter = orther_parameter;

        activeInviteCallbackBean.click_time = current_click_time;
        activeInviteCallbackBean.install_time = current_install_time;
        activeInviteCallbackBean.is_first_launch = first_launch ? 1 : 0;

        ActiveInviteCallbackBean.SourceInfoBean sourceInfoBean = new ActiveInviteCallbackBean.SourceInfoBean();
        sourceInfoBean.userid = referrer_uid;
        sourceInfoBean.serverid = referrer_listener;
        sourceInfoBean.roleid = referrer_rolename;
        sourceInfoBean.rolename = referrer_rolelist;
        sourceInfoBean.machineid = referrer_machineid;
        sourceInfoBean.channel = referrer_channel;

        activeInviteCallbackBean.source_info = sourceInfoBean;

        return activeInviteCallbackBean;
    }

    /**
     * serverid comes from the caller, while every other user field is read from local data on this
     * device.
     */
    public static ActiveInviteRewardBean buildRewardBean(String activityid, String serverid, Context context) {
        ActiveInviteRewardBean activeInviteRewardBean = new ActiveInviteRewardBean();
        ActiveInviteRewardBean.CurrentUserInfoBean currentUserInfoBean = new ActiveInviteRewardBean.CurrentUserInfoBean();

        activeInviteRewardBean.activityid = activityid;
        activeInviteRewardBean.platform = ResLoader.getString(context, "gd_platform");
        activeInviteRewardBean.version = GDAppInfo.getInstance().getVersionCode(context);

        // Unlike in AfAd.adRevenue, the user info is not null-checked here, so a logged-in user is
        // required. The role is then looked up by that user id.
        currentUserInfoBean.userid = GDLib.getInstance().getUserInfo(context).getUserid();
        currentUserInfoBean.serverid = serverid;
        GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(context, currentUserInfoBean.userid);
        currentUserInfoBean.roleid = roleIdInfo.getRoleId();
        currentUserInfoBean.rolename = roleIdInfo.getRoleName();
        currentUserInfoBean.machineid = GDAppInfo.getInstance().getMachineID(context);

        activeInviteRewardBean.current_user_info = currentUserInfoBean;

        return activeInviteRewardBean;
    }
}
