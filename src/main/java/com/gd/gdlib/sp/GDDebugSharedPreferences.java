/*
 * Keeps a persisted debug switch and a per-method call history for the SDK in a private
 * preferences file. addRequiredMethod and addSelectedMethod each wrap one call's arguments, with
 * the current time, into a single-child GDDebugParent. addMethod merges that record into a map
 * keyed by method name, and putDebugList stores the map as one JSON string. The history is read
 * back in full and rewritten in full on every add. isSDKDebug and setSDKDebug read and write a
 * boolean that sits beside the history in the same file.
 */
package com.gd.gdlib.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gd.gdlib.dto.GDDebugChild;
import com.gd.gdlib.dto.GDDebugParent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDDebugSharedPreferences {
    /**
     * Keys that group history entries in the stored map, each paired with an _EXPLAIN label below;
     * all but the notification pair are non-final, so any code can reassign them.
     */
    public static String GD_INIT = "gamedreamerStart";
    public static String GD_LOGIN = "gamedreamerLogin";
    public static String GD_SINGLE_PAY = "gamedreamerSinglePay";
    public static String GD_NEW_ROLE = "gamedreamerNewRoleName";
    public static String GD_SELECT_ROLE = "gamedreamerSaveRoleName";
    public static String GD_EVENT = "gamedreamerEvent";
    public static String GD_EVENT_START_GAME = "start_game";
    public static String GD_EVENT_TUTORIAL_BEGIN = "tutorial_begin";
    public static String GD_PAY_LOCAL = "gamedreamerLocalInfo";
    public static String GD_CHECK_SERVER = "gamedreamerCheckServer";
    public static final String GD_ADD_LOCAL_NOTIFICATION = "gamedreamerAddLocalNotification";
    public static String GD_AF_INIT = "afInit";
    public static String GD_AF_LOGIN = "afLogin";
    public static String GD_AF_PURASE = "afPurase";
    public static String GD_APPSFLYER = "appsflyer";
    public static String GD_USER = "userInfo";
    public static String GD_NOTIFICATION_PERMISSION = "推送權限申請";

    /**
     * Labels passed as the explain argument; a label is stored only when its method is first
     * recorded, because later adds keep the existing parent.
     */
    public static String GD_INIT_EXPLAIN = "初始化";
    public static String GD_LOGIN_EXPLAIN = "登陆";
    public static String GD_SINGLE_PAY_EXPLAIN = "单品项购买";
    public static String GD_NEW_ROLE_EXPLAIN = "创建角色";
    public static String GD_SELECT_ROLE_EXPLAIN = "选择角色";
    public static String GD_EVENT_START_GAME_EXPLAIN = "開始遊戲事件記錄和校驗接口調用";
    public static String GD_EVENT_TUTORIAL_BEGIN_EXPLAIN = "tutorial_begin";
    public static String GD_PAY_LOCAL_EXPLAIN = "本地化貨幣";
    public static String GD_CHECK_SERVER_EXPLAIN = "检验伺服器";
    public static final String GD_ADD_LOCAL_NOTIFICATION_EXPLAIN = "添加本地通知";
    public static String GD_AF_INIT_EXPLAIN = "appsflyer媒体初始化";
    public static String GD_AF_LOGIN_EXPLAIN = "appsflyer媒体登陆";
    public static String GD_AF_PURASE_EXPLAIN = "appsflyer媒体支付";
    public static String GD_APPSFLYER_EXPLAIN = "appsflyer媒体埋点事件";
    public static String GD_USER_EXPLAIN = "用戶信息";
    public static String GD_NOTIFICATION_PERMISSION_EXPLAIN = "推送權限申請接口調用";
    public static String GD_EVENT_EXPLAIN = "自定義媒體事件排重記錄";

    /**
     * MODE_PRIVATE keeps this file readable only by the owning app.
     */
    private String FILE_NAME = "gd_debug_sp";
    private SharedPreferences mSharedPreferences;
    /**
     * One Editor is created per instance and reused by every write; each write calls commit, so
     * the data is on disk before the setter returns.
     */
    private SharedPreferences.Editor editor;
    private String SDK_DEBUG = "sdk_debug";
    /**
     * Preference key for the whole history, stored as a single JSON object string.
     */
    private String GD_DEBUG_LIST = "sdk_debug_list";

    public GDDebugSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    /**
     * Prepends the single child of gdDebugParent to the stored children of the same method, or
     * stores gdDebugParent as is when that method has no children yet.
     */
    private void addMethod(GDDebugParent gdDebugParent) {
        if (gdDebugParent == null || gdDebugParent.getDebugChildren() == null
                || gdDebugParent.getDebugChildren() == null) {
            return;
        }
        // addMethod treats a null map from getDebugList as empty, so the first add starts a new
        // history.
        Map<String, Object> mList = getDebugList();
        if (mList == null) {
            mList = new HashMap<>();
        }
        // The stored value is cast to JSON and converted back to a parent; the else branch covers
        // a method with no stored entry or no children.
        GDDebugParent gdDebugM = JSON.toJavaObject((JSON)
                mList.get(gdDebugParent.getMethod()), GDDebugParent.class);
        if (gdDebugM != null && gdDebugM.getDebugChildren() != null) {
            List<GDDebugChild> childList = JSON.parseArray(gdDebugM.getDebugChildren(),
                    GDDebugChild.class);
            // Trim example: 6 stored children are cut to 4, and the new one makes 5; 5 stored
            // children are not cut and become 6, so the list grows 1, 2, …, 6, 5, 6, 5.
            if (childList.size() > 5) {
                childList = childList.subList(0, 4);
            }
            // Only the first child of the incoming parent is used, which is the one entry the add
            // methods build.
            childList.add(0, JSON.parseArray(gdDebugParent.getDebugChildren(),
                    GDDebugChild.class).get(0));
            gdDebugM.setDebugChildren(JSON.toJSONString(childList));
            // The existing parent's explain text and required flag are kept; only its children
            // string is replaced.
            mList.put(gdDebugM.getMethod(), gdDebugM);
        } else {
            mList.put(gdDebugParent.getMethod(), gdDebugParent);
        }
        putDebugList(mList);
    }

    /**
     * 添加必要參數
     *
     * @param method　方法
     * @param explain 方法解釋
     * @param args    　參數
     */
    public void addRequiredMethod(String method, String explain, String args) {
        // A null args value is stored as the text "null", so every child has a non-null argument
        // string.
        if (args == null) {
            args = "null";
        }
        // The child is keyed by the current time in milliseconds as a string, which puts the
        // newest child first after addMethod prepends it.
        GDDebugChild gdDebugChild = new GDDebugChild(System.currentTimeMillis() + "", args);
        List<GDDebugChild> gdDebugChildList = new ArrayList<>();
        gdDebugChildList.add(gdDebugChild);
        // Marks the entry as required (true); the empty fourth argument is passed as is.
        GDDebugParent gdDebugParent = new GDDebugParent(method, explain, true, "",
                JSON.toJSONString(gdDebugChildList));
        addMethod(gdDebugParent);
    }

    /**
     * 添加選填參數
     *
     * @param method
     * @param args
     */
    public void addSelectedMethod(String method, String explain, String args) {
        // A null args value is stored as the text "null", the same as in addRequiredMethod.
        if (args == null) {
            args = "null";
        }
        GDDebugChild gdDebugChild = new GDDebugChild(System.currentTimeMillis() + "", args);
        List<GDDebugChild> gdDebugChildList = new ArrayList<>();
        gdDebugChildList.add(gdDebugChild);
        // The only difference from addRequiredMethod is the false required flag.
        GDDebugParent gdDebugParent = new GDDebugParent(method, explain, false, "",
                JSON.toJSONString(gdDebugChildList));
        addMethod(gdDebugParent);
    }

    private void putDebugList(Map<String, Object> debugList) {
        // The whole map is serialized in pretty format and overwrites the previous history string.
        String debugListStr = JSON.toJSONString(debugList, true);
        editor.putString(GD_DEBUG_LIST, debugListStr);
        editor.commit();
    }

    /**
     * Parses the stored string into a map whose values are JSON objects; addMethod converts them
     * back to GDDebugParent.
     */
    public Map<String, Object> getDebugList() {
        String debugList = mSharedPreferences.getString(GD_DEBUG_LIST, "");
        JSONObject jsonObject = JSON.parseObject(debugList);
        Map<String, Object> mapPerson = JSON.toJavaObject(jsonObject, Map.class);
        return mapPerson;
    }

    public boolean isSDKDebug() {
        // Returns false until setSDKDebug has stored a value.
        return mSharedPreferences.getBoolean(SDK_DEBUG, false);
    }

    public void setSDKDebug(boolean isDebug) {
        editor.putBoolean(SDK_DEBUG, isDebug);
        editor.commit();
    }

}
