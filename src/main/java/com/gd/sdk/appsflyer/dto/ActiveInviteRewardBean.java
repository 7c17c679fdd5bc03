/*
 * Plain data holder for an invite reward request, with the current user's details in a nested
 * CurrentUserInfoBean. GDActiveInviteService builds instances through Util.buildRewardBean and
 * sends them with GDAppsFlyerAction.activeInviteReward.
 */
package com.gd.sdk.appsflyer.dto;

/**
 * Description: 邀请活动奖励参数
 */
public class ActiveInviteRewardBean {

    /** 活动id */
    public String activityid;
    /** SDK版本号 */
    public String version;
    /** 平台号 */
    public String platform;
    /** 当前用户的角色信息 */
    public CurrentUserInfoBean current_user_info;

    /**
     * Static nested holder for current_user_info; its String fields stay null until assigned.
     */
    public static class CurrentUserInfoBean{
        /** 设备号 */
        public String machineid;
        /** 用户id */
        public String userid;
        /** 当前用户的区服号 */
        public String serverid;
        /** 当前用户的角色id */
        public String roleid;
        /** 当前用户的角色名称 */
        public String rolename;

    }

    @Override
    public String toString() {
        // Prints activityid alone, leaving out version, platform and user info.
        return "ActiveInviteRewardBean{" +
                "activityid='" + activityid + '\'' +
                '}';
    }
}
