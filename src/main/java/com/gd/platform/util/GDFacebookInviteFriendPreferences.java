/*
 * Keeps, per app id plus inviting user id, the set of friends already invited, in a private
 * SharedPreferences file. Reads return copies, and writes commit synchronously through one cached
 * editor.
 */
package com.gd.platform.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class GDFacebookInviteFriendPreferences {

    private String FILE_NAME = "gd_fb_invite_sp";
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;

    public GDFacebookInviteFriendPreferences(Context context) {

        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    public Set getInvitedFriends(String appId, String inviteUserId) {
        // 生成唯一的key
        String keyStr = appId + inviteUserId;

        // The stored set is copied into a new HashSet so callers can modify the result without
        // touching the set held by SharedPreferences; a missing key gives an empty set.
        @SuppressLint("MutatingSharedPrefs")
        Set s = new HashSet(mSharedPreferences.getStringSet(keyStr, new HashSet()));
        return s;
    }


    /**
     * 必须使用commit提交
     *
     * @param appId        应用Id
     * @param inviteUserId 邀请用户Id
     * @param set          保存数据
     * @return 提交结果
     */
    public boolean setInvitedFriend(String appId, String inviteUserId, Set<String> set) {
        // Uses the same appId + inviteUserId key that getInvitedFriends reads. commit blocks until
        // written and returns whether it succeeded.
        editor.putStringSet(appId + inviteUserId, set);
        return editor.commit();
    }

}
