/*
 * Holds per-app configuration as a lazily created singleton, with values cached in fields and
 * persisted through GDConfigSharedPreferences. The getters for platform, game code, game name and
 * URL type look in the field first, then in preferences, then in a string resource. A resource
 * value is written back through the setter, so later reads hit the cache. Orientations are loaded
 * from preferences once, in the constructor. Version name and code come from the PackageManager
 * and are kept only in memory.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.sp.GDConfigSharedPreferences;

public class IXBEVELConfig {
    private static IXBEVELConfig ourInstance;

    private String mGameCode;
    private String mGameName;
    private String mPlatform;
    private String mVersionName;
    private String mVersionCode;
    /**
     * 0 means unset to getUrlType, so a stored type of 0 can never be cached and is looked up
     * again each time.
     */
    private int mUrlType = 0;
    private final Context mContext;
    private final GDConfigSharedPreferences mConfigSharedPreferences;

    /**
     * Only the first caller's context matters, and later calls ignore theirs. The constructor
     * keeps the application context, so an Activity passed here is not held.
     */
    public static IXBEVELConfig getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new IXBEVELConfig(context);
        }

        return ourInstance;
    }

    /**
     * Filled once in the constructor; preference changes made outside this class's setters are not
     * seen by these fields.
     */
    private int mOrientation;
    private int mOrientationLogin;
    private int mOrientationPay;
    private IXBEVELConfig(Context context) {
        mContext = context.getApplicationContext();
        mConfigSharedPreferences = GDLib.getInstance().getConfigSP(mContext);
        mOrientation = mConfigSharedPreferences.getOrientation();
        mOrientationLogin = mConfigSharedPreferences.getOrientationLogin();
        mOrientationPay = mConfigSharedPreferences.getOrientationPay();
    }
    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
        mConfigSharedPreferences.setOrientation(orientation);
    }

    public void setIsUseServerList(boolean isOurServerList) {
        mConfigSharedPreferences.setIsUseOurServerList(isOurServerList);
    }

    public void setOrientationLogin(int orientationLogin) {
        this.mOrientationLogin = orientationLogin;
        mConfigSharedPreferences.setOrientationLogin(orientationLogin);
    }

    public void setOrientationPay(int orientationPay) {
        this.mOrientationPay = orientationPay;
        mConfigSharedPreferences.setOrientationPay(orientationPay);
    }

    public int getOrientation() {
        return mOrientation;
    }

    public int getOrientationLogin() {
        return mOrientationLogin;
    }

    public int getOrientationPay() {
        return mOrientationPay;
    }

    public String getPlatform() {
        if(mPlatform!=null){
            return mPlatform;
        }

        String platform = mConfigSharedPreferences.getPlatform();
        // An empty stored value counts as unset and falls through to the resource.
        if(!platform.isEmpty()){
            mPlatform = platform;
            return platform;
        }

        platform = ResLoader.getString(mContext,"gd_platform");
        // The resource value is persisted as well as cached. An empty resource caches "", which is
        // non-null, so this instance does not read it again.
        setPlatform(platform);
        return platform;
    }

    public void setPlatform(String platform) {
        this.mPlatform = platform;
        mConfigSharedPreferences.setPlatform(platform);
    }

    public String getGameCode() {
        if (mGameCode != null) return mGameCode;

        String code = mConfigSharedPreferences.getGameCode();
        if (!code.isEmpty()) {
            mGameCode = code;
            return mGameCode;
        }

        // Same fallback as getPlatform; an empty resource leaves mGameCode as "" from then on.
        code = ResLoader.getString(mContext, "gd_gamecode");
        setGameCode(code);
        return mGameCode;
    }

    public void setGameCode(String gameCode) {
        this.mGameCode = gameCode;
        mConfigSharedPreferences.setGameCode(gameCode);
    }

    public String getGameName() {
        if (mGameName != null) return mGameName;

        String code = mConfigSharedPreferences.getGameName();
        if (!code.isEmpty()) {
            mGameName = code;
            return mGameName;
        }

        // Same fallback chain as getGameCode, using the "game_name" resource.
        code = ResLoader.getString(mContext, "game_name");
        setGameName(code);
        return mGameName;
    }

    public void setGameName(String gameName) {
        this.mGameName = gameName;
        mConfigSharedPreferences.setGameName(gameName);
    }

    /**
     * Kept only in memory and never persisted.
     */
    public void setVersionName(String versionName) {
        this.mVersionName = versionName;
    }

    public String getVersionName() {
        if (mVersionName != null) return mVersionName;

        // On NameNotFoundException nothing is cached, so the next call tries again and returns
        // "unknown" meanwhile.
        try {
            String versionName =
                    mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            setVersionName(versionName);
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "unknown";
    }

    public void setVersionCode(String versionCode) {
        this.mVersionCode = versionCode;
    }

    public String getVersionCode() {
        if (mVersionCode != null) return mVersionCode;

        try {
            // The int code is turned into text, so 42 becomes "42".
            String versionCode =
                    ""+mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionCode;
            setVersionCode(versionCode);
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "unknown";
    }


    public void setFacebookAppId(String facebookAppId) {
        // Write-only here: no getter for this value exists in this class.
        mConfigSharedPreferences.setFacebookId(facebookAppId);
    }

    public void setUrlType(int mUrlType) {
        this.mUrlType = mUrlType;
        mConfigSharedPreferences.setGDUrlType(mUrlType);
    }

    public int getUrlType() {
        // With nothing cached and nothing stored, a resource of "2" is parsed to 2, then stored
        // and cached. A non-numeric resource throws NumberFormatException.
        if (mUrlType != 0) return mUrlType;

        int urlTypeInt = mConfigSharedPreferences.getGDUrlType();
        if (urlTypeInt != 0) {
            mUrlType = urlTypeInt;
            return mUrlType;
        }

        String urlTypeText = ResLoader.getString(mContext, "gd_url_type");
        int urlType = Integer.parseInt(urlTypeText);
        setUrlType(urlType);
        return mUrlType;
    }

    public void setLineId(String lineId) {
        mConfigSharedPreferences.setLineId(lineId);
    }

    public void setGPPayEnable(String gpPayEnable) {
        // Only the exact string "1" gives true, and "true" gives false. A null argument throws
        // NullPointerException.
        mConfigSharedPreferences.setGPPayEnable(gpPayEnable.equalsIgnoreCase("1") ? true : false);
    }


}
