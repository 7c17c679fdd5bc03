/*
 * Sends analytics and attribution events to several trackers. An instance is built with an
 * Activity and logs start and AppsFlyer-config records through a GDEventAction that it creates
 * lazily. Its handlerAD turns message codes into lifecycle calls or event-action records. Each
 * static method builds one event and sends it to Firebase, AppsFlyer, Facebook and, for most of
 * them, TDAnalyticsAD. Every static method reads the gd_platform string resource and the machine
 * id, and adds the machine id only when it is non-empty. The AppsFlyer copy always goes through
 * setAFRequestListener, whose error callback reports through one static GDLogAction shared by all
 * callers.
 */
package com.gd.sdk.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDEventType;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDEventAction;
import com.gd.platform.action.GDLogAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.view.GDTip;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.tapdb.GDTapDB;
import com.gd.sdk.td.TDAnalyticsAD;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/* 广告类
* GD 的广告,包括 "分析和回传"
* */
public class GDAD {
    /**
     * The Activity passed to the constructor. Only init reads it, to build the event action and
     * read the AppsFlyer key from the config preferences.
     */
    private final Activity activity;
    /**
     * Created per instance on first use by getEventAction. It is built with whichever context
     * reaches getEventAction first, which here is always the constructor's activity, because init
     * runs before any message can be handled.
     */
    private GDEventAction eventAction;
    /**
     * Static, so every instance and every static method shares it. Only the AppsFlyer error path
     * in setAFRequestListener uses it.
     */
    private static GDLogAction logAction;
    /**
     * Key used in both the AppsFlyer map and the Facebook Bundle. Every event leaves it out when
     * getMachineID returns an empty string, rather than sending an empty value.
     */
    public static final String AD_MACHINE_ID="machineId";
    /**
     * Key for the gd_platform resource value. Unlike the machine id, every static event adds it
     * without a check.
     */
    public static final String AD_PLATFORM="platform";

    /**
     * Calls init straight away, so each new GDAD logs the start records once more. handlerAD is
     * already usable at that point, because Java runs field initializers before the constructor
     * body.
     */
    public GDAD(Activity activity) {
        this.activity = activity;
        init();
    }

    /**
     * Lazy singleton. The context from the first error report is kept for the life of the process,
     * and later calls with other contexts get that same action back without setContext being
     * called again.
     */
    private static GDLogAction getLogAction(Context context) {
        if (logAction == null) {
            logAction = new GDLogAction(context);
            logAction.setContext(context);
        }
        return logAction;
    }

    /**
     * Lazy per instance. Handler cases pass the Activity or Context from the message, but once the
     * action exists those arguments are ignored and setContextInit is not repeated, so every
     * record goes through the action built from the first context.
     */
    private GDEventAction getEventAction(Context context) {
        if (eventAction == null) {
            eventAction = new GDEventAction(context);
            eventAction.setContextInit(context);
        }

        return eventAction;
    }

    /**
     * The order here is the START record, then the APPSFLYER_CONFIG record carrying the configured
     * key under "appsflyerKey", then advStartEvent. This puts the start record ahead of the others
     * in the event action.
     */
    private void init() {
        getEventAction(activity).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_START,null);

        Map<String, Object> mapEvent = new HashMap<String, Object>();
        mapEvent.put("appsflyerKey", GDLib.getInstance().getConfigSP(activity).getAppsflyerKey());
        getEventAction(activity).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_APPSFLYER_CONFIG,mapEvent);
        //开始
        getEventAction(activity).advStartEvent(activity);
    }

    /**
     * Returns the same Handler on every call. Senders post a Message whose what value picks the
     * case below, and whose obj is either an Activity (codes 1 to 5) or a Map<String, Object>
     * (codes 6 to 20).
     */
    public Handler getHandlerAD() {
        return handlerAD;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the GDAD,
     * and throws if that thread has none. So GDAD must be constructed on a thread with a Looper,
     * usually the main thread, and handleMessage then runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handlerAD = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Codes 10, 11 and 12, and any other unlisted value, match no case and are dropped
            // without a trace. Map payloads differ by code: 6 to 9, 15, 16 and 19 read the
            // "activity" key, while 13, 14, 17, 18 and 20 read "context".
            switch (msg.what) {
                // Codes 1 to 5 cast obj straight to Activity, so a Map or null payload fails with
                // ClassCastException or reaches the callbacks as null.
                case 1:
                    Activity startActivity = (Activity) msg.obj;
                    onStart(startActivity);
                    break;
                case 2:
                    Activity resumeActivity = (Activity) msg.obj;
                    onResume(resumeActivity);
                    break;
                case 3:
                    Activity pasuseActivity = (Activity) msg.obj;
                    onPause(pasuseActivity);
                    break;
                case 4:
                    Activity stopActivity = (Activity) msg.obj;
                    onStop(stopActivity);
                    break;
                case 5:
                    Activity destroyActivity = (Activity) msg.obj;
                    onDestroy(destroyActivity);
                    break;
                // Needs "activity" and "event" in the map. "mapEvent" is optional and stays null
                // when the key is absent, so callers can send events that carry no parameters.
                case 6:
                    Map<String, Object> params = (Map<String, Object>) msg.obj;
                    Activity eventActivity = (Activity) params.get("activity");
                    String event = (String) params.get("event");
                    Map<String, Object> mapEvent = null;
                    if (params.containsKey("mapEvent")) {
                        mapEvent = (Map<String, Object>) params.get("mapEvent");
                    }
                    // These three events require af_key in mapEvent, non-null and not the empty
                    // string. Example: event "vip_level" with {"af_key": ""} shows the tip
                    // "vip_level:no params" and sends nothing, while {"af_key": 3} passes on to
                    // onGameEvent. A null "event" value throws NullPointerException at the first
                    // equals call.
                    if (event.equals("af_level_achieved") || event.equals("active_days") || event.equals("vip_level")) {
                        if(mapEvent ==null || mapEvent.get("af_key") == null || mapEvent.get("af_key").equals("")){
                            // The tip is shown on the event's own Activity. Its OK listener has an
                            // empty body, so pressing OK only closes the check; the event is not
                            // sent again.
                            new GDTip(eventActivity)
                                    .setMessageStr(event.concat(":no params"))
                                    .setOnSingleListener("gd_ok", new GDTip.SingleListener() {
                                        @Override
                                        public void onPositive() {
                                        }
                                    }).show();
                            // Leaving the switch here skips onGameEvent, so a rejected event
                            // reaches no tracker.
                            break;
                        }
                    }
                    // Events other than the three checked above are forwarded even when mapEvent
                    // is null.
                    onGameEvent(eventActivity, event, mapEvent);
                    break;
                case 7:
                    Map<String, Object> params7 = (Map<String, Object>) msg.obj;
                    Activity eventActivity7 = (Activity) params7.get("activity");
                    // Two records in this order, create then select, so creating a role also
                    // counts as selecting it. Code 8 logs only the second record.
                    getEventAction(eventActivity7).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_CREATE_ROLE,null);
                    getEventAction(eventActivity7).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SELECT_ROLE,null);
                    break;
                case 8:
                    Map<String, Object> params8 = (Map<String, Object>) msg.obj;
                    Activity eventActivity8 = (Activity) params8.get("activity");
                    getEventAction(eventActivity8).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SELECT_ROLE,null);
                    break;
                case 9:
                    //记录开始游戏事件
                    Map<String, Object> params9 = (Map<String, Object>) msg.obj;
                    Activity eventActivity9 = (Activity) params9.get("activity");
                    // Besides the log record, this marks the start-game method as required in the
                    // debug preferences, with no extra detail. This debug mark is what makes code
                    // 9 differ from the other single-record codes.
                    getEventAction(eventActivity9).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_START_GAME_FOR_RECORD,null);
                    new GDDebugSharedPreferences(eventActivity9).addRequiredMethod(GDDebugSharedPreferences.GD_EVENT_START_GAME
                            ,GDDebugSharedPreferences.GD_EVENT_START_GAME_EXPLAIN
                            ,null);
                    break;
                case 13://登录错误
                    // This case reads "context", not "activity", so a sender using the wrong key
                    // gets null passed to getEventAction. That works only while eventAction
                    // already exists, which init ensures.
                    Map<String, Object> params12 = (Map<String, Object>) msg.obj;
                    Context context12 = (Context) params12.get("context");
                    getEventAction(context12).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_ERROR,null);
                    break;
                case 14://留言
                    Map<String, Object> params13 = (Map<String, Object>) msg.obj;
                    Context context13 = (Context) params13.get("context");
                    getEventAction(context13).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_COMMENT_ON,null);
                    break;
                case 15://sdk 引导流程完成
                    // Codes 15 to 18 each log one fixed record type and pass null data. Senders
                    // must use the key each case reads: "activity" for 15 and 16, "context" for 17
                    // and 18.
                    Map<String, Object> params15 = (Map<String, Object>) msg.obj;
                    Activity activity15 = (Activity) params15.get("activity");
                    getEventAction(activity15).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SDK_PLUGIN_FINISH,null);
                    break;
                case 16://sdk 开始界面完成
                    Map<String, Object> params16 = (Map<String, Object>) msg.obj;
                    Activity activity16 = (Activity) params16.get("activity");
                    getEventAction(activity16).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SDK_START_VIEW_FINISH,null);
                    break;
                case 17://网页支付开始
                    Map<String, Object> params17 = (Map<String, Object>) msg.obj;
                    Context context17 = (Context) params17.get("context");
                    getEventAction(context17).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SINGLE_PAY_WEB_START,null);
                    break;
                case 18://网页支付成功
                    Map<String, Object> params18 = (Map<String, Object>) msg.obj;
                    Context context18 = (Context) params18.get("context");
                    getEventAction(context18).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SINGLE_PAY_WEB_SUCCESS,null);
                    break;
                case 19://广告收入
                    Map<String, Object> params19 = (Map<String, Object>) msg.obj;
                    Activity activity19 = (Activity) params19.get("activity");
                    // Unlike the fixed-type codes, this passes the whole params map, including its
                    // "activity" entry, as the event data, so any revenue fields the sender puts
                    // in the map travel with the record.
                    getEventAction(activity19).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_AD_REVENUE,params19);
                    break;
                case 20://按传入的事件类型记录
                    // Generic path. "type" must hold an Integer, because the (int) cast unboxes
                    // it, so a missing or non-Integer value throws. Example: {"context": ctx,
                    // "type": GDEventTypeNum.GD_EVENT_TYPE_LOGIN_ERROR} logs the same type as code
                    // 13, but passes this map as data instead of null.
                    Map<String, Object> params20 = (Map<String, Object>) msg.obj;
                    Context context = (Context) params20.get("context");
                    int type = (int) params20.get("type");
                    getEventAction(context).handlerLogEvent(type,params20);
                    break;
            }
        }
    };

    /**
     * Codes 1 to 5 reach these five lifecycle methods. Their bodies are empty, so those messages
     * have no effect unless a subclass overrides the methods, which is possible because they are
     * public and not final.
     */
    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    public void onDestroy(Activity activity) {
    }

    //sdk 广告事件 回调时需要的事件处理,集中处理
    public void onGameEvent(Context context, String event, Map<String, Object> mapEvent) {
        // Sends the game event through the instance's event action. If that action already exists,
        // the context argument is ignored, as getEventAction shows.
        getEventAction(context).gameEvent(event,mapEvent);
    }

    /**
     * 统计创建角色数据
     *
     * @param context
     * @param roleid
     * @param rolename
     */
    public static void adCreateRole(Context context, String roleid, String rolename) {
        // The trackers are called in this order: Firebase first with only role id and name, then
        // AppsFlyer with a map, Facebook with a Bundle of the same keys, and TDAnalyticsAD last.
        // This method calls getUserid directly on the GDLib result, so user info must already be
        // available.
        String mPlatform = ResLoader.getString(context, "gd_platform");

        //Firebase 标准事件
        GDFirebaseAnalytics.getInstance().newRoleEvent(roleid, rolename);

        String userid = GDLib.getInstance().getUserInfo(context).getUserid();
        Map<String, Object> mapEvent = new HashMap<String, Object>();
        mapEvent.put("roleid", roleid);
        mapEvent.put("rolename", rolename);
        // The userid goes in even when null; HashMap and Bundle.putString both accept null values,
        // so the key is always present here.
        mapEvent.put("userid", userid);

        // isEmpty below dereferences the result, so getMachineID must return a non-null string,
        // with an empty string meaning "no id".
        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty()) {
            mapEvent.put(AD_MACHINE_ID, machineID);
        }
        mapEvent.put(AD_PLATFORM, mPlatform);

        String eventName = "create_role";

        // AppsFlyer receives the map immediately. The result arrives later through the listener in
        // setAFRequestListener, and a failure there does not stop the calls below.
        setAFRequestListener(context, eventName, mapEvent);

        //Facebook 事件
        //创建角色 :create_role
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundleCR = new Bundle();
            bundleCR.putString("roleid", roleid);
            bundleCR.putString("rolename", rolename);
            bundleCR.putString("userid", userid);
            if (!machineID.isEmpty()) {
                bundleCR.putString(AD_MACHINE_ID, machineID);
            }
            bundleCR.putString(AD_PLATFORM, mPlatform);

            logger.logEvent(eventName, bundleCR);
        }

        // TDAnalyticsAD takes the same values as positional arguments, including the possibly
        // empty machine id, so it makes its own choice about empty ids.
        TDAnalyticsAD.tdAdCreateRole(roleid, rolename, mPlatform, machineID, eventName, userid);
    }

    /**
     * 每一次发生游戏保存角色事件时都需要调用该方法
     *
     * @param context
     * @param roleId   角色id
     * @param roleName 角色名称
     * @param roleLev  角色等级
     */
    public static void adSaveRole(Context context, String roleId, String roleName, String roleLev) {
        // Same four-tracker order as adCreateRole. The level arrives as a String and is sent as
        // one, both in the map and in the Bundle.
        String mPlatform = ResLoader.getString(context, "gd_platform");
        //Firebase
        GDFirebaseAnalytics.getInstance().saveRoleEvent(roleId, roleName, roleLev);
        String userid = GDLib.getInstance().getUserInfo(context).getUserid();

        //埋点
        Map<String, Object> mapEvent = new HashMap<>();
        mapEvent.put("roleid", roleId);
        mapEvent.put("rolename", roleName);
        mapEvent.put("rolelevel", roleLev);

        // Here, unlike in adCreateRole, a null userid leaves out the "userid" key from both the
        // map and the Bundle.
        if (userid != null) {
            mapEvent.put("userid", userid);
        }
        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty()) {
            mapEvent.put(AD_MACHINE_ID, machineID);
        }
        mapEvent.put(AD_PLATFORM, mPlatform);

        String eventName = "save_role";

        setAFRequestListener(context, eventName, mapEvent);

        //FaceBook 把角色的名称和等级上传给facebook后台
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle parameters = new Bundle();
            parameters.putString("roleid", roleId);
            parameters.putString("rolename", roleName);
            parameters.putString("rolelevel", roleLev);

            if (userid != null) {
                parameters.putString("userid", userid);
            }
            if (!machineID.isEmpty()) {
                parameters.putString(AD_MACHINE_ID, machineID);
            }
            parameters.putString(AD_PLATFORM, mPlatform);

            logger.logEvent(eventName, parameters);
        }

        // TD receives every value, including a null userid, so it has to cope with a missing
        // userid itself.
        TDAnalyticsAD.tdAdSaveRole(roleId, roleName, roleLev,
                mPlatform, machineID, eventName, userid);
    }

    /**
     * 游戏开始，首先调用本函数告知SDK角色id
     *
     * @param context
     * @param roleId     角色id
     * @param roleName   角色名称
     * @param serverCode 服务器id
     * @param userid     用户id
     */
    public static void adStartGame(Context context, String roleId, String roleName, String serverCode, String userid) {

        // The userid comes from the caller, not from GDLib, so this event can be sent before GDLib
        // has user info.
        String machineId = GDAppInfo.getInstance().getMachineID(context);
        String mPlatform = ResLoader.getString(context, "gd_platform");

        //开始游戏埋点
        GDFirebaseAnalytics.getInstance().startGameEvent(roleId, roleName, serverCode);

        String eventName = "start_game";

        // The server code travels as "servercode" next to the role fields. Only userid and machine
        // id are optional.
        Map<String, Object> mapEvent = new HashMap<String, Object>();
        mapEvent.put("roleid", roleId);
        mapEvent.put("rolename", roleName);
        mapEvent.put("servercode", serverCode);
        if (userid != null) {
            mapEvent.put("userid", userid);
        }
        if (!machineId.isEmpty()) {
            mapEvent.put(AD_MACHINE_ID, machineId);
        }
        mapEvent.put(AD_PLATFORM, mPlatform);

        setAFRequestListener(context, eventName, mapEvent);

        //FaceBook 游戏开始使用该接口
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle startBundle = new Bundle();
            if (userid != null) {
                startBundle.putString("userid", userid);
            }
            startBundle.putString("roleid", roleId);
            startBundle.putString("rolename", roleName);
            startBundle.putString("servercode", serverCode);
            if (!machineId.isEmpty()) {
                startBundle.putString(AD_MACHINE_ID, machineId);
            }
            startBundle.putString(AD_PLATFORM, mPlatform);
            logger.logEvent(eventName, startBundle);
        }

        // Argument order differs from the other TD calls: userid comes before the machine id and
        // platform, and eventName comes last.
        TDAnalyticsAD.tdAdStartGame(roleId, roleName, serverCode, userid, machineId, mPlatform, eventName);
    }

    /**
     * 首次打开事件
     *
     * @param context
     */
    public static void adFirstOpenEvent(Context context) {
        // Firebase is called first, before the platform resource is read. The event carries no
        // user or role data, only platform and optional machine id.
        GDFirebaseAnalytics.getInstance().firstOpenEvent();
        String mPlatform = ResLoader.getString(context, "gd_platform");
        String machineID = GDAppInfo.getInstance().getMachineID(context);

        Map<String, Object> event_values = new HashMap<>();
        event_values.put(AD_PLATFORM, mPlatform);
        if (!machineID.isEmpty()) {
            event_values.put(AD_MACHINE_ID, machineID);
        }

        // The same name goes to AppsFlyer, Facebook and TD, so all three count this event under
        // one key.
        String eventName = "gd_first_open";

        setAFRequestListener(context, eventName, event_values);

        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle parameters = new Bundle();
            if (!machineID.isEmpty()) {
                parameters.putString(AD_MACHINE_ID, machineID);
            }
            parameters.putString(AD_PLATFORM, mPlatform);
            logger.logEvent(eventName, parameters);
        }

        TDAnalyticsAD.tdAdFirstOpenEvent(mPlatform, machineID, eventName);
    }

    /**
     * 游戏自定义事件
     *
     * @param context
     * @param eventName    事件名称
     * @param event_values 事件参数,可为空
     */
    public static void adGameEvent(Context context, String eventName, Map<String, Object> event_values) {
        // A null map is replaced with a new one. Otherwise the caller's own map is changed in
        // place, so it must be mutable and will hold userid, machine id and platform after the
        // call.
        String mPlatform = ResLoader.getString(context, "gd_platform");
        if (event_values == null) {
            event_values = new HashMap<>();
        }

        // This is the only method here that checks GDLib's user info for null. Without a user, no
        // "userid" key is added, and the local stays null so Facebook skips it too.
        GDInfoUser userInfo = GDLib.getInstance().getUserInfo(context);
        String userid;
        if (userInfo != null) {
            userid = userInfo.getUserid();
            event_values.put("userid", userid);
        } else {
            userid = null;
        }

        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty()) {
            event_values.put(AD_MACHINE_ID, machineID);
        }
        event_values.put(AD_PLATFORM, mPlatform);

        // AppsFlyer gets every custom value the game supplied, plus the added keys.
        setAFRequestListener(context, eventName, event_values);

        if (FacebookSdk.isInitialized()) {
            // The Facebook Bundle gets only userid, machine id and platform. The game's custom
            // values in event_values are not copied, so Facebook sees the name without those
            // parameters.
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle parameters = new Bundle();
            if (userid != null) {
                parameters.putString("userid", userid);
            }
            if (!machineID.isEmpty()) {
                parameters.putString(AD_MACHINE_ID, machineID);
            }
            parameters.putString(AD_PLATFORM, mPlatform);
            logger.logEvent(eventName, parameters);
        }

        //Firebase
        GDFirebaseAnalytics.getInstance().sendEvent(eventName, event_values);
    }

    /**
     * 注册新账号事件
     *
     * @param context
     * @param regType  0 手机注册,其他 邮箱注册
     * @param roleid
     * @param rolename
     */
    public static void adRegNewAccountEvent(Context context, int regType, String roleid, String rolename) {
        String mPlatform = ResLoader.getString(context, "gd_platform");
        // getUserid is called directly on GDLib's result, so user info must exist by registration
        // time.
        String userid = GDLib.getInstance().getUserInfo(context).getUserid();

        String eventName;
        // Only 0 selects phone. Example: regType 0 sends "gd_child_reg_phone", while 1, 2 or -1
        // all send "gd_child_reg_email".
        if (regType == 0) {
            eventName = "gd_child_reg_phone";
        } else {
            eventName = "gd_child_reg_email";
        }

        //Firebase
        GDFirebaseAnalytics.getInstance().regNewAccountEvent(userid, eventName, roleid, rolename);

        Map<String, Object> getEventMap = new HashMap<>();
        getEventMap.put("roleid", roleid);
        getEventMap.put("rolename", rolename);
        if (userid != null) {
            getEventMap.put("userid", userid);
        }
        String machineId = GDAppInfo.getInstance().getMachineID(context);
        if (!machineId.isEmpty()) {
            getEventMap.put(AD_MACHINE_ID, machineId);
        }
        getEventMap.put(AD_PLATFORM, mPlatform);

        setAFRequestListener(context, eventName, getEventMap);

        //Facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle = new Bundle();
            if (userid != null) {
                bundle.putString("userid", userid);
            }
            bundle.putString("roleid", roleid);
            bundle.putString("rolename", rolename);
            if (!machineId.isEmpty()) {
                bundle.putString(AD_MACHINE_ID, machineId);
            }
            bundle.putString(AD_PLATFORM, mPlatform);
            logger.logEvent(eventName, bundle);
        }

        // TD receives the raw regType rather than the chosen event name, so it makes its own phone
        // or email split.
        TDAnalyticsAD.tdAdRegNewAccountEvent(regType, roleid, rolename, mPlatform, machineId, userid);
    }

    /**
     * 第三方发起默认购买事件
     *
     * @param context
     * @param epoint  充值金额,币种 TWD
     */
    public static void adWebPayEvent(Context context, int epoint) {
        String mPlatform = ResLoader.getString(context, "gd_platform");
        // The web-pay path has no product or order id, so Firebase receives empty strings for
        // both.
        GDFirebaseAnalytics.getInstance().purchaseEvent(epoint, "", "");

        String userid = GDLib.getInstance().getUserInfo(context).getUserid();
        Map<String, Object> getEventMap = new HashMap<>();
        if (userid != null) {
            getEventMap.put("userid", userid);
        }
        String machineId = GDAppInfo.getInstance().getMachineID(context);
        if (!machineId.isEmpty()) {
            getEventMap.put(AD_MACHINE_ID, machineId);
        }

        // Revenue goes to AppsFlyer as an Integer under af_revenue, with no decimal part.
        getEventMap.put("af_revenue", epoint);

        getEventMap.put(AD_PLATFORM, mPlatform);

        String currencyCode = "TWD";
        // setCurrencyCode is set on the AppsFlyer singleton, not on this one event. TWD therefore
        // stays in effect for later AppsFlyer events until another purchase method sets a
        // different code.
        AppsFlyerLib.getInstance().setCurrencyCode(currencyCode);

        String eventName = "af_purchase";

        setAFRequestListener(context, eventName, getEventMap);

        // Records in the debug preferences that the purchase method was used, tagged as a
        // third-party purchase, with the amount as text.
        new GDDebugSharedPreferences(context).addRequiredMethod(GDDebugSharedPreferences.GD_AF_PURASE
                , GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN
                , "{event:thirdPurchase, epoint:" + epoint + "}");

        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle = new Bundle();
            if (userid != null) {
                bundle.putString("userid", userid);
            }
            if (!machineId.isEmpty()) {
                bundle.putString(AD_MACHINE_ID, machineId);
            }
            bundle.putString(AD_PLATFORM, mPlatform);
            // Example: epoint 300 logs a Facebook purchase of 300 TWD. Currency.getInstance
            // resolves the ISO code here, and the extra Bundle fields go with the purchase. This
            // path makes no TDAnalyticsAD call.
            BigDecimal total = BigDecimal.valueOf(epoint);
            Currency cuUSB = Currency.getInstance(currencyCode);
            logger.logPurchase(total, cuUSB, bundle);
        }

    }

    /**
     * 默认购买事件
     *
     * @param context
     * @param epoint  充值金额,币种 TWD
     */

    public static void adPurchaseEvent(Context context, int epoint, @Nullable String productId, @Nullable String orderId) {
        String mPlatform = ResLoader.getString(context, "gd_platform");
        // Product and order ids are nullable and passed through to Firebase as given. The amount
        // is always treated as TWD.
        GDFirebaseAnalytics.getInstance().purchaseEvent(epoint, productId, orderId);

        String userid = GDLib.getInstance().getUserInfo(context).getUserid();
        Map<String, Object> getEventMap = new HashMap<>();
        // af_revenue is added first here, but HashMap order does not matter for what AppsFlyer
        // receives.
        getEventMap.put("af_revenue", epoint);
        if (userid != null) {
            getEventMap.put("userid", userid);
        }
        String machineId = GDAppInfo.getInstance().getMachineID(context);
        if (!machineId.isEmpty()) {
            getEventMap.put(AD_MACHINE_ID, machineId);
        }

        getEventMap.put(AD_PLATFORM, mPlatform);

        String currencyCode = "TWD";
        AppsFlyerLib.getInstance().setCurrencyCode(currencyCode);

        String eventName = "af_purchase";

        setAFRequestListener(context, eventName, getEventMap);

        // The debug record holds only the amount, so it can be told apart from the web-pay entry,
        // which also includes the event tag.
        new GDDebugSharedPreferences(context).addRequiredMethod(GDDebugSharedPreferences.GD_AF_PURASE
                , GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN
                , "{epoint:" + epoint + "}");


        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle = new Bundle();
            if (userid != null) {
                bundle.putString("userid", userid);
            }
            if (!machineId.isEmpty()) {
                bundle.putString(AD_MACHINE_ID, machineId);
            }
            bundle.putString(AD_PLATFORM, mPlatform);
            // BigDecimal.valueOf(long) keeps the integer amount exactly. Example: epoint 150 logs
            // 150 TWD.
            BigDecimal total = BigDecimal.valueOf(epoint);
            Currency cuUSB = Currency.getInstance(currencyCode);
            logger.logPurchase(total, cuUSB, bundle);
        }

        // TD receives only the amount and ids; the currency is implied by this overload.
        TDAnalyticsAD.tdAdPurchaseEvent(epoint, mPlatform, machineId, userid);
    }

    /**
     * 按币种和金额发起的购买事件
     *
     * @param context
     * @param productId
     * @param currencyCode 币种
     * @param revenue      金额
     * @param orderId
     */
    public static void adPurchaseEvent(Context context, @Nullable String productId, String currencyCode, String revenue, @Nullable String orderId) {
        String mPlatform = ResLoader.getString(context, "gd_platform");
        // The string-amount overload. Firebase gets currency and amount as the caller supplied
        // them.
        GDFirebaseAnalytics.getInstance().purchaseEvent(productId, currencyCode, revenue, orderId);

        String userid = GDLib.getInstance().getUserInfo(context).getUserid();
        Map<String, Object> getEventMap = new HashMap<>();
        // af_revenue holds the caller's string unchanged, for example "4.99", unlike the int
        // overloads, which store an Integer.
        getEventMap.put("af_revenue", revenue);
        if (userid != null) {
            getEventMap.put("userid", userid);
        }
        String machineId = GDAppInfo.getInstance().getMachineID(context);
        if (!machineId.isEmpty()) {
            getEventMap.put(AD_MACHINE_ID, machineId);
        }

        getEventMap.put(AD_PLATFORM, mPlatform);

        // The caller's currency code replaces whatever currency the AppsFlyer singleton held,
        // including a TWD set by an earlier int-amount purchase.
        AppsFlyerLib.getInstance().setCurrencyCode(currencyCode);

        String eventName = "af_purchase";

        setAFRequestListener(context, eventName, getEventMap);

        // Records the currency and amount from this call in the debug preferences.
        new GDDebugSharedPreferences(context).addRequiredMethod(GDDebugSharedPreferences.GD_AF_PURASE
                , GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN
                , "{\u5e63\u7a2e\uff1a" + currencyCode + ",\u91d1\u984d" + revenue + "}");

        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle = new Bundle();
            if (userid != null) {
                bundle.putString("userid", userid);
            }
            if (!machineId.isEmpty()) {
                bundle.putString(AD_MACHINE_ID, machineId);
            }
            bundle.putString(AD_PLATFORM, mPlatform);
            // Example: "4.99" parses to 4.99, giving a 4.99 purchase in the given currency. A
            // non-numeric string throws NumberFormatException, and a code that is not ISO 4217
            // makes Currency.getInstance throw IllegalArgumentException. Either way the throw
            // comes after Firebase, AppsFlyer and the debug record, and skips the TD call.
            BigDecimal total = BigDecimal.valueOf(Double.parseDouble(revenue));
            Currency currency = Currency.getInstance(currencyCode);
            logger.logPurchase(total, currency, bundle);
        }

        // TD receives the currency and the unparsed revenue string.
        TDAnalyticsAD.tdAdPurchaseEvent(currencyCode, revenue, mPlatform, machineId, userid);
    }

    public static void adFacebookShareEvent(Context context, String roleid, String rolename) {
        // Same pattern as role creation, under the event name "share". getUserid is called
        // directly, so user info must exist.
        String mPlatform = ResLoader.getString(context, "gd_platform");
        //分享成功:share
        //Firebase
        GDFirebaseAnalytics.getInstance().shareSuccessEvent(roleid, rolename);
        String userid = GDLib.getInstance().getUserInfo(context).getUserid();
        Map<String, Object> getEventMap = new HashMap<>();
        getEventMap.put("roleid", roleid);
        getEventMap.put("rolename", rolename);
        if (userid != null) {
            getEventMap.put("userid", userid);
        }
        String machineId = GDAppInfo.getInstance().getMachineID(context);
        if (!machineId.isEmpty()) {
            getEventMap.put(AD_MACHINE_ID, machineId);
        }
        getEventMap.put(AD_PLATFORM, mPlatform);

        String eventName = "share";

        // The AppsFlyer, Facebook and TD copies all use "share" as the name, while Firebase uses
        // its own share-success method.
        setAFRequestListener(context, eventName, getEventMap);
        //Facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle = new Bundle();
            if (userid != null) {
                bundle.putString("userid", userid);
            }
            bundle.putString("roleid", roleid);
            bundle.putString("rolename", rolename);

            if (!machineId.isEmpty()) {
                bundle.putString(AD_MACHINE_ID, machineId);
            }
            bundle.putString(AD_PLATFORM, mPlatform);
            logger.logEvent(eventName, bundle);
        }

        TDAnalyticsAD.tdAdFacebookShareEvent(roleid, rolename,
                mPlatform, machineId, eventName, userid);
    }

    /**
     * 登录按钮点击
     *
     * @param context
     */
    public static void clickLoginEvent(Context context, String loginType) {
        String mPlatform;
        // If reading the platform resource throws, the stack trace is printed and the method
        // returns before any tracker, including Firebase, is called. Nine static methods, from
        // clickLoginEvent through sdkPluginFinish, share this early exit.
        try {
            mPlatform = ResLoader.getString(context, "gd_platform");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //Firebase event
        GDFirebaseAnalytics.getInstance().clickLoginEvent(loginType);

        Map<String, Object> event_values = new HashMap<>();
        // The login type is the only payload besides machine id and platform, because this event
        // fires before any user is known.
        event_values.put("loginType", loginType);

        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty()) {
            event_values.put(AD_MACHINE_ID, machineID);
        }
        event_values.put(AD_PLATFORM, mPlatform);


        String eventName = "click_login";

        setAFRequestListener(context, eventName, event_values);
        //FaceBook 登录按钮点击
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle parameters = new Bundle();
            parameters.putString("loginType", loginType);
            if (!machineID.isEmpty()) {
                parameters.putString(AD_MACHINE_ID, machineID);
            }
            parameters.putString(AD_PLATFORM, mPlatform);
            logger.logEvent(eventName, parameters);
        }

        // TD receives the same values, with eventName last, as in the other login-flow methods.
        TDAnalyticsAD.tdClickLoginEvent(loginType, mPlatform, machineID, eventName);

    }

    /**
     * 登录失败事件
     *
     * @param context
     */
    public static void loginFail(Context context, String loginType, String errorMsg) {
        String mPlatform;
        try {
            mPlatform = ResLoader.getString(context, "gd_platform");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //Firebase event
        GDFirebaseAnalytics.getInstance().loginFailEvent(loginType, errorMsg);

        Map<String, Object> event_values = new HashMap<>();
        event_values.put("loginType", loginType);
        // The error message is sent as given; null values pass into both the map and the Bundle.
        event_values.put("errorMsg", errorMsg);

        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty()) {
            event_values.put(AD_MACHINE_ID, machineID);
        }
        event_values.put(AD_PLATFORM, mPlatform);


        String eventName = "sdk_login_fail";

        setAFRequestListener(context, eventName, event_values);
        //FaceBook 登录失败使用这个接口告知facebook后台
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle parameters = new Bundle();
            parameters.putString("loginType", loginType);
            parameters.putString("errorMsg", errorMsg);
            if (!machineID.isEmpty()) {
                parameters.putString(AD_MACHINE_ID, machineID);
            }
            parameters.putString(AD_PLATFORM, mPlatform);
            logger.logEvent(eventName, parameters);
        }

        // TD receives login type and error text first, then platform, machine id and event name.
        TDAnalyticsAD.tdLoginFail(loginType, errorMsg, mPlatform, machineID, eventName);

    }

    /**
     * 弹出登录面板
     *
     * @param context
     * @param isFirst       是否第一次登录
     * @param loginViewType 登录界面类型
     */
    public static void openLoginView(Context context, String isFirst, String loginViewType) {
        String mPlatform;
        try {
            mPlatform = ResLoader.getString(context, "gd_platform");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Firebase gets isFirst and the view type. Both are Strings, not booleans, so callers
        // decide how they are written.
        GDFirebaseAnalytics.getInstance().openLoginView(isFirst, loginViewType);

        Map<String, Object> event_values = new HashMap<>();
        event_values.put("isFirst", isFirst);
        event_values.put("loginViewType", loginViewType);

        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty()) {
            event_values.put(AD_MACHINE_ID, machineID);
        }
        event_values.put(AD_PLATFORM, mPlatform);


        // AppsFlyer, Facebook and TD all use this name for the login panel opening.
        String eventName = "show_sdk_loginview";

        setAFRequestListener(context, eventName, event_values);
        //FaceBook 弹出登录面板
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle parameters = new Bundle();
            parameters.putString("isFirst", isFirst);
            parameters.putString("loginViewType", loginViewType);
            if (!machineID.isEmpty()) {
                parameters.putString(AD_MACHINE_ID, machineID);
            }
            parameters.putString(AD_PLATFORM, mPlatform);
            logger.logEvent(eventName, parameters);
        }

        // Argument order follows the event fields: isFirst, view type, then platform, machine id
        // and name.
        TDAnalyticsAD.tdOpenLoginView(isFirst, loginViewType, mPlatform, machineID, eventName);

    }

    /**
     * 游戏窗口开启事件
     *
     * @param context
     * @param isFirst 是否首次
     */
    public static void openSdkStartViewEvent(Context context, String isFirst) {
        String mPlatform;
        try {
            mPlatform = ResLoader.getString(context, "gd_platform");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //Firebase event
        GDFirebaseAnalytics.getInstance().openSdkStartViewEvent(isFirst);

        Map<String, Object> event_values = new HashMap<>();
        event_values.put("isFirst", isFirst);

        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty()) {
            event_values.put(AD_MACHINE_ID, machineID);
        }
        event_values.put(AD_PLATFORM, mPlatform);


        String eventName = "open_sdk_startview";

        setAFRequestListener(context, eventName, event_values);
        //FaceBook 游戏窗口开启事件
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle parameters = new Bundle();
            parameters.putString("isFirst", isFirst);
            if (!machineID.isEmpty()) {
                parameters.putString(AD_MACHINE_ID, machineID);
            }
            parameters.putString(AD_PLATFORM, mPlatform);
            logger.logEvent(eventName, parameters);
        }

        // TD is called last with the same four values sent to the others.
        TDAnalyticsAD.tdOpenSdkStartViewEvent(isFirst, mPlatform, machineID, eventName);
    }

    /**
     * SDK开始界面完成
     *
     * @param context
     */
    public static void sdkStartViewFinish(Context context, String isFirst) {
        String mPlatform;
        try {
            mPlatform = ResLoader.getString(context, "gd_platform");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //Firebase
        GDFirebaseAnalytics.getInstance().sdkStartViewFinish(isFirst);

        Map<String, Object> event_values = new HashMap<>();
        event_values.put("isFirst", isFirst);
        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty()) {
            event_values.put(AD_MACHINE_ID, machineID);
        }
        event_values.put(AD_PLATFORM, mPlatform);
        String eventName = "sdk_startview_finish";

        setAFRequestListener(context, eventName, event_values);
        //FaceBook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle parameters = new Bundle();
            parameters.putString("isFirst", isFirst);
            if (!machineID.isEmpty()) {
                parameters.putString(AD_MACHINE_ID, machineID);
            }
            parameters.putString(AD_PLATFORM, mPlatform);
            logger.logEvent(eventName, parameters);
        }

        // TD receives isFirst, platform, machine id and name, as for the start-view open event.
        TDAnalyticsAD.tdSdkStartViewFinish(isFirst, mPlatform, machineID, eventName);
    }

    /**
     * 开始登录
     *
     * @param context
     * @param isFirst       是否第一次登录
     * @param loginType     登录方式
     * @param loginViewType 登录界面类型
     */
    public static void startLogin(Context context, String isFirst, String loginType, String loginViewType) {
        String mPlatform;
        try {
            mPlatform = ResLoader.getString(context, "gd_platform");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //Firebase event
        GDFirebaseAnalytics.getInstance().startLogin(isFirst, loginViewType, loginType);

        Map<String, Object> event_values = new HashMap<>();
        event_values.put("isFirst", isFirst);
        event_values.put("loginType", loginType);
        event_values.put("loginViewType", loginViewType);
        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty()) {
            event_values.put(AD_MACHINE_ID, machineID);
        }
        event_values.put(AD_PLATFORM, mPlatform);


        // This event marks the start of an attempt. The successful result is sent separately by
        // adLoginEvent as "af_login".
        String eventName = "sdk_start_login";

        setAFRequestListener(context, eventName, event_values);

        //Facebook 开始登录
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle parameters = new Bundle();
            parameters.putString("isFirst", isFirst);
            parameters.putString("loginType", loginType);
            parameters.putString("loginViewType", loginViewType);
            if (!machineID.isEmpty()) {
                parameters.putString(AD_MACHINE_ID, machineID);
            }
            parameters.putString(AD_PLATFORM, mPlatform);
            logger.logEvent(eventName, parameters);
        }

        // TD receives isFirst, login type and view type in this order, followed by the common
        // three values.
        TDAnalyticsAD.tdStartLogin(isFirst, loginType, loginViewType, mPlatform, machineID, eventName);
    }

    /**
     * 登录成功
     *
     * @param context
     * @param isFirst       是否第一次登录
     * @param userId        userId
     * @param loginType     登录方式
     * @param loginViewType 登录界面类型
     */
    public static void adLoginEvent(Context context, String isFirst, String userId, String loginType, String loginViewType) {
        String mPlatform;
        try {
            mPlatform = ResLoader.getString(context, "gd_platform");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //Firebase event
        GDFirebaseAnalytics.getInstance().loginEvent(isFirst, userId, loginType, loginViewType);

        Map<String, Object> event_values = new HashMap<>();
        // The login type is stored under "login_type" here, while the other login-flow events use
        // "loginType", so reports must match each event's own key.
        event_values.put("login_type", loginType);
        event_values.put("isFirst", isFirst);
        event_values.put("loginViewType", loginViewType);
        if (userId != null) {
            event_values.put("userid", userId);
        }

        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty()) {
            event_values.put(AD_MACHINE_ID, machineID);
        }
        event_values.put(AD_PLATFORM, mPlatform);


        String eventName = "af_login";

        setAFRequestListener(context, eventName, event_values);

        //Facebook 登录成功
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle parameters = new Bundle();
            parameters.putString("login_type", loginType);
            parameters.putString("isFirst", isFirst);
            parameters.putString("loginViewType", loginViewType);
            if (userId != null) {
                parameters.putString("userid", userId);
            }

            if (!machineID.isEmpty()) {
                parameters.putString(AD_MACHINE_ID, machineID);
            }
            parameters.putString(AD_PLATFORM, mPlatform);
            logger.logEvent(eventName, parameters);
        }

        // TD is told about the login first. Then the following TapDB call sets the user id, and it
        // is reached only if all the calls before it return, because an early resource failure
        // above skips it too.
        TDAnalyticsAD.tdAdLoginEvent(isFirst, userId, loginType, loginViewType, mPlatform, machineID, eventName);

        //TapDB set userId
        GDTapDB.setUserId(userId);

    }

    /**
     * 进入支付事件: the game opened the SDK's pay screen. Sent to Firebase, AppsFlyer and Facebook.
     */
    public static void adEnterPayment(Context context) {
        String mPlatform;
        try {
            mPlatform = ResLoader.getString(context, "gd_platform");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        GDFirebaseAnalytics.getInstance().enterSDKPayCenterEvent();

        Map<String, Object> event_values = new HashMap<>();
        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty()) {
            event_values.put(AD_MACHINE_ID, machineID);
        }
        event_values.put(AD_PLATFORM, mPlatform);

        // The name comes from the shared GDEventType constant rather than a literal, so AppsFlyer
        // and Facebook use whatever name GDLib defines for entering payment.
        String eventName = GDEventType.GD_EVENT_ENTER_PAYMENT;

        setAFRequestListener(context, eventName, event_values);

        // Facebook is the last tracker here; this method makes no TDAnalyticsAD call.
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle parameters = new Bundle();
            if (!machineID.isEmpty()) {
                parameters.putString(AD_MACHINE_ID, machineID);
            }
            parameters.putString(AD_PLATFORM, mPlatform);
            logger.logEvent(eventName, parameters);
        }
    }

    /**
     * SDK引导流程完成
     *
     * @param context
     * @param isFirst 是否首次
     */
    public static void sdkPluginFinish(Context context, String isFirst) {
        String mPlatform;
        try {
            mPlatform = ResLoader.getString(context, "gd_platform");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Firebase first, then AppsFlyer and Facebook, with isFirst as the only event field.
        GDFirebaseAnalytics.getInstance().sdkPluginFinish(isFirst);

        Map<String, Object> event_values = new HashMap<>();
        event_values.put("isFirst", isFirst);
        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty()) {
            event_values.put(AD_MACHINE_ID, machineID);
        }
        event_values.put(AD_PLATFORM, mPlatform);

        String eventName = "sdk_plugin_finish";

        setAFRequestListener(context, eventName, event_values);

        // As in adEnterPayment, Facebook is the last step and TDAnalyticsAD is not called.
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle parameters = new Bundle();
            parameters.putString("isFirst", isFirst);
            if (!machineID.isEmpty()) {
                parameters.putString(AD_MACHINE_ID, machineID);
            }
            parameters.putString(AD_PLATFORM, mPlatform);
            logger.logEvent(eventName, parameters);
        }
    }

    /**
     * The single path by which every static event reaches AppsFlyer. The event is handed to the
     * AppsFlyer singleton with the map as given, and this method returns before the request
     * completes.
     */
    private static void setAFRequestListener(Context context, String eventName, Map<String, Object> event_values) {
        AppsFlyerLib.getInstance().logEvent(context,
                eventName,
                event_values,
                new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int i, @NonNull String s) {
                        // On failure, the code and description go to the debug log. They are then
                        // also reported through the shared static log action, which is created
                        // here with this context if no error has been reported before.
                        GDDebug.debug(context, "GDAD", "Error code :" + i + "\n" + "Error description :" + s);
                        //appflyer 错误上传
                        getLogAction(context).sendAFCrashLog("" + i, s);
                    }
                });
    }
}
