/*
 * Stores app and game configuration in a private SharedPreferences file, one key per setting,
 * behind typed getters and setters. When a key was never written, each getter falls back to a
 * fixed default, so on a fresh install callers see those defaults. Setters go through a single
 * Editor made in the constructor, and each one flushes at once. Some use commit, which writes
 * synchronously before returning; others use apply, which updates memory immediately and writes to
 * disk in the background. Either way, a get right after a set sees the new value.
 */
package com.gd.gdlib.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class GDConfigSharedPreferences {

    private static final String FILE_NAME = "gd_config_sp";

    /**
     * Keys declared public can be named by code outside this class; the private ones are reached
     * only through the methods here.
     */
    public static final String LANGUAGE = "language";
    public static final String SWITCH_LANGUAGE = "switch_language";
    private static final String GAME_NAME = "game_name";
    private static final String GAME_CODE = "game_code";
    public static final String IS_SHOW_NOTICE = "is_show_notice";
    private static final String PLATFORM = "platform";
    public static final String LINE_ID = "lineId";
    private static final String ORIENTATION = "orientation";
    private static final String ORIENTATION_LOGIN = "orientation_login";
    private static final String ORIENTATION_PAY = "orientation_pay";
    private static final String FACEBOOK_ID = "facebookId";
    public static final String NOTICE_URL = "noticeUrl";
    /**
     * Stored as an int by setIsShowFb, so any reader must use getInt. SharedPreferences keeps the
     * stored type, and getBoolean on this key throws ClassCastException.
     */
    public static final String IS_SHOW_FB = "is_show_fb";
    public static final String IS_USE_OUR_SERVER_LIST = "isUseOurServerList";
    public static final String IS_LOGIN_FREE = "is_login_free";
    public static final String LOGIN_TYPE = "login_type";
    public static final String IS_TRIAL_SHOW_WRNNING = "wrnning";
    public static final String REFUND_ON = "refund_on";
    public static final String GD_URL_TYPE = "gdUrlType";
    private static final String CHILD_REG_ON = "child_reg_on";
    public static final String FIRST_AD = "first_ad";
    private static final String APPSFLYER_KEY = "appsflyer_key";
    public static final String GPPAP_ENABLE = "gpPayEnable";

    /**
     * Every getter reads from this directly. Writes go through editor, which is created once and
     * reused by every setter.
     */
    private final SharedPreferences mSharedPreferences;
    private final SharedPreferences.Editor editor;


    public GDConfigSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    public String getAppsflyerKey() {
        return mSharedPreferences.getString(APPSFLYER_KEY, "");
    }

    public int getChildRegOn() {
        return mSharedPreferences.getInt(CHILD_REG_ON, 0);
    }

    public String getLanguage() {
        // Returns null, not an empty string, when no language has been stored or after
        // removeLanguage; getSwitchLanguage behaves the same way.
        return mSharedPreferences.getString(LANGUAGE, null);
    }

    public String getSwitchLanguage() {
        return mSharedPreferences.getString(SWITCH_LANGUAGE, null);
    }

    public String getGameName() {
        return mSharedPreferences.getString(GAME_NAME, "");
    }

    public String getGameCode() {
        return mSharedPreferences.getString(GAME_CODE, "");
    }

    public boolean getIsShowNotice() {
        return mSharedPreferences.getBoolean(IS_SHOW_NOTICE, false);
    }

    public String getPlatform() {
        return mSharedPreferences.getString(PLATFORM, "");
    }

    public String getLineId() {
        return mSharedPreferences.getString(LINE_ID, "");
    }

    public int getOrientation() {
        // Defaults to -1 when unset, as do the login and pay orientations, so -1 means no value
        // was ever stored.
        return mSharedPreferences.getInt(ORIENTATION, -1);
    }

    public int getOrientationLogin() {
        return mSharedPreferences.getInt(ORIENTATION_LOGIN, -1);
    }

    public int getOrientationPay() {
        return mSharedPreferences.getInt(ORIENTATION_PAY, -1);
    }

    public String getFacebookID() {
        return mSharedPreferences.getString(FACEBOOK_ID, "");
    }

    public String getNoticeUrl() {
        return mSharedPreferences.getString(NOTICE_URL, "");
    }

    public boolean getIsUseOurServerList() {
        // Unlike the other boolean flags, this one and getGPPayEnable default to true, so a
        // missing key reads as true.
        return mSharedPreferences.getBoolean(IS_USE_OUR_SERVER_LIST, true);
    }

    public boolean getIsShowTrialWarnning() {
        return mSharedPreferences.getBoolean(IS_TRIAL_SHOW_WRNNING, false);
    }

    public boolean isLoginFree() {
        return mSharedPreferences.getBoolean(IS_LOGIN_FREE, false);
    }

    public String getLoginType() {
        // The default is one comma-separated string naming four login types. This method returns
        // the value as stored and leaves any splitting to the caller.
        String loginType = mSharedPreferences.getString(LOGIN_TYPE, "fb,line,tourist,account");
        return loginType;
    }

    public int getGDUrlType() {
        return mSharedPreferences.getInt(GD_URL_TYPE, 0);
    }

    public int getFirstAd() {
        return mSharedPreferences.getInt(FIRST_AD, 0);
    }

    public boolean getGPPayEnable() {
        return mSharedPreferences.getBoolean(GPPAP_ENABLE, true);
    }

    /* =========================== Setter ====================== */

    public void setAppsflyerKey(String appsflyerKey) {
        // apply returns before the disk write finishes, so a process kill just after could lose
        // the value; the commit setters instead block until it is written.
        editor.putString(APPSFLYER_KEY, appsflyerKey);
        editor.apply();
    }

    public void setChildRegOn(int isChildRegOn) {
        editor.putInt(CHILD_REG_ON, isChildRegOn);
        editor.apply();
    }

    public void setLanguage(String language) {
        editor.putString(LANGUAGE, language);
        // commit blocks the calling thread until the write finishes and returns whether it
        // succeeded; that result is ignored here.
        editor.commit();
    }

    public void removeLanguage() {
        // Removing the key, rather than storing null or an empty string, brings getLanguage back
        // to its null default.
        editor.remove(LANGUAGE);
        editor.commit();
    }

    public void setSwitchLanguage(String switchLanguage) {
        editor.putString(SWITCH_LANGUAGE, switchLanguage);
        editor.commit();
    }

    public void setGameCode(String gameCode) {
        editor.putString(GAME_CODE, gameCode);
        editor.commit();
    }

    public void setGameName(String gameName) {
        editor.putString(GAME_NAME, gameName);
        editor.commit();
    }

    public void setIsShowNotice(boolean isShowNotice) {
        editor.putBoolean(IS_SHOW_NOTICE, isShowNotice);
        editor.apply();
    }

    public void setPlatform(String platform) {
        editor.putString(PLATFORM, platform);
        editor.commit();
    }

    public void setLineId(String lineId) {
        editor.putString(LINE_ID, lineId);
        editor.apply();
    }

    public void setOrientation(int orientation) {
        editor.putInt(ORIENTATION, orientation);
        editor.commit();
    }

    public void setOrientationLogin(int orientation_login) {
        editor.putInt(ORIENTATION_LOGIN, orientation_login);
        editor.apply();
    }

    public void setOrientationPay(int orientation_pay) {
        editor.putInt(ORIENTATION_PAY, orientation_pay);
        editor.apply();
    }

    public void setFacebookId(String facebookId) {
        editor.putString(FACEBOOK_ID, facebookId);
        editor.apply();
    }

    public void setNoticeUrl(String noticeUrl) {
        editor.putString(NOTICE_URL, noticeUrl);
        editor.apply();
    }

    public void setIsShowFb(int isShowFb) {
        editor.putInt(IS_SHOW_FB, isShowFb);
        editor.apply();
    }

    public void setIsUseOurServerList(boolean isUseOurServerList) {
        editor.putBoolean(IS_USE_OUR_SERVER_LIST, isUseOurServerList);
        editor.apply();
    }

    public void setIsShowTrialWarnning(boolean isShowTrialWarnning) {
        editor.putBoolean(IS_TRIAL_SHOW_WRNNING, isShowTrialWarnning);
        editor.commit();
    }

    public void setLoginFree(boolean isLoginFree) {
        editor.putBoolean(IS_LOGIN_FREE, isLoginFree);
        editor.commit();
    }

    public void setLoginType(String loginType) {
        editor.putString(LOGIN_TYPE, loginType);
        editor.apply();
    }

    public void setGDUrlType(int gdUrlType) {
        // Stored as a plain int, read back by getGDUrlType with default 0; nothing here limits its
        // range.
        editor.putInt(GD_URL_TYPE, gdUrlType);
        editor.commit();
    }

    public void setFirstAd(int firstAd) {
        editor.putInt(FIRST_AD, firstAd);
        editor.apply();
    }

    public void setGPPayEnable(boolean gpPayEnable) {
        editor.putBoolean(GPPAP_ENABLE, gpPayEnable);
        editor.apply();
    }

}
