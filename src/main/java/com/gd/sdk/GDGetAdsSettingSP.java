/*
 * Stores and reads ad-related flags in the private "ads_settings" preferences file. getSettings
 * and saveAdsSettings read and write the same three GDAdsSettings flags. saveApiResult stores the
 * tip flag and the local string, and when the tip is off it also overwrites two of those flags,
 * which a later getSettings then returns. Writes use apply(), so readers see the new values at
 * once while the disk write finishes in the background.
 */
package com.gd.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.gd.sdk.dto.GDAdsSettings;

public class GDGetAdsSettingSP {

    private static final String ADS_SETTINGS = "ads_settings";
    private static final String IS_CHILD = "is_child";
    private static final String IS_SHARE = "is_share";
    private static final String IS_SHOW = "is_show";
    private static final String IS_SHOW_TIP = "is_show_tip";
    private static final String LOCAL = "local";
    private final SharedPreferences sharedPreferences;

    public GDGetAdsSettingSP(Context context) {
        sharedPreferences = context.getSharedPreferences(ADS_SETTINGS, Context.MODE_PRIVATE);
    }

    public boolean getIsShowTip() {
        return sharedPreferences.getBoolean(IS_SHOW_TIP, false);
    }

    public String getLocal() {
        return sharedPreferences.getString(LOCAL, null);
    }

    public GDAdsSettings getSettings() {
        // When nothing has been stored yet, isChild defaults to true and the other two flags
        // default to false.
        boolean isChild = sharedPreferences.getBoolean(IS_CHILD, true);
        boolean isShare = sharedPreferences.getBoolean(IS_SHARE, false);
        boolean isShow = sharedPreferences.getBoolean(IS_SHOW, false);
        return new GDAdsSettings(isChild, isShare, isShow);
    }

    public void saveAdsSettings(GDAdsSettings settings) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_CHILD, settings.isChild);
        editor.putBoolean(IS_SHARE, settings.isShare);
        editor.putBoolean(IS_SHOW, settings.isShow);
        editor.apply();
    }

    public void saveApiResult(boolean isShowTip, String local) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A false tip flag forces isChild to false and isShare to true in the same edit, while
        // isShow keeps its stored value.
        if (!isShowTip) {
            editor.putBoolean(IS_CHILD, false);
            editor.putBoolean(IS_SHARE, true);
        }
        editor.putBoolean(IS_SHOW_TIP, isShowTip);
        editor.putString(LOCAL, local);
        editor.apply();
    }
}
