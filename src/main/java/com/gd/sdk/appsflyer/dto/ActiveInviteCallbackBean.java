/*
 * Plain data holder for one invite-activity callback. It uses public mutable fields and a nested
 * SourceInfoBean for the inviting side. GDActiveInviteService keeps it in CacheBean.mCallbackBean,
 * matches cache entries by its activityid and passes the whole bean to
 * GDAppsFlyerAction.activeInviteCallBack.
 */
package com.gd.sdk.appsflyer.dto;

/**
 * Description: 邀请活动回调参数
 */
public class ActiveInviteCallbackBean {

    /** 活动id */
    public String activityid;
    /** 活动类型 */
    public String activity_type;
    /** 游戏id */
    public String gamecode;
    /** 点击时间 */
    public String click_time;
    /** 安装时间 */
    public String install_time;
    /** 是否为首次启动app */
    public int is_first_launch;
    /** 活动来源信息 */
    public SourceInfoBean source_info;
    /** 其他参数 */
    public String orther_parameter;


    /**
     * Static nested holder for source_info; its six String fields have no defaults, so any unset
     * one stays null.
     */
    public static class SourceInfoBean{

        /** 邀请方用户id */
        public String userid;
        /** 渠道号 */
        public String channel;
        /** 设备号 */
        public String machineid;
        /** 邀请方用户的区服号 */
        public String serverid;
        /** 邀请方用户的角色id */
        public String roleid;
        /** 邀请方用户的角色名称 */
        public String rolename;

    }

    @Override
    public String toString() {
        // Only activityid and activity_type are printed; the times, the launch flag, source info
        // and orther_parameter are left out.
        return "ActiveInviteCallbackBean{" +
                "activityid='" + activityid + '\'' +
                ", activity_type='" + activity_type + '\'' +
                '}';
    }

}
