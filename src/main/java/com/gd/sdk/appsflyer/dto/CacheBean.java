/*
 * Cache entry for one invite that pairs the callback data with the reward request and two progress
 * flags; it is compared and hashed by mEventKey alone.
 */
package com.gd.sdk.appsflyer.dto;

/**
 * Description: 缓存的Bean对象
 */
public class CacheBean {

    /**
     * Both flags are false at creation. GDActiveInviteService sets isCallback once the callback
     * request succeeds and isReward once the reward request succeeds, and only requests a reward
     * for an entry whose isCallback is true.
     */
    public boolean isCallback = false;
    public boolean isReward = false;
    /** 事件唯一标识key */
    public String mEventKey;
    /** 邀请活动回调信息 */
    public ActiveInviteCallbackBean mCallbackBean;
    /** 邀请活动奖励请求信息 */
    public ActiveInviteRewardBean mRewardBean;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CacheBean cacheBean = (CacheBean) o;
        // mEventKey must be non-null here and in hashCode, or both throw NullPointerException. Two
        // entries with the same key are equal even if their flags or beans differ.
        return mEventKey.equals(cacheBean.mEventKey);
    }

    @Override
    public int hashCode() {
        return mEventKey.hashCode();
    }

    @Override
    public String toString() {
        return "CacheBean{" +
                "mEventKey='" + mEventKey + '\'' +
                ", isCallback=" + isCallback +
                ", isReward=" + isReward +
                '}';
    }
}
