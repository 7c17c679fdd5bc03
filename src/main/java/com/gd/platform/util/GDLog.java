/*
 * Builds analytics event records and appends them to the on-device event log. Every addLogEvent
 * overload ends the same way: saveLog merges device information from GDInfo with user, role,
 * server, app, version and signature fields into a string map, any extra properties are copied
 * over it, fastjson turns the map into one JSON object, and GDIOUtil.addLogToFile appends it as a
 * single CRLF-terminated line of event.log. The overloads without a GDLogDto fill one from the
 * current user, role and server held by GDAppInfo, using "" for anything missing.
 */
package com.gd.platform.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.gd.gdinfo.GDInfo;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDLogDto;
import com.gd.platform.dto.GDServerInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class GDLog {

    private final static String TAG = "IXBEVEL";

    public static void addLogEvent(Context context, Object action)
    {
        // The role lookup is keyed by the user id, so with no stored user it runs with "", and a
        // missing role or server leaves its fields as "".
        GDLogDto gdLogDto = new GDLogDto();
        GDInfoUser gdInfoUser = GDAppInfo.getInstance().getUserInfo(context);
        String userid = "";
        if (gdInfoUser != null) {
            userid = gdInfoUser.getUserid();
        }
        String sessid = "";
        if (gdInfoUser != null) {
            sessid = gdInfoUser.getSessionid();
        }

        GDRoleIdInfo gdRoleIdInfo = GDAppInfo.getInstance().getRoleInfo(context, userid);
        String roleid = "";
        if (gdRoleIdInfo != null) {
            roleid = gdRoleIdInfo.getRoleId();
        }
        String rolename = "";
        if (gdRoleIdInfo != null) {
            rolename = gdRoleIdInfo.getRoleName();
        }
        String rolelevel = "";
        if (gdRoleIdInfo != null) {
            rolelevel = gdRoleIdInfo.getLevel();
        }
        GDServerInfo gdServerInfo = GDAppInfo.getInstance().getServer(context);
        String servercode = "";
        if (gdServerInfo != null) {
            servercode = gdServerInfo.getServercode();
        }

        gdLogDto.setUserid(userid);
        gdLogDto.setRoleid(roleid);
        gdLogDto.setRoleLevel(rolelevel);
        gdLogDto.setRolename(rolename);
        gdLogDto.setSessid(sessid);
        gdLogDto.setServercode(servercode);
        HashMap<String, String> map = saveLog(context, action, gdLogDto);
        String json = JSON.toJSONString(map);
        GDIOUtil.addLogToFile(context, true, json);
    }

    public static String getKeyHash(Context context) {
        String hash = "";
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Each signature overwrites hash, so with several signing certificates only the last
            // one's SHA-1 digest is returned; Base64.DEFAULT output ends with a line break. hash
            // stays "" if the package lookup or the digest fails.
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * msg must be non-null. It is logged at info level under tag IXBEVEL.
     */
    public static void log(Object msg) {
        android.util.Log.i(TAG, msg.toString());
    }

    @SuppressLint("DefaultLocale")
    public static HashMap<String, String> saveLog(Context context, Object action, GDLogDto gdLogDto) {
        // Fields are put into the map GDInfo returns and that same map is returned, so any of its
        // entries whose keys match the ones below are replaced.
        HashMap<String, String> phoneInfoMap = GDInfo.getInstance().getPhoneInfo(context);

        phoneInfoMap.put("actionType", "" + action);
        phoneInfoMap.put("userid", gdLogDto.getUserid());
        phoneInfoMap.put("seesionID", gdLogDto.getSessid());
        phoneInfoMap.put("roleid", gdLogDto.getRoleid());
        phoneInfoMap.put("rolename", gdLogDto.getRolename());
        phoneInfoMap.put("roleLevel", gdLogDto.getRoleLevel());
        phoneInfoMap.put("servercode", gdLogDto.getServercode());

        // One millisecond timestamp is stored under "time" and also hashed into "csf", tying csf
        // to the time in the same record.
        long time = System.currentTimeMillis();
        phoneInfoMap.put("time", "" + time);
        phoneInfoMap.put("gamecode", GDAppInfo.getInstance().getGameCode(context));
        phoneInfoMap.put("sdkVersion", GDAppInfo.getInstance().getSDKVersion(context));
        phoneInfoMap.put("gameVersion", GDAppInfo.getInstance().getVersionCode(context));
        phoneInfoMap.put("platform", GDAppInfo.getInstance().getPlatform(context));
        phoneInfoMap.put("comefrom", "android");

        String gamePackage = context.getPackageName();
        phoneInfoMap.put("packageName", gamePackage);

        //广告ID
        phoneInfoMap.put("advertisingID", GDInfo.getInstance().getADVID(context));
        //設備指紋
        phoneInfoMap.put("machineid", GDAppInfo.getInstance().getMachineID(context));


        String cf = GDUtil.getCSF(context);
        // csf is the MD5 of the decimal time followed by the getCSF fingerprint, so time
        // 1700000000000 with fingerprint "AB:CD" gives MD5("1700000000000AB:CD"); a null
        // fingerprint is formatted as the text "null".
        phoneInfoMap.put("csf", MD5.getMD5(String.format("%d%s", time, cf)));

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A failed package lookup leaves both version fields as "". versionRelease holds the
        // Base64 signature hash from getKeyHash, not an OS release string, and versionIncremental
        // holds Build.VERSION.INCREMENTAL.
        phoneInfoMap.put("versionCode", packageInfo != null ? packageInfo.versionCode + "" : "");
        phoneInfoMap.put("versionName", packageInfo != null ? packageInfo.versionName : "");
        phoneInfoMap.put("versionRelease", getKeyHash(context));
        phoneInfoMap.put("versionIncremental", Build.VERSION.INCREMENTAL);
        return phoneInfoMap;
    }

    public static void addLogEvent(Context context, Object action, GDLogDto gdLogDto) {
        // Uses the caller's GDLogDto as is, without looking up the current user, role or server.
        HashMap<String, String> map = saveLog(context, action, gdLogDto);
        String json = JSON.toJSONString(map);
        GDIOUtil.addLogToFile(context, true, json);
    }

    public static void addLogEvent(Context context, Object action, Map<String, Object> presetProperties) {
        GDLogDto gdLogDto = new GDLogDto();
        GDInfoUser gdInfoUser = GDAppInfo.getInstance().getUserInfo(context);
        String userid = "";
        if (gdInfoUser != null) {
            userid = gdInfoUser.getUserid();
        }

        String sessid = "";
        if (gdInfoUser != null) {
            sessid = gdInfoUser.getSessionid();
        }

        GDRoleIdInfo gdRoleIdInfo = GDAppInfo.getInstance().getRoleInfo(context, userid);
        String roleid = "";
        if (gdRoleIdInfo != null) {
            roleid = gdRoleIdInfo.getRoleId();
        }
        String rolename = "";
        if (gdRoleIdInfo != null) {
            rolename = gdRoleIdInfo.getRoleName();
        }
        String rolelevel = "";
        if (gdRoleIdInfo != null) {
            rolelevel = gdRoleIdInfo.getLevel();
        }
        GDServerInfo gdServerInfo = GDAppInfo.getInstance().getServer(context);
        String servercode = "";
        if (gdServerInfo != null) {
            servercode = gdServerInfo.getServercode();
        }

        gdLogDto.setUserid(userid);
        gdLogDto.setRoleid(roleid);
        gdLogDto.setRoleLevel(rolelevel);
        gdLogDto.setRolename(rolename);
        gdLogDto.setSessid(sessid);
        gdLogDto.setServercode(servercode);

        // Preset properties are put after saveLog, so a preset key overrides a built-in field of
        // the same name; presetProperties must be non-null, and a null value is stored as the text
        // "null".
        HashMap<String, String> map = saveLog(context, action, gdLogDto);
        for (String key : presetProperties.keySet()) {
            map.put(key, "" + presetProperties.get(key));
        }

        String json = JSON.toJSONString(map);
        GDIOUtil.addLogToFile(context, true, json);
    }

    public static void addLogEvent(Context context, Object action, Map<String, Object> presetProperties, GDLogDto gdLogDto) {
        HashMap<String, String> map = saveLog(context, action, gdLogDto);

        // Unlike the three-argument overload, a null or empty map is skipped and a null value
        // becomes "". The loop runs over a copy of presetProperties.
        if (presetProperties != null && !presetProperties.isEmpty()) {
            HashMap<String, Object> hashMap = new HashMap<>(presetProperties);
            for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                Object val = entry.getValue();
                map.put(entry.getKey(), val == null ? "" : val.toString());
            }
        }
        String json = JSON.toJSONString(map);
        GDIOUtil.addLogToFile(context, true, json);
    }
}
