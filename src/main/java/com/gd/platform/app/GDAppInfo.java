/*
 * A process-wide singleton that gathers account, device and app data for the SDK. It creates a new
 * helper for each call to reach local databases for binding records, login records, servers, phone
 * area codes, question types and system messages. User and role data go through GDLib, and game
 * settings come from IXBEVELConfig. Role info per user id and the SDK version text are cached in
 * memory. It also works out device facts and the display language.
 */
package com.gd.platform.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdinfo.GDInfo;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.platform.db.GDBindingUserRecordDb;
import com.gd.platform.db.GDCsQuestionTypeDb;
import com.gd.platform.db.GDPhoneAreaDB;
import com.gd.platform.db.GDSystemMessageRecordDb;
import com.gd.platform.db.GDUserRecordDb;
import com.gd.platform.db.GDUserServerRecordDb;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.dto.GDQuestionType;
import com.gd.platform.dto.GDSystemMessageRecord;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.dto.GDUserServer;
import com.gd.platform.util.GDBitmap;
import com.gd.sdk.sp.GDAutoLoginSharePreferences;
import com.gd.sdk.util.IXBEVELConfig;
import com.gd.sdk.util.GDUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GDAppInfo {

    private static GDAppInfo instance;

    private String mSDKVersion;

    /**
     * Role info cache keyed by user id. saveRoleInfo writes into it, and getRoleInfo fills it from
     * GDLib when an entry is missing or null.
     */
    private Map<String, GDRoleIdInfo> mRoleIdInfoMap = new HashMap<>();

    private GDAppInfo() {
    }

    /**
     * The instance is created on first call, without locking.
     */
    public static GDAppInfo getInstance() {
        if (instance == null) {
            instance = new GDAppInfo();
        }
        return instance;
    }

    @Nullable
    public GDBindingUserRecord getUserBindingAccount(Context context, String userId) {
        return new GDBindingUserRecordDb(context).query(userId);
    }

    public void saveUserBindingAccount(Context context, int type, GDBindingUserRecord record) {
        // For type 2, each non-null phone or email name is passed with the game name to
        // GDBitmap.saveTrialAccountBitmap before the record is stored. Other types only store the
        // record.
        if (type == 2) {
            String uPhone = record.getUserPhoneName();
            String uEmail = record.getUserEmailName();
            if (uPhone != null) {
                GDBitmap.saveTrialAccountBitmap(context, record.getUserPhoneName(), IXBEVELConfig.getInstance(context).getGameName());
            }
            if (uEmail != null) {
                GDBitmap.saveTrialAccountBitmap(context, record.getUserEmailName(), IXBEVELConfig.getInstance(context).getGameName());
            }
        }
        new GDBindingUserRecordDb(context).save(record);
    }

    public List<GDUserRecordInfo> getUserRecord(Context context) {
        return new GDUserRecordDb(context).query();
    }

    public void saveUserRecord(Context context, GDUserRecordInfo info) {
        new GDUserRecordDb(context).save(info);
    }

    /**
     * Returns the database result as is. GDUserAccountAdapter treats 0 as a failed delete.
     */
    public int deleteUserRecord(Context context, String userId, String userName) {
        return new GDUserRecordDb(context).delete(userId, userName);
    }

    public GDUserServer getServer(Context context) {
        GDUserServerRecordDb record = new GDUserServerRecordDb(context);
        GDUserServer server = null;
        // With no stored user, getUserInfo reports code 5001 once and the method returns null.
        // Otherwise getUserInfo is called a second time to read the user id.
        if (getUserInfo(context) != null) {
            server = record.queryByUid(getUserInfo(context).getUserid());
        }
        return server;
    }

    public void saveUserServer(Context context, GDUserServer server) {
        new GDUserServerRecordDb(context).save(server);
    }

    public void saveUserInfo(Context context, GDInfoUser user) {
        GDLib.getInstance().saveUserInfo(context, user);
    }

    public void updateUserInfo(Context context, String old_id, GDInfoUser user) {
        GDLib.getInstance().updateUserInfo(context, old_id, user);
    }

    public GDInfoUser getUserInfo(Context context) {
        GDInfoUser user = GDLib.getInstance().getUserInfo(context);
        // The missing user is reported to GDAppError with code 5001, but null is still returned,
        // so callers must check for it.
        if (user == null) {
            GDAppError.getInstance().onNull(context, 5001);
        }
        return user;
    }

    public String getGameCode(Context context) {
        return IXBEVELConfig.getInstance(context).getGameCode();
    }

    public String getPlatform(Context context) {
        return IXBEVELConfig.getInstance(context).getPlatform();
    }

    public String getVersionCode(Context context) {
        return IXBEVELConfig.getInstance(context).getVersionCode();
    }


    /**
     * 获取host Facebook ID
     */
    public String getHostFaceBookId(Context context) {
        return GDLib.getInstance().getConfigSP(context).getFacebookID();
    }

    /**
     * 获取host Line ID
     */
    public String getHostLineId(Context context) {
        return GDLib.getInstance().getConfigSP(context).getLineId();
    }

    public void savePhoneAreaCode(Context context, List<GDPhoneAreaCodeInfo> list) {
        new GDPhoneAreaDB(context).save(list);
    }

    public List<GDPhoneAreaCodeInfo> getPhoneAreaCode(Context context) {
        return new GDPhoneAreaDB(context).query();
    }

    public void saveQuestionType(Context context, String[] name, String[] value) {
        List<GDQuestionType> list = new ArrayList<>();
        // Pairs name[i] with value[i]. A value array shorter than name throws
        // ArrayIndexOutOfBoundsException, and extra values are ignored.
        for (int i = 0, length = name.length; i < length; i++) {
            GDQuestionType type = new GDQuestionType();
            type.setName(name[i]);
            type.setValue(value[i]);
            list.add(type);
        }
        new GDCsQuestionTypeDb(context).save(list);
    }

    public List<GDQuestionType> getQuestionType(Context context) {
        return new GDCsQuestionTypeDb(context).query();
    }

    public void saveRoleInfo(Context context, GDRoleIdInfo info) {
        if (mRoleIdInfoMap == null) {
            mRoleIdInfoMap = new HashMap<>();
        }
        // The same info is cached under its user id and also stored through GDLib, so the next
        // getRoleInfo for that id skips GDLib.
        mRoleIdInfoMap.put(info.getUserId(), info);
        GDLib.getInstance().saveRoleInfo(context, info);
    }

    public GDRoleIdInfo getRoleInfo(Context context) {
        // Returns null when no user is stored, because getUserInfo then returns
        // null.
        GDInfoUser user = getUserInfo(context);
        return user == null ? null : getRoleInfo(context, user.getUserid());
    }

    public GDRoleIdInfo getRoleInfo(Context context, String userId) {
        if (mRoleIdInfoMap != null) {
            // A missing key or a cached null both lead to a GDLib lookup. Its result is cached
            // even when null, so a null result is looked up again on the next call.
            if (!mRoleIdInfoMap.containsKey(userId) || mRoleIdInfoMap.get(userId) == null) {
                GDRoleIdInfo roleIdInfo = GDLib.getInstance().getRoleInfo(context, userId);
                mRoleIdInfoMap.put(userId, roleIdInfo);
                return roleIdInfo;
            } else {
                return mRoleIdInfoMap.get(userId);
            }
        } else {
            // The map was null, so a new one starts with only this entry.
            GDRoleIdInfo roleIdInfo = GDLib.getInstance().getRoleInfo(context, userId);
            mRoleIdInfoMap = new HashMap<>();
            mRoleIdInfoMap.put(userId, roleIdInfo);
            return roleIdInfo;
        }
    }

    public void saveSystemMessage(Context context, GDSystemMessageRecord message) {
        new GDSystemMessageRecordDb(context).save(message);
    }

    public int isSystemMessageRead(Context context, int postId) {
        return new GDSystemMessageRecordDb(context).isRead(postId);
    }

    public void updateSystemMessage(Context context, int postId, int read) {
        new GDSystemMessageRecordDb(context).update(postId, read);
    }

    /**
     * 获取SDK版本
     */
    public String getSDKVersion(Context context) {
        // The version is cached only after a non-empty read. A missing resource, empty text or
        // read error returns unknown and is tried again on the next call.
        if (mSDKVersion != null) {
            return mSDKVersion;
        } else {
            InputStream inStream = ResLoader.getRawResource(context, "gd_sdk_version");
            if (inStream == null) return "unknown";
            try {
                InputStreamReader inputStreamReader =
                        new InputStreamReader(inStream, StandardCharsets.UTF_8);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                if (sb.toString().isEmpty()) {
                    return "unknown";
                } else {
                    mSDKVersion = sb.toString();
                    return mSDKVersion;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "unknown";
            } finally {
                // Closing the underlying stream also releases the readers that wrap it, and errors
                // while closing are ignored.
                try {
                    inStream.close();
                } catch (Exception ignored) {
                }
            }
        }

    }

    /**
     * 获取设备Android版本号
     */
    public String getSysVersionCode() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取设备型号
     */
    public String getSysModel() {
        return Build.MODEL;
    }

    /**
     * 获取广告ID
     */
    public String getAvdID(Context context) {
        return GDInfo.getInstance().getADVID(context);
    }

    /**
     * 获取设备ID
     */
    public String getMachineID(Context context) {
        return GDInfo.getInstance().getMachineID(context);
    }

    /**
     * 获取版本号
     */
    public String getVersionInfo(Context context) {
        // Formatted as versionName(versionCode), for example 2.3.1(45).
        return IXBEVELConfig.getInstance(context).getVersionName() + "(" + IXBEVELConfig.getInstance(context).getVersionCode() + ")";
    }

    /**
     * 获取站点代号
     */
    public String getSiteCode(GDInfoUser user) {
        // Defaults to gd. Only login type 1 asks for a site code based on the third-party type.
        String siteCode = "gd";
        if (user.getLoginType() == 1) {
            // The full package name is needed because the imported GDUtil is the class from
            // com.gd.sdk.util.
            siteCode = com.gd.platform.util.GDUtil.getSiteCode(user.getThirdType());
        }
        return siteCode;
    }

    /**
     * 获取自动登录开关状态
     */
    public boolean getAutoLogin(Context context) {
        return GDAutoLoginSharePreferences.getAutoLogin(context);
    }

    /**
     * 获取语言
     */
    public String getLanguage(Context context) {
        String lang = null;
        // The language switched through GDUtil comes first, then the language saved in config
        // preferences. An exception throws away both and falls back to the device locale.
        try {
            lang = GDUtil.getSwitchLanguage(context);
            if (lang == null || lang.isEmpty())
                lang = GDLib.getInstance().getConfigSP(context).getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
            lang = null;
        }

        if (lang != null) return lang;

        // Locale.toString gives forms such as zh_TW, en or zh_TW_#Hant, and only the first two
        // underscore parts are used.
        String local = Locale.getDefault().toString();
        String[] str_local = local.split("_");
        String language = "en_US";

        if (str_local.length > 1) {
            language = str_local[0] + "_" + str_local[1];
            // zh_HK is mapped to zh_TW first, so a Hong Kong device gets zh_TW. Only the seven
            // listed pairs return as they are; any other pair, such as fr_FR, ends at en_US.
            if (language.equalsIgnoreCase("zh_HK")) {
                language = "zh_TW";
            }

            if (language.equalsIgnoreCase("zh_TW")) {
                language = "zh_TW";
                return language;
            }

            if (language.equalsIgnoreCase("zh_CN")) {
                language = "zh_CN";
                return language;
            }

            if (language.equalsIgnoreCase("en_US")) {
                language = "en_US";
                return language;
            }

            if (language.equalsIgnoreCase("ko_KR")) {
                language = "ko_KR";
                return language;
            }

            if (language.equalsIgnoreCase("th_TH")) {
                language = "th_TH";
                return language;
            }

            if (language.equalsIgnoreCase("id_ID")) {
                language = "id_ID";
                return language;
            }

            if (language.equalsIgnoreCase("ja_JP")) {
                language = "ja_JP";
                return language;
            }

        } else {
            // A locale with only a language matches on that code, so ko gives ko_KR and zh gives
            // zh_CN, while any other code, or an empty one, gives en_US.
            String lang_local = str_local[0];
            if (lang_local.equalsIgnoreCase("en_US".split("_")[0])) {
                language = "en_US";
                return language;
            }

            if (lang_local.equalsIgnoreCase("ko_KR".split("_")[0])) {
                language = "ko_KR";
                return language;
            }

            if (lang_local.equalsIgnoreCase("th_TH".split("_")[0])) {
                language = "th_TH";
                return language;
            }

            if (lang_local.equalsIgnoreCase("id_ID".split("_")[0])) {
                language = "id_ID";
                return language;
            }

            if (lang_local.equalsIgnoreCase("zh_CN".split("_")[0])) {
                language = "zh_CN";
                return language;
            }

            if (lang_local.equalsIgnoreCase("ja_JP".split("_")[0])) {
                language = "ja_JP";
                return language;
            }
        }
        return "en_US";
    }

    /**
     * 判斷是否是pad
     */
    public static boolean isPad(Context context) {
        // A large or larger screen layout is enough on its own to count as a tablet.
        boolean result = (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // The physical diagonal in inches is pixels divided by dpi on each axis. For example, 1200
        // by 1920 pixels at 240 dpi is 5 by 8 inches, about 9.4 inches diagonal, which meets the
        // 7-inch threshold.
        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        if (result || (screenInches >= 7.0d)) {
            return true;
        }
        return false;
    }
}
