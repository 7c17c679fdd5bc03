/*
 * Static entry points that a game calls for start-up, login, server checks, payment, sharing,
 * invites, account binding, local notifications, ad consent and app review. Most public methods
 * follow one path: return on a null context, refuse repeats through flags or throttles on the
 * GDApiCallUtil singleton, write debug output, register the caller's listener and current context
 * on the GDController singleton, then open a screen through a launchActivity overload that passes
 * data under the PROXY_INTENT_DATA extra. Static fields carry state between calls. sServerCode is
 * filled by the server check and must be set before the invite-link and invitation-reward calls,
 * which throw otherwise. Calls that read the logged-in user, such as gamedreamerInviteLink,
 * gamedreamerGetBindData and gamedreamerStartGameForEventRecorded, need a completed login.
 */
package com.gd.sdk;

import taskcallback.ReviewRequestCallback;

import sybetra.AdsTipCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.gdlib.invite.GDFacebookInviteFrisContent;
import com.gd.gdlib.invite.GDGetFBFriendsMode;
import com.gd.gdlib.share.GDShareFacebookContent;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.ActionUtil;
import com.gd.platform.activity.GdCheckUserServerActivity;
import com.gd.platform.activity.GdFacebookGetInvitableFriActivity;
import com.gd.platform.activity.GdFacebookGetPicUrlActivity;
import com.gd.platform.activity.GdFacebookInviteFriendsActivity;
import com.gd.platform.activity.GdFacebookShareActivity;
import com.gd.platform.activity.GdMemberCenterActivity;
import com.gd.platform.activity.GdNewBindActivity;
import com.gd.platform.activity.GdNotificationPermissionRequestActivity;
import com.gd.platform.activity.GdPayActivity;
import com.gd.platform.activity.IxbeVelLoginActivity;
import com.gd.platform.activity.GdServerActivity;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDAdsSettingDialog;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.em.EventTarget;
import com.gd.platform.notification.LocalNotificationSdk;
import com.gd.platform.notification.Result;
import com.gd.platform.pay.billingv3.service.PayMainServices;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.pay.billingv3.service.PreRegistrationRewardsService;
import com.gd.platform.pay.billingv3.service.SkuDetailServices;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.util.GDDomains;
import com.gd.platform.util.GDToast;
import com.gd.sdk.activity.GdCheckVersionActivity;
import com.gd.sdk.activity.GdFacebookImageShareActivity;
import com.gd.sdk.activity.GdMediaPlayerActivity;
import com.gd.sdk.ad.AfAd;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.appsflyer.GDAppsFlyer;
import com.gd.sdk.appsflyer.service.GDActiveInviteService;
import com.gd.sdk.dto.GDAdsSettings;
import com.gd.sdk.dto.GDNotificationInfo;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.listener.GDAddLocalNotificationListener;
import com.gd.sdk.listener.GDCancelLocalNotificationListener;
import com.gd.sdk.listener.GDNotificationPermissionRequestListener;
import com.gd.sdk.listener.GamedreamerAdsTipWithCompletionListener;
import com.gd.sdk.listener.GamedreamerBindListener;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerCommentListener;
import com.gd.sdk.listener.GamedreamerFacebookGetInvitableFriListener;
import com.gd.sdk.listener.GamedreamerFacebookInviteFriendsListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerGetAdsSettingListener;
import com.gd.sdk.listener.GamedreamerGetBindDataListener;
import com.gd.sdk.listener.GamedreamerGetPicUrlListener;
import com.gd.sdk.listener.GamedreamerInvitationRewardsListener;
import com.gd.sdk.listener.GamedreamerInviteLinkListener;
import com.gd.sdk.listener.GamedreamerLocalInfoListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerLoginListenerV2;
import com.gd.sdk.listener.GamedreamerMemberBindListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerPayResultAndFinishListener;
import com.gd.sdk.listener.GamedreamerServerListListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.sp.GDCommentOnSharePreferences;
import com.gd.sdk.tapdb.GDTapDB;
import com.gd.sdk.td.TDAnalyticsManager;
import com.gd.sdk.util.GDApiCallUtil;
import com.gd.sdk.util.GDCSUtil;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * gd sdk 调用类
 */
public class IXBEVEL {


  public static final String SESSION_ID_ACTION = "com.gd.session.action";

  private static final String TAG = "IXBEVEL";

  public static String sServerName;

  /**
   * Written by gamedreamerInvitationRewards just before the reward service starts, so the result
   * can reach the caller after that method returns; a later accepted call replaces the stored
   * listener.
   */
  public static GamedreamerInvitationRewardsListener sInvitationRewardsListener;

  /**
   * Set to false by gamedreamerLogin and to true by gamedreamerLoginV2. Both set it before their
   * null-context and repeat checks, so even a rejected login call still changes which login API
   * version is recorded.
   */
  public static boolean sLoginApiV2Flag;

  /**
   * Null until launchCheckUserServerActivity copies the "serverCode" entry from a server-check
   * call, and overwritten by every later check. The invite-link and invitation-reward calls throw
   * NullPointerException while it is null. gamedreamerStartGameForEventRecorded reports it as is
   * and skips pre-registration rewards when it is null.
   */
  public static String sServerCode;

  /**
   * Filled by gamedreamerFacebookShareImage right before GdFacebookImageShareActivity is launched.
   * That launch carries no extras, so the bitmap is handed over only through this field, and each
   * image share replaces the previous one.
   */
  public static Bitmap sFacebookShareBitmap;  //facebook分享Bitmap

  /**
   * Set to true only after every step of gamedreamerADInit has finished, and never reset in this
   * class, so the SDK setup runs at most once per process.
   */
  private static boolean sIsADInit;


  /**
   * Each lifecycle hook forwards its own fixed code with a null parameter map: 1 for onStart, 2
   * for onResume, 3 for onPause, 4 for onStop and 5 for onDestroy. GDController can tell the
   * stages apart only by that code, so the host activity has to call the matching hook from each
   * matching callback.
   */
  public static void onStart(Activity activity) {
    GDController.getInstance().handlerAD(activity, 1, null);
  }

  public static void onResume(Activity activity) {
    GDController.getInstance().handlerAD(activity, 2, null);
  }

  public static void onPause(Activity activity) {
    GDController.getInstance().handlerAD(activity, 3, null);
  }

  public static void onStop(Activity activity) {
    GDController.getInstance().handlerAD(activity, 4, null);
  }

  public static void onDestroy(Activity activity) {
    GDController.getInstance().handlerAD(activity, 5, null);
  }

  public static boolean onBackPressed() {
    // Always returns true and does nothing else.
    return true;
  }

  /**
   * 全域事件
   */
  @Deprecated
  public static void gamedreamerEvent(
      Activity activity, String eventType, Map<String, Object> mapEvent) {
    Log.i(TAG, "gamedreamerEvent() called with: activity = [" + activity + "]");
    // A null activity returns before anything is logged to the debug channel or sent anywhere. A
    // null eventType is not handled: isSpecialEventType calls equals on it and throws
    // NullPointerException.
    if (activity == null) {
      return;
    }

    GDDebug.debug(activity, "gamedreamerEvent,eventType={" + eventType + "}");

    // Names in the fixed list in isSpecialEventType are never forwarded from here. The call is
    // only recorded in the debug preferences as a required-method entry. For example,
    // "create_role" is logged as {event:create_role} and the method returns.
    if (isSpecialEventType(eventType)) {
      GDDebugSharedPreferences debugSP = new GDDebugSharedPreferences(activity);
      debugSP.addRequiredMethod(GDDebugSharedPreferences.GD_EVENT,
          GDDebugSharedPreferences.GD_EVENT_EXPLAIN, "{event:" + eventType + "}");
      return;
    }

    HashMap<String, String> toastMap = new HashMap<>();  //smartfox paramsMap
    toastMap.put("eventType", eventType);
    if (mapEvent != null) {
      toastMap.put("mapEvent", mapEvent.toString());
    }
    GDToast.debugToast(activity, "gamedreamerEvent", toastMap);

    // The name must be one or more characters that are CJK ideographs in the range U+4E00 to
    // U+9FA5, ASCII letters, digits or underscores, and must not consist only of underscores. For
    // example, "level_up" and "关卡1" pass, while "___" and "level-up" are rejected and only logged
    // as errors.
    if (GDUtil.patternMatches("^[\\u4e00-\\u9fa5a-zA-Z0-9_]+$", eventType)
        && !GDUtil.patternMatches("^[_]+$", eventType)) {
      // A name longer than 40 characters only produces a warning. The event is still built and
      // sent.
      if (eventType.length() > 40) {
        Log.w(TAG, "警告，調用gamedreamerEvent接口，eventType值：\n{" + eventType + "}\n過長。");
      }

      Map<String, Object> params = createEventMap(activity, eventType, mapEvent);

      // Sends the event to GDController with code 6 and then to the GDAD ad channels, so the
      // deprecated API always reaches both targets. This matches EventTarget.ALL in
      // gamedreamerEventV2.
      GDController.getInstance().handlerAD(activity, 6, params);
      //广告渠道事件
      GDAD.adGameEvent(activity, eventType, mapEvent);
    } else {
      Log.e(TAG, "錯誤，調用gamedreamerEvent接口，eventType值：\n{" + eventType + "}\n不符合規則要求。");
    }
  }

  /**
   * 全域事件(新)，只发送到平台
   */
  public static void gamedreamerEventV2(
      Activity activity, String eventType, Map<String, Object> mapEvent) {
    // Defaults the target to PLATFORM, so events sent through this overload reach GDController but
    // never GDAD.
    gamedreamerEventV2(activity, eventType, mapEvent, EventTarget.PLATFORM);
  }

  /**
   * 全域事件(新)
   */
  public static void gamedreamerEventV2(
      Activity activity,
      String eventType,
      Map<String, Object> mapEvent,
      EventTarget eventTarget) {
    Log.i(TAG, "gamedreamerEventV2() called with: activity = [" + activity + "]");
    if (activity == null) {
      return;
    }

    GDDebug.debug(activity, "gamedreamerEvent,eventType={" + eventType + "}");

    // Validation, the special-name filter and the debug toast run the same way as in
    // gamedreamerEvent. Only the choice of destinations differs.
    if (isSpecialEventType(eventType)) {
      GDDebugSharedPreferences debugSP = new GDDebugSharedPreferences(activity);
      debugSP.addRequiredMethod(GDDebugSharedPreferences.GD_EVENT,
          GDDebugSharedPreferences.GD_EVENT_EXPLAIN, "{event:" + eventType + "}");
      return;
    }

    HashMap<String, String> toastMap = new HashMap<>();  //smartfox paramsMap
    toastMap.put("eventType", eventType);
    if (mapEvent != null) {
      toastMap.put("mapEvent", mapEvent.toString());
    }
    GDToast.debugToast(activity, "gamedreamerEvent", toastMap);

    if (GDUtil.patternMatches("^[\\u4e00-\\u9fa5a-zA-Z0-9_]+$", eventType)
        && !GDUtil.patternMatches("^[_]+$", eventType)) {
      if (eventType.length() > 40) {
        Log.w(TAG, "警告，調用gamedreamerEvent接口，eventType值：\n{" + eventType + "}\n過長。");
      }

      Map<String, Object> paramsMap = createEventMap(activity, eventType, mapEvent);

      // ALL sends to GDController with code 6 and then to GDAD. PLATFORM sends only to
      // GDController. Any other target sends nothing, although validation and debug output have
      // already run. A null eventTarget throws NullPointerException at this switch.
      switch (eventTarget) {
        case ALL:
          //ADController
          GDController.getInstance().handlerAD(activity, 6, paramsMap);
          //广告渠道事件
          GDAD.adGameEvent(activity, eventType, mapEvent);
          break;
        case PLATFORM:
          GDController.getInstance().handlerAD(activity, 6, paramsMap);
          break;
        default:
          break;
      }
    } else {
      Log.e(TAG, "錯誤，調用gamedreamerEvent接口，eventType值：\n{" + eventType + "}\n不符合規則要求。");
    }
  }

  /**
   * 广告收益
   */
  public static void gamedreamerAdRevenue(
      Activity activity, String adNetwork, double revenue, Map<String, Object> additionalParameters) {
    // Debug output runs before the null check, so a null activity is still logged before the
    // method returns.
    Log.i(TAG, "gamedreamerAdRevenue() called with: activity = [" + activity + "]");
    GDDebug.debug(activity,
        "gamedreamerAdRevenue() called with: activity = [" + activity + "], adNetWork = [" + adNetwork
            + "], revenue = [" + revenue + "], additionalParameters = [" + additionalParameters + "]");
    if (activity == null) {
      return;
    }

    // AfAd receives the caller's map before it is changed. The next line then puts the activity
    // into the same caller-owned map, so additionalParameters must be non-null and mutable, and
    // the caller will see the added "activity" key afterwards.
    AfAd.adRevenue(activity, adNetwork, revenue, additionalParameters);
    additionalParameters.put("activity", activity);
    // Code 19 is the ad-revenue code passed to GDController. The map it receives already contains
    // the activity under "activity".
    GDController.getInstance().handlerAD(activity, 19, additionalParameters);

    Bundle fbParams = new Bundle();
    fbParams.putString("fb_currency", "USD");
    // Logs an "AdImpression" event through the Facebook AppEventsLogger. The revenue is the value
    // to sum and the currency is fixed to USD, whatever the ad network reported.
    AppEventsLogger.newLogger(activity).logEvent("AdImpression", revenue, fbParams);
  }

  /**
   * eventType是否为不做处理的事件
   */
  private static boolean isSpecialEventType(String eventType) {
    // Matching is exact and case-sensitive against fourteen fixed names, so "Start_Game" is not
    // special while "start_game" is. These names are handled by other methods in this class, such
    // as gamedreamerNewRoleName or the share methods, so they are not sent again through the
    // generic event path.
    if (eventType.equals("gd_first_open")
        || eventType.equals("open_sdk_startview")
        || eventType.equals("sdk_startview_finish")
        || eventType.equals("show_sdk_loginview")
        || eventType.equals("sdk_start_login")
        || eventType.equals("af_login")
        || eventType.equals("start_game")
        || eventType.equals("click_login")
        || eventType.equals("create_role")
        || eventType.equals("save_role")
        || eventType.equals("af_purchase")
        || eventType.equals("share")
        || eventType.equals("gd_child_reg_phone")
        || eventType.equals("gd_child_reg_email")) {
      return true;
    }
    return false;
  }

  /**
   * 组装事件参数
   */
  private static Map<String, Object> createEventMap(
      Activity activity, String eventType, Map<String, Object> mapEvent) {
    // A new map is built on every call. The caller's mapEvent is stored by reference under
    // "mapEvent" and left out when it is null, so receivers must tolerate a missing key.
    Map<String, Object> params = new HashMap<>();
    params.put("activity", activity);
    params.put("event", eventType);
    if (mapEvent != null) {
      params.put("mapEvent", mapEvent);
    }
    return params;
  }

  /**
   * 游戏初始化开始
   */
  public static void gamedreamerStart(
      Context context, GamedreamerStartListener gamedreamerStartListener) {
    ActionUtil.logInfoMessage(context, "gamedreamerStart() called with: context = [", "]", TAG);
    if (context == null) {
      return;
    }
    // isStartCall is set to true right below and never cleared in this class, so only the first
    // gamedreamerStart with a non-null context in a process goes on; every later call just logs a
    // warning.
    if (GDApiCallUtil.getInstance().isStartCall) {
      Log.w(TAG, "gamedreamerStart: 重複調用");
      return;
    }
    GDApiCallUtil.getInstance().isStartCall = true;

    //设置域名
    GDDomains.initUrl(context);
    gamedreamerADInit(context);
    // The listener and current context are registered on GDController before either start screen
    // is launched, so they are in place when that screen starts.
    GDController.getInstance().setGamedreamerStartListener(gamedreamerStartListener);
    GDController.getInstance().setCurrentContext(context);

    //是否先播放影片
    boolean playMedia;
    try {
      // Reads the resource string "gd_is_play_media" and plays the intro video only when it parses
      // to exactly 1. A value of "0", a missing resource or any text that is not a number, such as
      // "yes", is caught and leads to the version-check screen.
      playMedia = Integer.parseInt(ResLoader.getString(context, "gd_is_play_media")) == 1;
    } catch (Exception e) {
      e.printStackTrace();
      playMedia = false;
    }
    if (playMedia) {
      // launchActivity casts the context to Activity after starting the screen, so
      // gamedreamerStart needs an Activity and not just any Context.
      launchActivity(context, GdMediaPlayerActivity.class);
    } else {
      launchActivity(context, GdCheckVersionActivity.class);
    }
    // Local notifications are set up after the start screen is launched, on every start call that
    // passes the guard above.
    LocalNotificationSdk.init(context);
  }

  /**
   * This method is public, so it can run before gamedreamerStart. The sIsADInit check makes the
   * later call from gamedreamerStart do nothing.
   */
  public static void gamedreamerADInit(Context context) {
    ActionUtil.logInfoMessage(context, "gamedreamerADInit() called with: context = [", "]", TAG);
    if (context == null) {
      return;
    }
    if (!sIsADInit) {
      GDDebug.debugs(context, "gamedreamerADInit");
      // Setup order: domains, GDAppsFlyer, GDTapDB, Firebase Analytics, Facebook debug logging of
      // app events, and then TDAnalyticsManager if it reports itself available. The flag is set
      // only after the last step, so an exception partway through leaves it false and the next
      // call repeats every step.
      GDDomains.setUrl(context);
      //广告初始化
      GDAppsFlyer.init(context);
      GDTapDB.init(context);
      GDFirebaseAnalytics.getInstance().init(context);
      //facebook logEvent
      FacebookSdk.setIsDebugEnabled(true);
      FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
      if (TDAnalyticsManager.getInstance().isAvailable()) {
        // The app id and server URL come from the resource strings "gd_td_app_id" and
        // "gd_td_server_url". Logging is turned on right after initialisation.
        TDAnalyticsManager.getInstance().initialize(
            context,
            ResLoader.getString(context, "gd_td_app_id"),
            ResLoader.getString(context, "gd_td_server_url"));
        TDAnalyticsManager.getInstance().enableLog(true);
      }
      sIsADInit = true;
    }
  }

  /**
   * 各渠道获取机器码
   */
  public static String gamedreamerGetMachineID(Context context) {
    // Delegates to GDAppInfo. gamedreamerInviteLink uses the same call for the machine id it
    // sends.
    return GDAppInfo.getInstance().getMachineID(context);
  }

  /**
   * 角色储值订单检查
   */
  public static void gamedreamerCheckPurchase(Context context) {
    ActionUtil.logInfoMessage(context, "gamedreamerCheckPurchase() called with: context = [", "]",
        TAG);
    if (context == null) {
      return;
    }

    GDDebug.debugs(context, "gamedreamerCheckPurchase");
    GDToast.debugToast(context, "gamedreamerCheckPurchase");
    // Delegates the order check to PayMissManager's query. No listener is taken, so any result is
    // handled inside that manager and not reported to the caller here.
    PayMissManager.getInstance(context).query();
  }

  /**
   * pid列表
   */
  public static void gamedreamerPay(
      Context context,
      HashMap<String, String> paramsMap,
      GamedreamerPayListener paramsListener) {
    ActionUtil.logInfoMessage(context, "gamedreamerPay() called with: context = [", "]", TAG);
    if (context == null) {
      return;
    }
    // checkPayReplyCall reports a repeat within a short window. A second tap in that window is
    // dropped silently, and the caller's listener is not called for it.
    if (GDApiCallUtil.getInstance().checkPayReplyCall()) {
      Log.w(TAG, "gamedreamerPay: 短時間重複調用");
      return;
    }

    GDDebug
        .debugs(context, "gamedreamerPay", new Object[] {"paramsMap", paramsMap});
    GDToast.debugToast(context, "gamedreamerPay", paramsMap);

    //触发进入支付事件
    GDAD.adEnterPayment(context);

    //activity实现listener回调——支付完成
    GDController.getInstance().setGamedreamerPayListener(paramsListener);
    GDController.getInstance().setCurrentContext(context);
    //跳转activity
    launchActivity(context, GdPayActivity.class, paramsMap);
  }

  /**
   * pid列表 (新)
   */
  public static void gamedreamerSinglePay(
      Context context,
      HashMap<String, String> paramsMap,
      GamedreamerPayResultAndFinishListener paramsListener) {
    ActionUtil.logInfoMessage(context,
        "gamedreamerSinglePay() GamedreamerPayResultAndFinishListener called with: context = [",
        "]", TAG);
    if (context == null) {
      return;
    }
    // Both gamedreamerSinglePay overloads share checkSinglePayReplyCall. A call to one overload
    // also throttles the other, but neither shares a throttle with gamedreamerPay.
    if (GDApiCallUtil.getInstance().checkSinglePayReplyCall()) {
      Log.w(TAG, "gamedreamerSinglePay: 短時間重複調用");
      return;
    }

    GDDebug.debugs(context, "gamedreamerSinglePay",
        new Object[] {"paramsMap", paramsMap});
    GDToast.debugToast(context, "gamedreamerSinglePay", paramsMap);

    //activity实现listener回调——支付完成
    GDController.getInstance().setPayResultAndFinishListener(paramsListener);
    GDController.getInstance().setCurrentContext(context);
    //跳转activity
    launchActivity(context, PayMainServices.class, paramsMap);
  }

  /**
   * pid列表 (新)
   */
  public static void gamedreamerSinglePay(
      Context context,
      HashMap<String, String> paramsMap,
      GamedreamerPayListener gamedreamerPayListener) {
    ActionUtil.logInfoMessage(context, "gamedreamerSinglePay() called with: context = [",
        "]", TAG);
    if (context == null) {
      return;
    }

    if (GDApiCallUtil.getInstance().checkSinglePayReplyCall()) {
      Log.w(TAG, "gamedreamerSinglePay: 短時間重複調用");
      return;
    }

    GDDebug.debugs(context, "gamedreamerSinglePay",
        new Object[] {"paramsMap", paramsMap});
    GDToast.debugToast(context, "gamedreamerSinglePay", paramsMap);

    //activity实现listener回调——支付完成
    GDController.getInstance().setGamedreamerPayListener(gamedreamerPayListener);
    GDController.getInstance().setCurrentContext(context);
    //跳转activity
    launchActivity(context, PayMainServices.class, paramsMap);
  }

  /**
   * local_info pid列表
   */
  public static void gamedreamerLocalInfo(
      Context context, GamedreamerLocalInfoListener gamedreamerLocalInfoListener) {
    ActionUtil.logInfoMessage(context, "gamedreamerLocalInfo() called with: activity = [", "]", TAG);
    if (context == null) {
      return;
    }

    GDDebug.debug(context, "gamedreamerLocalInfo");
    GDToast.debugToast(context, "gamedreamerLocalInfo");

    //activity实现listener回调——返回本地价格
    GDController.getInstance().setGamedreamerLocalInfoListener(gamedreamerLocalInfoListener);
    GDController.getInstance().setCurrentContext(context);

    //获取本地价格
    SkuDetailServices.startAction(context);
  }

  /**
   * 分享
   */
  public static void gamedreamerFacebookShare(
      final Context context,
      final GDShareFacebookContent content,
      final GamedreamerFacebookShareListener gamedreamerFacebookShareListener) {
    ActionUtil.logInfoMessage(context, "gamedreamerFacebookShare() called with: context = [", "]",
        TAG);
    if (context == null) {
      return;
    }

    final GDApiCallUtil instance = GDApiCallUtil.getInstance();

    // Repeats within a short window are dropped. Unlike most methods here, no debug toast is shown
    // for an accepted call, only GDDebug output.
    if (instance.checkFacebookShareUrlReplyCall()) {
      Log.w(TAG, "gamedreamerFacebookShare: 短時間重複調用");
      return;
    }

    GDDebug
        .debugs(context, "gamedreamerFacebookShare",
            new Object[] {"GDShareFacebookContent", content});

    //activity实现listener回调——分享成功
    GDController.getInstance().setGamedreamerFacebookShareListener(gamedreamerFacebookShareListener);
    GDController.getInstance().setCurrentContext(context);
    // The content object is turned into a JSON string by GDUtil.toExtraJson, which selects the
    // String overload of launchActivity under the same PROXY_INTENT_DATA key.
    launchActivity(context, GdFacebookShareActivity.class, GDUtil.toExtraJson(content));
  }

  /**
   * 选取好友
   */
  public static void gamedreamerFacebookInviteWithFriends(
      final Context context,
      final GDFacebookInviteFrisContent friListContent,
      GamedreamerFacebookInviteFriendsListener gamedreamerFacebookInviteFriendsListener) {
    ActionUtil.logInfoMessage(context, "gamedreamerFacebookInviteWithFriends() called with: "
        + "context = [", "]", TAG);
    if (context == null) {
      return;
    }

    GDDebug
        .debugs(context, "gamedreamerFacebookInviteWithFriends",
            new Object[] {"GDFacebookInviteFrisContent", friListContent});
    GDToast.debugToast(context, "gamedreamerFacebookInviteWithFriends");

    //activity实现listener回调——返回邀请结果
    GDController.getInstance().setGamedreamerFacebookInviteFriendsListener(gamedreamerFacebookInviteFriendsListener);
    GDController.getInstance().setCurrentContext(context);
    launchActivity(context, GdFacebookInviteFriendsActivity.class, GDUtil.toExtraJson(friListContent));
  }

  /**
   * 可邀请好友清单
   */
  public static void gamedreamerFacebookInvitableFriendList(
      Context context, GamedreamerFacebookGetInvitableFriListener
      gamedreamerFacebookGetInvitableFriListener) {
    ActionUtil.logInfoMessage(context, "gamedreamerFacebookInvitableFriendList() called with: "
        + "context = [", "]", TAG);
    if (context == null) {
      return;
    }

    //activity实现listener回调——返回可邀请好友清单
    GDController.getInstance().setGamedreamerFacebookGetInvitableFriListener(gamedreamerFacebookGetInvitableFriListener);
    GDController.getInstance().setCurrentContext(context);
    // Opens the friend screen with no extras. facebookGetFriList opens the same screen with a mode
    // string, so the screen can tell the two calls apart by whether PROXY_INTENT_DATA is present.
    launchActivity(context, GdFacebookGetInvitableFriActivity.class);
  }

  /**
   * 选取好友
   */
  public static void facebookGetFriList(
      Context context,
      GDGetFBFriendsMode mode,
      GamedreamerFacebookGetInvitableFriListener
          gamedreamerFacebookGetInvitableFriListener) {
    ActionUtil.logInfoMessage(context, "facebookGetFriList() called with: context = [", "]", TAG);
    if (context == null) {
      return;
    }

    GDDebug.debugs(context, "gamedreamerFBGetFriList",
        new Object[] {"GetFBFriendsMode", mode});
    GDController.getInstance().setCurrentContext(context);
    //activity实现listener回调——返回可邀请好友清单
    GDController.getInstance().setGamedreamerFacebookGetInvitableFriListener(gamedreamerFacebookGetInvitableFriListener);
    GDController.getInstance().setCurrentContext(context);
    // The mode is serialised with GDUtil.toExtraJsonWithEnumToString, so the enum travels as its
    // name inside a JSON string under PROXY_INTENT_DATA.
    launchActivity(context, GdFacebookGetInvitableFriActivity.class,
        GDUtil.toExtraJsonWithEnumToString(mode));
  }

  /**
   * 获取头像网址
   */
  public static void gamedreamerGetPicUrl(Context context, GamedreamerGetPicUrlListener listener) {
    ActionUtil.logInfoMessage(context, "gamedreamerGetPicUrl() called with: context = [",
        "]", TAG);
    if (context == null) {
      return;
    }
    GDDebug.debugs(context, "gamedreamerGetPicUrl");
    GDToast.debugToast(context, "gamedreamerGetPicUrl");
    //activity实现listener回调——返回头像网址
    GDController.getInstance().setGamedreamerGetPicUrlListener(listener);
    GDController.getInstance().setCurrentContext(context);
    launchActivity(context, GdFacebookGetPicUrlActivity.class);
  }

  /**
   * 邀请奖励
   */
  public static void gamedreamerInvitationRewards(
      Context context, GamedreamerInvitationRewardsListener listener) {
    ActionUtil.logInfoMessage(context, "gamedreamerInvitationRewards() called with: context = [",
        "]", TAG);
    if (context == null) {
      return;
    }

    // The server code must come from an earlier gamedreamerCheckServer call. This check runs
    // before the repeat flag is set, so failing it does not block a later valid call.
    if (sServerCode == null) {
      throw new NullPointerException("請確認是否調用了GDSDK.gamedreamerCheckServer接口！");
    }

    if (GDApiCallUtil.getInstance().isInvitationRewardsCall) {
      Log.w(TAG, "gamedreamerInvitationRewards: 重複調用");
      return;
    }
    // isInvitationRewardsCall is not cleared in this class. Until code elsewhere clears it, every
    // later call returns at the check above without calling its listener.
    GDApiCallUtil.getInstance().isInvitationRewardsCall = true;

    sInvitationRewardsListener = listener;
    // The listener is stored in the static field before the service starts, so the service can
    // reach it once the reward request ends.
    GDActiveInviteService.startActionReward(context, sServerCode);
  }

  /**
   * 邀请连结
   *
   * @param eventKey     活动类别
   * @param eventValue   额外支持字段
   * @param channel      渠道
   * @param listener     返回邀请连结的回调函数
   */
  public static void gamedreamerInviteLink(
      final Context context,
      @NonNull String eventKey,
      @Nullable String eventValue,
      @NonNull String channel,
      final GamedreamerInviteLinkListener
          listener) {
    ActionUtil.logInfoMessage(context, "gamedreamerInviteLink() called with: context = [",
        "]", TAG);
    if (context == null) {
      return;
    }

    // Checked before the repeat flag is set, so a call made before the server check throws but
    // does not leave the flag blocking later calls.
    if (sServerCode == null) {
      throw new NullPointerException("請確認是否調用了GDSDK.gamedreamerCheckServer接口！");
    }

    GDApiCallUtil instance = GDApiCallUtil.getInstance();
    if (instance.isInviteLinkCall) {
      Log.w(TAG, "gamedreamerInviteLink: 重複調用");
      return;
    }
    // From here on, every early exit clears isInviteLinkCall before throwing, and the async result
    // clears it too. A corrected retry is therefore not blocked by an earlier failed one.
    instance.isInviteLinkCall = true;

    HashMap<String, String> paramsMap = new HashMap<>();  //smartfox paramsMap
    // The debug map records the key as the caller passed it. The replacement below changes only
    // the copy sent to buildInviteLink. For example, "a&b" is logged as "a&b" but sent as "a%26b".
    paramsMap.put("event key", eventKey);

    // 避免使用&影响Uri解析
    if (eventKey.contains("&")) {
      // Only "&" is escaped, because it would split the link's query parameters. Other reserved
      // characters pass through unchanged.
      eventKey = eventKey.replace("&", "%26");
    }

    // A null eventValue appears as "" only in the debug map. buildInviteLink still receives null.
    paramsMap.put("event value", eventValue != null ? eventValue : "");
    paramsMap.put("channel", channel);

    GDDebug.debugs(context, "gamedreamerInviteLink", new Object[] {"paramsMap", paramsMap});
    GDToast.debugToast(context, "gamedreamerInviteLink", paramsMap);

    // The emptiness check runs on the escaped key, so a key of "&" becomes "%26" and is accepted,
    // while "" is rejected.
    if (eventKey.isEmpty()) {
      instance.isInviteLinkCall = false;

      throw new NullPointerException("inviteEventKey不能為空！");
    }
    if (channel.isEmpty()) {
      instance.isInviteLinkCall = false;

      throw new NullPointerException("inviteChannel不能為空！");
    }

    //获取登录信息
    GDInfoUser userInfo = GDLib.getInstance().getUserInfo(context);
    // Requires a completed login. Without user info the flag is cleared and an exception is
    // thrown, and the listener is not called.
    if (userInfo == null) {
      instance.isInviteLinkCall = false;

      throw new NullPointerException("user info null，please call this after user login.");
    }
    String userId = userInfo.getUserid();

    //查询new_role时存下来的角色信息
    GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(context, userId);
    String roleId = roleIdInfo.getRoleId();
    String roleName = roleIdInfo.getRoleName();
    String machine_uuid = GDAppInfo.getInstance().getMachineID(context);

    GDAppsFlyer.buildInviteLink(
        context,
        userId,
        sServerCode,
        roleId,
        roleName,
        eventKey,
        eventValue,
        channel,
        machine_uuid,
        new GDAppsFlyer.BuildInviteLinkListener() {
          @Override
          public void onResult(boolean isSuccess, String url, String msg) {
            GDApiCallUtil instance = GDApiCallUtil.getInstance();
            // The flag is cleared before the listener runs, so the listener can request another
            // link right away. The listener must be non-null because it is called on both success
            // and failure.
            instance.isInviteLinkCall = false;

            Log.d(
                TAG,
                "gamedreamerInviteLink, onResult() called with: isSuccess = ["
                    + isSuccess
                    + "], message = ["
                    + msg
                    + "]");
            if (isSuccess) {
              GDDebug.debug(context, "生成AF邀請鏈接成功：{" + url + "}");
            } else {
              GDDebug.debug(context, "生成AF邀請鏈接失敗：{" + msg + "}");
            }
            listener.onResult(isSuccess, url, msg);
          }
        });
  }

  /**
   * 设置ads顯示选项
   * <p>
   * isChild:是否為兒童<p/>
   * <p>
   * isShare:是否同意Facebook分享廣告
   */
  public static void gamedreamerAdsTipWithCompletion(
      Context context, GamedreamerAdsTipWithCompletionListener listener) {
    ActionUtil.logInfoMessage(context, "gamedreamerAdsTipWithCompletion() called with: "
        + "activity = [", "]", TAG);
    if (context == null) {
      return;
    }

    // A "gd_ads_tips" value of "0" turns the consent prompt off. The listener fires at once and
    // nothing is read or saved.
    String tips = ResLoader.getString(context, "gd_ads_tips");
    if (tips.equals("0")) {
      GDToast.debugToast(context, "gd_ads_tips = 0");
      listener.onCallBack();
    } else {
      //ads function
      GDGetAdsSettingSP getAdsSettingSP = new GDGetAdsSettingSP(context);
      // There are three ways the listener fires right away: tips are turned off, the stored
      // show-tip flag is false, or the stored settings say the prompt was already shown. Only when
      // none of these holds is the dialog created.
      boolean isShowTip = getAdsSettingSP.getIsShowTip();
      if (!isShowTip) {
        GDToast.debugToast(context, "get is show tip return false");
        listener.onCallBack();
      } else if (new GDGetAdsSettingSP(context).getSettings().isShow) {
        GDToast.debugToast(context, "ads was showed.");
        listener.onCallBack();
      } else {
        //show ads dialog
        new GDAdsSettingDialog(context, new AdsTipCallback(13, context, listener)).show();
      }
    }
  }

  public static void saveAdsSettingsAndCallBack(
      Context context,
      GamedreamerAdsTipWithCompletionListener lis,
      boolean isChild,
      boolean isShareFacebook) {
    GDToast.debugToast(context, "" + isChild + "," + isShareFacebook);
    GDGetAdsSettingSP getAdsSettingSP = new GDGetAdsSettingSP(context);
    // The child and Facebook-sharing answers are saved together with a fixed true third value. The
    // listener runs only after the save, so it can read the new settings straight away.
    getAdsSettingSP.saveAdsSettings(new GDAdsSettings(isChild, isShareFacebook, true));
    lis.onCallBack();
  }

  /**
   * 获取ads顯示选项
   * <p>
   * isChild:是否為兒童<p/>
   * <p>
   * isShare:是否同意Facebook分享廣告
   */
  public static void gamedreamerGetAdsSetting(
      Context context, GamedreamerGetAdsSettingListener listener) {
    ActionUtil.logInfoMessage(context, "gamedreamerGetAdsSetting() called with: "
        + "activity = [", "]", TAG);
    if (context == null) {
      return;
    }

    String tips = ResLoader.getString(context, "gd_ads_tips");
    boolean isChild;
    boolean isShare;
    // With tips turned off the result is fixed to not a child and sharing allowed, without reading
    // storage. Otherwise the stored settings are returned. In both cases the listener is called
    // synchronously on the caller's thread.
    if (tips.equals("0")) {
      isChild = false;
      isShare = true;
    } else {
      GDGetAdsSettingSP getAdsSettingSP = new GDGetAdsSettingSP(context);
      GDAdsSettings settings = getAdsSettingSP.getSettings();
      isChild = settings.isChild;
      isShare = settings.isShare;
    }

    listener.onResult(isChild, isShare);
  }

  /**
   * 注销登入
   */
  public static void gamedreamerLogout(Context context) {
    ActionUtil.logInfoMessage(context, "gamedreamerLogout() called with: context = [", "]", TAG);
    if (context == null) {
      return;
    }

    GDDebug.debug(context, "gamedreamerLogout");
    GDToast.debugToast(context, "gamedreamerLogout");
    // The current context is updated before GDController.Logout runs, so the logout works with the
    // caller's context and not with one stored by an earlier call.
    GDController.getInstance().setCurrentContext(context);
    GDController.getInstance().Logout(context);
  }

  /**
   * code, msg
   */
  public static void gamedreamerCheckServer(
      Context context,
      HashMap<String, String> paramsMap,
      GamedreamerCheckServerListener gamedreamerCheckServerListener) {
    ActionUtil.logInfoMessage(context, "gamedreamerCheckServer() called with: context = [",
        "]", TAG);
    if (context == null) {
      return;
    }

    // This overload uses the short-window throttle. The game-controlled overload checks the
    // isCheckServerCall flag instead, and both set that flag in launchCheckUserServerActivity.
    if (GDApiCallUtil.getInstance().checkCheckServerReplyCall()) {
      Log.w(TAG, "gamedreamerCheckServer: 重複調用");
      return;
    }

    //set listener
    GDController.getInstance().setGamedreamerCheckServerListener(gamedreamerCheckServerListener);

    GDDebug.debugs(context, "gamedreamerCheckServer", new Object[] {"paramsMap", paramsMap});
    GDToast.debugToast(context, "gamedreamerCheckServer", paramsMap);
    launchCheckUserServerActivity(context, paramsMap);
  }

  /**
   * @param gamedreamerLoginListener 伺服器端回傳結果
   */
  @Deprecated
  public static void gamedreamerLogin(
      Context context, GamedreamerLoginListener gamedreamerLoginListener) {
    ActionUtil.logInfoMessage(context, "gamedreamerLogin() called with: context = [", "]", TAG);
    // Recorded before the null check, so even a call that returns early marks the V1 login API as
    // the active one.
    sLoginApiV2Flag = false;

    if (context == null) {
      return;
    }

    // isLoginCall is shared by both login versions and is not cleared in this class. A V1 login in
    // progress therefore also blocks gamedreamerLoginV2, and the other way round.
    if (GDApiCallUtil.getInstance().isLoginCall) {
      Log.w(TAG, "gamedreamerLogin: 重複調用");
      return;
    }
    GDApiCallUtil.getInstance().isLoginCall = true;

    //activity实现listener回调——登入完成
    GDController.getInstance().setGamedreamerLoginListener(gamedreamerLoginListener);
    GDController.getInstance().setCurrentContext(context);
    // Both login versions open the same screen with no extras. The screen can tell them apart only
    // by sLoginApiV2Flag and by which listener type was registered.
    launchActivity(context, IxbeVelLoginActivity.class);
  }

  /**
   * @param context
   * @param gamedreamerLoginListenerV2 伺服器端回傳結果
   */
  public static void gamedreamerLoginV2(
      Context context,
      GamedreamerLoginListenerV2 gamedreamerLoginListenerV2) {
    ActionUtil.logInfoMessage(context, "gamedreamerLogin() called with: context = [", "]", TAG);
    // Set before any check, so the V2 flag is recorded even if the call is then rejected.
    sLoginApiV2Flag = true;

    if (context == null) {
      return;
    }

    if (GDApiCallUtil.getInstance().isLoginCall) {
      Log.w(TAG, "gamedreamerLogin: 重複調用");
      return;
    }
    GDApiCallUtil.getInstance().isLoginCall = true;

    //activity实现listener回调——登入完成
    GDController.getInstance().setGamedreamerLoginListenerV2(gamedreamerLoginListenerV2);
    GDController.getInstance().setCurrentContext(context);
    launchActivity(context, IxbeVelLoginActivity.class);
  }

  /**
   * 保存角色資訊
   */
  public static void gamedreamerSaveRoleName(
      Activity activity,
      String roleId,
      String roleName,
      String roleLevel) {
    Log.i(TAG, "gamedreamerSaveRoleName() called with: activity = [" + activity + "]");
    if (activity == null) {
      return;
    }

    GDDebug.debugs(activity, "gamedreamerSaveRoleName",
        new Object[] {"roleId", roleId},
        new Object[] {"roleName", roleName},
        new Object[] {"roleLevel", roleLevel});
    HashMap<String, String> paramsMap = new HashMap<>();  //smartfox paramsMap
    paramsMap.put("roleId", roleId);
    paramsMap.put("roleName", roleName);
    paramsMap.put("roleLevel", roleLevel);
    GDToast.debugToast(activity, "gamedreamerSaveRoleName", paramsMap);

    //保存角色
    GDController.getInstance().gamedreamerSaveRoleInfo(
        activity, roleId,
        roleName,
        roleLevel, 8);

    //上报保存角色事件
    GDAD.adSaveRole(activity, roleId, roleName, roleLevel);
  }

  /**
   * 新角色註冊
   */
  public static void gamedreamerNewRoleName(
      Activity activity,
      String roleId,
      String roleName) {
    Log.i(TAG, "gamedreamerNewRoleName() called with: activity = [" + activity + "]");
    if (activity == null) {
      return;
    }

    GDDebug.debugs(activity, "gamedreamerNewRoleName",
        new Object[] {"roleId", roleId},
        new Object[] {"roleName", roleName});
    HashMap<String, String> paramsMap = new HashMap<>();  //smartfox paramsMap
    paramsMap.put("roleId", roleId);
    paramsMap.put("roleName", roleName);
    GDToast.debugToast(activity, "gamedreamerNewRoleName", paramsMap);

    // A new role is also recorded in the debug preferences as a required-method call, with its id
    // and name.
    GDDebugSharedPreferences debugSP = new GDDebugSharedPreferences(activity);
    debugSP.addRequiredMethod(
        GDDebugSharedPreferences.GD_NEW_ROLE, GDDebugSharedPreferences.GD_NEW_ROLE_EXPLAIN,
        "{roleId:" + roleId + ", roleName:" + roleName + "}");

    //保存新角色
    GDController.getInstance().gamedreamerSaveRoleInfo(
        activity, roleId, roleName, "1", 7);


    //上报创建角色事件
    GDAD.adCreateRole(activity, roleId, roleName);
  }

  /**
   * 取得會員資料中心網址
   */
  public static void gamedreamerMemberCenter(
      Context context, GamedreamerMemberBindListener gamedreamerMemberBindListener) {
    ActionUtil.logInfoMessage(context, "gamedreamerMemberCenter() GamedreamerMemberBindListener "
        + "called with: context = [", "]", TAG);
    if (context == null) {
      return;
    }

    // Both member-center overloads share one throttle. They differ only in which listener type is
    // registered before the same screen opens.
    if (GDApiCallUtil.getInstance().checkMemberCenterReplyCall()) {
      Log.w(TAG, "gamedreamerMemberCenter: 短時間重複調用");
      return;
    }

    GDDebug.debugs(context, "gamedreamerMemberCenter");
    GDToast.debugToast(context, "gamedreamerMemberCenter");
    //activity实现listener回调
    GDController.getInstance().setGamedreamerMemberBindListener(gamedreamerMemberBindListener);
    GDController.getInstance().setCurrentContext(context);
    launchActivity(context, GdMemberCenterActivity.class);
  }

  /**
   * 取得會員資料中心網址
   */
  public static void gamedreamerMemberCenter(
      Context context, GamedreamerMemberListener gamedreamerBindListener) {
    ActionUtil.logInfoMessage(context, "gamedreamerMemberCenter() called with: "
        + "context = [", "]", TAG);
    if (context == null) {
      return;
    }

    if (GDApiCallUtil.getInstance().checkMemberCenterReplyCall()) {
      Log.w(TAG, "gamedreamerMemberCenter: 短時間重複調用");
      return;
    }

    GDDebug.debugs(context, "gamedreamerMemberCenter");
    GDToast.debugToast(context, "gamedreamerMemberCenter");
    //activity实现listener回调
    GDController.getInstance().setGamedreamerMemberListener(gamedreamerBindListener);
    GDController.getInstance().setCurrentContext(context);
    launchActivity(context, GdMemberCenterActivity.class);
  }

  /**
   * 賬號綁定
   * bindAccountType  fb  line  google
   */
  public static void gamedreamerBind(
      Context context,
      String[] bindAccountType,
      GamedreamerBindListener gamedreamerBindListener) {
    ActionUtil.logInfoMessage(context, "gamedreamerBind() called with: context = [", "]", TAG);
    if (context == null) {
      return;
    }

    if (GDApiCallUtil.getInstance().isBindCall) {
      Log.w(TAG, "gamedreamerBind:  重複調用");
      return;
    }
    // The flag is set before the request is checked. The failure branch below clears it, but after
    // a launch it stays set until code elsewhere clears it.
    GDApiCallUtil.getInstance().isBindCall = true;

    GDDebug
        .debug(context, "gamedreamerBind:" + Arrays.toString(bindAccountType));

    //activity实现listener回调
    GDController.getInstance().setGamedreamerBindListener(gamedreamerBindListener);
    GDController.getInstance().setCurrentContext(context);

    //检查配置文件设置跟传进来的内容
    boolean isBindLegal = isErrorBind(context, bindAccountType);

    if (isBindLegal) {
      // The requested types are passed on as a String array under PROXY_INTENT_DATA through the
      // array overload of launchActivity.
      launchActivity(context, GdNewBindActivity.class, bindAccountType);
    } else {
      GDApiCallUtil.getInstance().isBindCall = false;

      // An empty array is shown as "null" after the failure text. Otherwise the array is formatted
      // by Arrays.toString; for example ["fb","line"] becomes "[fb, line]".
      if (bindAccountType.length == 0) {
        GDToast.showToast(context, ResLoader.getString(context, "gd_bind_center_fail") + "null");
        GDDebug.debug(context, "不支持的绑定方式：null");
      } else {
        GDToast.showToast(
            context,
            ResLoader.getString(context, "gd_bind_center_fail")
                + Arrays.toString(bindAccountType));
        GDDebug.debug(context, "不支持的绑定方式：" + Arrays.toString(bindAccountType));
      }
    }
  }

  /**
   * 檢查傳進來的內容是否有在配置的 loginType 裡
   * loginType : qrcode,tourist,account,fb,google,line
   */
  private static boolean isErrorBind(Context context, String[] bindTemp) {
    // The configured login types are a comma-separated string that is split without trimming. For
    // example, "account, fb" yields " fb", which does not match "fb".
    String loginType = GDLib.getInstance().getConfigSP(context).getLoginType();

    ArrayList<String> loginTypeArr =
        new ArrayList<String>(Arrays.asList(loginType.split(",")));

    boolean containLine =
        Arrays.asList(bindTemp).contains("line")
            && loginTypeArr.contains("line");
    boolean containFB =
        Arrays.asList(bindTemp).contains("fb")
            && loginTypeArr.contains("fb");
    boolean containGoogle =
        Arrays.asList(bindTemp).contains("google")
            && loginTypeArr.contains("google");
    
    boolean containTwitter =
        Arrays.asList(bindTemp).contains("twitter")
            && loginTypeArr.contains("twitter");
    boolean containApple =
        Arrays.asList(bindTemp).contains("apple")
            && loginTypeArr.contains("apple");
    boolean containWhatsApp =
        Arrays.asList(bindTemp).contains("whatsapp")
            && loginTypeArr.contains("whatsapp");
    // Phone and email have no entry of their own in the config. Both are allowed when the config
    // contains "account".
    boolean containPhone =
        Arrays.asList(bindTemp).contains("phone")
            && loginTypeArr.contains("account");
    boolean containEmail =
        Arrays.asList(bindTemp).contains("email")
            && loginTypeArr.contains("account");

    // An empty request is always rejected. "all" is accepted whatever the config says. Otherwise
    // one supported type is enough. For example, with config "account,fb" the request
    // ["phone","xyz"] is accepted because phone matches, and ["line"] is rejected.
    if (bindTemp.length > 0) {
      boolean containAll =
          Arrays.asList(bindTemp).contains("all");
      if (containAll) {
        return true;
      } else {
        return containPhone
            || containEmail
            || containLine
            || containFB
            || containApple
            || containGoogle
            || containWhatsApp
            || containTwitter;
      }
    }
    return false;
  }

  /**
   * 开始游戏事件记录
   */
  public static void gamedreamerStartGameForEventRecorded(
      Activity activity) {
    Log.i(TAG, "gamedreamerStartGameForEventRecorded() called with: activity = [" + activity + "]");
    if (activity == null) {
      return;
    }

    // Repeats within a short window are dropped before any user or role lookup happens.
    if (GDApiCallUtil.getInstance().checkStartGameForEventRecordedCall()) {
      Log.w(TAG, "gamedreamerStartGameForEventRecorded: 短時間重複調用");
      return;
    }

    GDDebug.debug(activity, "gamedreamerStartGameForEventRecorded");

    Map<String, Object> paramsMap = new HashMap<>();

    //查询new_role时存下来的角色信息
    String userId = GDLib.getInstance().getUserInfo(activity).getUserid();
    GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(activity, userId);
    String roleId = roleIdInfo.getRoleId();
    String roleName = roleIdInfo.getRoleName();
    GDDebug.debug(
        activity, "Params: roleId=" + roleId + " roleName=" + roleName + " serverCode=" + sServerCode);

    // The keys here are lowercase ("roleid", "rolename", "servercode", "userid"), unlike the
    // camelCase keys used by the role-saving methods. Receivers of code 9 read these exact names.
    paramsMap.put("activity", activity);
    paramsMap.put("roleid", roleId);
    paramsMap.put("rolename", roleName);
    paramsMap.put("servercode", sServerCode);
    paramsMap.put("userid", userId);

    GDController.getInstance().handlerAD(
        activity, 9, paramsMap);

    //上报开始游戏事件
    GDAD.adStartGame(activity, roleId, roleName, sServerCode, userId);

    //预注册奖励
    if (sServerCode != null && roleId != null) {
      PreRegistrationRewardsService.startAction(activity, userId, sServerCode, roleId);
    }
  }

  /**
   * server name
   * first launch open server list
   */
  public static void gamedreamerServerList(
      Context context, GamedreamerServerListListener paramsListener) {
    ActionUtil.logInfoMessage(context, "gamedreamerServerList() called with: context = [", "]",
        TAG);
    if (context == null) {
      return;
    }

    if (GDApiCallUtil.getInstance().isServerListCall) {
      Log.w(TAG, "gamedreamerServerList: 重複調用");
      return;
    }
    // isServerListCall is not cleared in this class, so every later call returns early until code
    // elsewhere resets the flag.
    GDApiCallUtil.getInstance().isServerListCall = true;

    GDDebug.debugs(context, "gamedreamerServerList");
    GDToast.debugToast(context, "gamedreamerServerList");

    GDController.getInstance().setGamedreamerServerListListener(paramsListener);
    GDController.getInstance().setCurrentContext(context);
    launchActivity(context, GdServerActivity.class);
  }

  /**
   * 分享到whatsapp
   */
  public static void gamedreamerWhatsAppShare(Context context, String msg) {
    ActionUtil.logInfoMessage(context, "gamedreamerWhatsAppShare() called with: context = [",
        "]", TAG);
    if (context == null) {
      return;
    }

    if (GDApiCallUtil.getInstance().checkWhatsAppReplyCall()) {
      Log.w(TAG, "gamedreamerWhatsAppShare: 短時間重複調用");
      return;
    }

    // Sends plain text with the intent limited to the WhatsApp package. If WhatsApp is not
    // installed, ActivityNotFoundException is caught and a localised toast is shown. There is no
    // cast to Activity here.
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.setPackage("com.whatsapp");
    intent.putExtra(Intent.EXTRA_TEXT, msg);
    try {
      context.startActivity(intent);
    } catch (android.content.ActivityNotFoundException ex) {
      GDToast.showToast(context, ResLoader.getString(context, "gd_not_found_whats_app"));
    }
  }

  /**
   * 分享到Line
   */
  public static void gamedreamerLineShare(Activity activity, String msg) {
    Log.i(TAG, "gamedreamerLineShare() called with: activity = [" + activity + "]");
    if (activity == null) {
      return;
    }

    if (GDApiCallUtil.getInstance().checkLineShareReplyCall()) {
      Log.w(TAG, "gamedreamerLineShare: 短時間重複調用");
      return;
    }

    GDDebug.debug(activity, "gamedreamerLineShare");
    HashMap<String, String> paramsMap = new HashMap<>();  //smartfox paramsMap
    paramsMap.put("message", msg);
    GDToast.debugToast(activity, "gamedreamerLineShare", paramsMap);

    String encodeMSG = "";
    try {
      // URLEncoder uses form encoding, so spaces become "+"; for example "hi there" becomes
      // "hi+there". If encoding throws, the text stays empty and the link opens with no message.
      encodeMSG = URLEncoder.encode(msg, "UTF-8");
      Log.e(TAG, "line encodeMSG:" + encodeMSG);
    } catch (UnsupportedEncodingException e1) {
      Log.e(TAG, "line share", e1);
    }

    String line_uri = "https://line.me/R/msg/text/?" + encodeMSG;
    Uri uri = Uri.parse(line_uri);
    Log.e(TAG, "line Url:" + uri);
    Intent it = new Intent(Intent.ACTION_VIEW, uri);
    // Opens the Line text-share link with ACTION_VIEW. The system picks the handler, which can be
    // the Line app or a browser.
    activity.startActivity(it);
  }

  /**
   * 由遊戲控制的伺服器檢查
   */
  public static void gamedreamerCheckServer(
      Context context,
      HashMap<String, String> paramsMap,
      GamedreamerCheckServerControlByGameListener listener) {
    ActionUtil.logInfoMessage(context, "gamedreamerCheckServer() "
        + "GamedreamerCheckServerControlByGameListener called with: "
        + "context = [", "]", TAG);
    if (context == null) {
      return;
    }

    // This overload is guarded by isCheckServerCall, which launchCheckUserServerActivity sets for
    // both overloads. Once any server check has launched, this one is refused until the flag is
    // cleared elsewhere.
    if (GDApiCallUtil.getInstance().isCheckServerCall) {
      Log.w(TAG, "gamedreamerCheckServer: 重複調用");
      return;
    }

    GDController.getInstance().setGamedreamerCheckServerControByGameListener(listener);

    GDDebug.debugs(context, "gamedreamerCheckServer,ControlByGameListener",
        new Object[] {"paramsMap", paramsMap});
    GDToast.debugToast(context, "gamedreamerCheckServer,ControlByGameListener", paramsMap);
    //add controlByGame flag
    paramsMap.put("isControlByGame", "true");
    launchCheckUserServerActivity(context, paramsMap);
  }

  /**
   * 客服工具
   */
  public static GDCSUtil gamedreamerCs(Context context) {
    // Returns a new GDCSUtil on every call. No instance is kept or shared.
    return new GDCSUtil(context);
  }

  public static void gamedreamerSwitchLanguage(Context context, String language) {
    ActionUtil.logInfoMessage(context, "gamedreamerSwitchLanguage() called with: context = [", 
        "]", TAG);
    if (context == null) {
      return;
    }
    GDUtil.setSwitchLanguage(context, language);
  }

  /**
   * 开启调试模式
   */
  public static void gamedreamerDebug(Context context) {
    ActionUtil.logInfoMessage(context, "gamedreamerDebug() called with: context = [", "]", TAG);
    if (context == null) {
      return;
    }

    Log.w(TAG, "调用了gamedreamerDebug()");
    // Turns on debug mode in both GDToast and GDDebug. There is no matching call in this class to
    // turn it off.
    GDToast.openDebug(context);
    GDDebug.openDebug(context);
  }

  /**
   * 推播
   */
  public static void gamedreamerAddLocalNotification(Context context,
      GDNotificationInfo info,
      GDAddLocalNotificationListener listener) {
    // There is no null check on context or listener here. Every exit path calls the listener, so
    // it must be non-null.
    Log.i(
        TAG,
        "gamedreamerAddLocalNotification() called with: context = [" + context + "]," + "info = ["
            + info + "]");
    if (info == null) {
      Log.e(TAG, "gamedreamerAddLocalNotification: info is null");
      // A null info is reported to the listener with a null info argument, and no event is sent.
      listener.onResult(false, "Notification info is null", null);
      return;
    }

    // The request is recorded in the debug preferences under the literal method name, together
    // with the info's string form, before validation runs.
    new GDDebugSharedPreferences(context).addRequiredMethod(
        "gamedreamerAddLocalNotification",
        GDDebugSharedPreferences.GD_NOTIFICATION_PERMISSION_EXPLAIN,
        String.format("{info：%s}", info)
    );


    info.getNotifyId();
    String notifyTitle = info.getTitle();
    String notifyContent = info.getContent();
    long triggerTimeMillis = info.getTriggerTimeMillis();
    boolean isRepeating = info.isRepeating();
    GDRepeatType repeatType = info.getRepeatType();

    // 验证内容的有效性
    if (notifyTitle == null || notifyTitle.trim().isEmpty()) {
      Log.e(TAG, "GDNotificationInfo Title cannot be null or empty");
      listener.onResult(false, "Notification title is null or empty", info);
      return;
    }
    if (notifyContent == null || notifyContent.trim().isEmpty()) {
      Log.e(TAG, "GDNotificationInfo Content cannot be null or empty");
      listener.onResult(false, "Notification content is null or empty", info);
      return;
    }
    // A trigger time equal to now counts as past, so a one-shot notification must be strictly in
    // the future. A repeating notification is accepted with any trigger time.
    if (triggerTimeMillis <= System.currentTimeMillis() && !isRepeating) {
      Log.e(TAG, "Trigger time is in the past for non-repeating notification");
      listener.onResult(false,
          "Trigger time is in the past for non-repeating notification", info);
      return;
    }

    // A one-shot notification is forced to GDRepeatType.NONE, whatever repeat type the caller set.
    // A repeating one keeps its own type.
    if (isRepeating) {
      info.setRepeatType(repeatType);
    } else {
      info.setRepeatType(GDRepeatType.NONE);
    }

    Result result = LocalNotificationSdk.getManager().addNotification(info);
    // The listener receives the manager's result first. The event is sent afterwards with code 20
    // through the two-argument handlerAD, which takes no activity.
    listener.onResult(result.isSuccess, result.msg, info);
    Map<String, Object> imeiMap = getAddLocalNotiEventMap(context, result);
    GDController.getInstance().handlerAD(20, imeiMap);
  }

  /**
   * Builds the add event: "context", the add-notification type, and under "imei" a map with state
   * 1 or 0 and the notification id, plus "error" only on failure. The id is read from result.info,
   * so the manager's Result must carry the info.
   */
  @NonNull
  private static Map<String, Object> getAddLocalNotiEventMap(Context context, Result result) {
    Map<String, Object> params = new HashMap<>();
    params.put("context", context);
    params.put("type", GDEventTypeNum.GD_EVENT_TYPE_ADD_LOCAL_NOTI);

    Map<String, Object> imeiMap = new HashMap<>();
    imeiMap.put("state", (result.isSuccess) ? 1 : 0);
    imeiMap.put("notiID", result.info.getNotifyId());
    if (!result.isSuccess) {
      imeiMap.put("error", result.msg);
    }

    params.put("imei", LogModel.toImeiMap(imeiMap));
    return params;
  }

  /**
   * 取消推播
   */
  public static void gamedreamerCancelLocalNotification(
      Context context, int notifyId, GDCancelLocalNotificationListener listener) {
    Log.i(TAG, "gamedreamerCancelLocalNotification() called with: notifyId = [" + notifyId + "]");
    if (context == null) {
      return;
    }
    // The cancel event is built and sent with code 20 before the id is validated, so invalid ids
    // are reported too. For example, notifyId 0 sends the event and then makes the listener report
    // "notifyId is invalid".
    Map<String, Object> imeiMap = getCancelLocalNotiEventMap(context, notifyId);
    GDController.getInstance().handlerAD(20, imeiMap);

    // Ids of zero or below are refused without calling the manager. A null context returns
    // earlier, before the event is sent and without calling the listener.
    if (notifyId <= 0) {
      Log.e(TAG, "gamedreamerCancelLocalNotification: notifyId is invalid");
      listener.onResult(false, "notifyId is invalid", notifyId);
      return;
    }

    Result result = LocalNotificationSdk.getManager().cancelNotification(notifyId);
    listener.onResult(result.isSuccess, result.msg, notifyId);
  }

  /**
   * 获取所有的推播
   */
  public static List<GDNotificationInfo> gamedreamerGetLocalNotificationsList() {
    // Delegates to the notification manager. Nothing is validated or logged here.
    return LocalNotificationSdk.getManager().getAllNotifications();
  }

  /**
   * Builds the cancel event: "context", the cancel-notification type, and under "imei" a map with
   * only the notification id.
   */
  @NonNull
  private static Map<String, Object> getCancelLocalNotiEventMap(Context context, int notifyId) {
    Map<String, Object> params = new HashMap<>();
    params.put("context", context);
    params.put("type", GDEventTypeNum.GD_EVENT_TYPE_CANCEL_LOCAL_NOTI);

    Map<String, Object> imeiMap = new HashMap<>();
    imeiMap.put("notiID", notifyId);

    params.put("imei", LogModel.toImeiMap(imeiMap));
    return params;
  }

  /**
   * 推播權限
   */
  public static void gamedreamerNotificationPermissionRequest(
      Context context,
      GDNotificationPermissionRequestListener listener) {
    ActionUtil.logInfoMessage(context, "gamedreamerNotificationPermissionRequest() called with: activity = [", "]", TAG);
    if (context == null) {
      return;
    }

    GDDebug.debug(context, "gamedreamerNotificationPermissionRequest");
    GDToast.debugToast(context, "gamedreamerNotificationPermissionRequest");
    // The request is recorded in the debug preferences with no detail text.
    new GDDebugSharedPreferences(context).addRequiredMethod(
        GDDebugSharedPreferences.GD_NOTIFICATION_PERMISSION,
        GDDebugSharedPreferences.GD_NOTIFICATION_PERMISSION_EXPLAIN,
        null
    );

    // Android 13 (TIRAMISU) made posting notifications a runtime permission. From that version on,
    // the listener is stored and a permission screen is launched. On older versions the permission
    // needs no request, so onGranted fires synchronously.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      GDController.getInstance()
          .setGDNotificationPermissionRequestListener(listener);
      GdNotificationPermissionRequestActivity.launch(context);
    } else {
      listener.onGranted();
    }
  }

  /**
   * 分享Image
   */
  public static void gamedreamerFacebookShareImage(
      final Context context,
      final Bitmap bitmap,
      final GamedreamerFacebookShareListener gamedreamerFacebookShareListener) {
    ActionUtil.logInfoMessage(context, "gamedreamerFacebookShareImage() called with: context = [", 
        "]", TAG);
    if (context == null) {
      return;
    }

    final GDApiCallUtil instance = GDApiCallUtil.getInstance();

    if (instance.checkFacebookShareImageReplyCall()) {
      Log.w(TAG, "gamedreamerFacebookShareImage: 短時間重複調用");
      return;
    }

    // A null bitmap shows a toast and returns without calling the listener, so the caller gets no
    // callback in that case.
    if (bitmap == null) {
      GDToast.showToast(context, "Facebook Share Image Error:Bitmap Null!");
      return;
    }

    GDDebug.debug(context, "gamedreamerFacebookShareImage");
    HashMap<String, String> paramsMap = new HashMap<>();  //smartfox paramsMap
    // Only the bitmap's byte count is shown in the debug toast, not its content.
    paramsMap.put("bitmap大小", "" + bitmap.getByteCount());
    GDToast.debugToast(context, "gamedreamerFacebookShareImage", paramsMap);

    //activity实现listener回调——分享成功
    GDController.getInstance().setGamedreamerFacebookShareListener(gamedreamerFacebookShareListener);
    // Unlike the link share, no current context is set here. The bitmap is left in the static
    // field for the image-share screen to pick up.
    sFacebookShareBitmap = bitmap;
    launchActivity(context, GdFacebookImageShareActivity.class);
  }

  /**
   * 获取用戶帳号綁定內容
   */
  public static void gamedreamerGetBindData(
      final Context context, final GamedreamerGetBindDataListener dataListener) {
    ActionUtil.logInfoMessage(context, "gamedreamerGetBindData() called with: activity = [", 
        "]", TAG);
    if (context == null) {
      return;
    }

    GDDebug.debugs(context, "gamedreamerGetBindData");
    GDToast.debugToast(context, "gamedreamerGetBindData");

    GDInfoUser personal = GDLib.getInstance().getUserInfo(context);
    // Requires a completed login with a non-empty user id. Otherwise the method only logs and
    // returns, and the listener is never called.
    if (personal == null || personal.getUserid().isEmpty()) {
      Log.e(
          TAG,
          "gamedreamerGetBindData: user info null，please call this after user login.");

      return;
    }

    String userId = personal.getUserid();
    int loginType = personal.getLoginType();
    // For a third-party login, the user's third-party type is turned into a site code. That code
    // is compared with the configured names such as "fb" or "line".
    String userLoginType = com.gd.platform.util.GDUtil.getSiteCode(personal.getThirdType());
    ArrayList<String> arrBoundConfig;  //綁定渠道
    ArrayList<String> arrUnBoundConfig; //未綁定渠道

    arrBoundConfig = new ArrayList<>();
    arrUnBoundConfig = new ArrayList<>();

    //获取gamedreamerLoginType的配置文件
    String loginType2 = GDLib.getInstance().getConfigSP(context).getLoginType();
    String localLoginType[] = loginType2.split(",");
    //转成ArrayList，因为陣列不能用Remove()
    ArrayList<String> localLoginTypes = new ArrayList<>(Arrays.asList(localLoginType));

    //account 拆成 phone 与 email
    if (localLoginTypes.contains("account")) {
      localLoginTypes.remove("account");
      localLoginTypes.add("phone");
      localLoginTypes.add("email");
    }

    GDBindingUserRecord bindingUserRecord =
        GDAppInfo.getInstance().getUserBindingAccount(context, userId);

    // With no stored binding record, every configured type except "tourist" starts as unbound, and
    // only the current login method is moved to bound. For example, config "tourist,account,fb"
    // with loginType 4 gives bound [phone] and unbound [fb, email].
    if (bindingUserRecord == null) {
      arrUnBoundConfig.addAll(localLoginTypes);
      arrUnBoundConfig.remove("tourist");

      //当前登入方式视为已綁定
      switch (loginType) {
        case 1:
          arrBoundConfig.add(userLoginType);
          arrUnBoundConfig.remove(userLoginType);
          break;
        case 3:
          arrBoundConfig.add("email");
          arrUnBoundConfig.remove("email");
          break;
        case 4:
          arrBoundConfig.add("phone");
          arrUnBoundConfig.remove("phone");
          break;
        default:
          break;
      }
      dataListener.onResult(arrBoundConfig, arrUnBoundConfig);
    } else {
      String fbUserName = bindingUserRecord.getUserFacebookName();
      String lineUserName = bindingUserRecord.getUserLineName();
      String twitterUserName = bindingUserRecord.getUserTwitterName();
      String googleUserName = bindingUserRecord.getUserGoogleName();

      String phoneUserName = bindingUserRecord.getUserPhoneName();
      String emailUserName = bindingUserRecord.getUserEmailName();
      String appleIDUserName = bindingUserRecord.getUserAppleName();

      // With a record, each known type goes to bound when its stored name is non-empty and to
      // unbound otherwise. Configured types not listed in the switch, such as "tourist", "qrcode"
      // or "whatsapp", appear in neither list.
      for (String string : localLoginTypes) {
        switch (string) {
          case "phone":
            if (isStringNullable(phoneUserName)) {
              arrBoundConfig.add("phone");
            } else {
              arrUnBoundConfig.add("phone");
            }
            break;
          case "email":
            if (isStringNullable(emailUserName)) {
              arrBoundConfig.add("email");
            } else {
              arrUnBoundConfig.add("email");
            }
            break;
          case "fb":
            if (isStringNullable(fbUserName)) {
              arrBoundConfig.add("fb");
            } else {
              arrUnBoundConfig.add("fb");
            }
            break;

          case "line":
            if (isStringNullable(lineUserName)) {
              arrBoundConfig.add("line");
            } else {
              arrUnBoundConfig.add("line");
            }
            break;
          case "apple":
            if (isStringNullable(appleIDUserName)) {
              arrBoundConfig.add("apple");
            } else {
              arrUnBoundConfig.add("apple");
            }
            break;
          case "google":
            if (isStringNullable(googleUserName)) {
              arrBoundConfig.add("google");
            } else {
              arrUnBoundConfig.add("google");
            }
            break;
          case "twitter":
            if (isStringNullable(twitterUserName)) {
              arrBoundConfig.add("twitter");
            } else {
              arrUnBoundConfig.add("twitter");
            }
            break;

          default:
            break;
        }
      }

      //第三方渠道登入时，当前渠道视为已綁定
      if (loginType == 1 && !arrBoundConfig.contains(userLoginType)) {
        arrBoundConfig.add(userLoginType);
        arrUnBoundConfig.remove(userLoginType);
      }

      GDDebug.debug(context, String.format("绑定渠道：%s\n未绑定渠道：%s", arrBoundConfig, arrUnBoundConfig));

      dataListener.onResult(arrBoundConfig, arrUnBoundConfig);
    }
  }

  /**
   * 字串非空时返回true
   */
  private static boolean isStringNullable(String s) {
    // Returns true when the string is non-null and non-empty, which is the opposite of what the
    // name suggests. The binding checks above rely on this: true means the channel has a stored
    // name and is bound.
    return (s != null) && !s.isEmpty();
  }

  private static void launchActivity(
      Context context, java.lang.Class<?> cls, HashMap<String, String> paramsMap) {
    Intent intent = new Intent(context, cls);
    Bundle mBundle = new Bundle();

    // The map is stored in a Bundle as a Serializable under PROXY_INTENT_DATA, the same key the
    // other overloads use, so the launched screen reads one key whatever form the data has.
    mBundle.putSerializable("PROXY_INTENT_DATA", paramsMap);
    intent.putExtras(mBundle);

    // overridePendingTransition(0, 0) turns off the screen transition animation. It is called on
    // the context cast to Activity, so a non-Activity context throws ClassCastException after the
    // screen has already been started.
    context.startActivity(intent);
    ((Activity) context).overridePendingTransition(0, 0);
  }

  private static void launchActivity(Context context, java.lang.Class<?> cls, String[] paramsArr) {
    Intent intent = new Intent(context, cls);

    // The String[] overload is used by gamedreamerBind for the requested account types.
    intent.putExtra("PROXY_INTENT_DATA", paramsArr);

    context.startActivity(intent);
    ((Activity) context).overridePendingTransition(0, 0);
  }

  private static void launchActivity(
      Context context, java.lang.Class<?> cls, String facebookInviteJson) {
    Intent intent = new Intent(context, cls);

    // The String overload carries the JSON built by GDUtil for the Facebook share, invite and
    // friend-list calls.
    intent.putExtra("PROXY_INTENT_DATA", facebookInviteJson);

    context.startActivity(intent);
    ((Activity) context).overridePendingTransition(0, 0);
  }

  private static void launchActivity(Context context, java.lang.Class<?> cls) {
    // Used when a screen needs no input. Any data it needs comes through GDController or static
    // fields such as sFacebookShareBitmap.
    Intent intent = new Intent(context, cls);
    context.startActivity(intent);
    ((Activity) context).overridePendingTransition(0, 0);
  }

  private static void launchCheckUserServerActivity(
      Context context, HashMap<String, String> paramsMap) {
    // Both gamedreamerCheckServer overloads end here. The flag is set before launch, which is what
    // blocks the game-controlled overload on repeat calls.
    GDApiCallUtil.getInstance().isCheckServerCall = true;
    GDController.getInstance().setCurrentContext(context);

    // Replaces sServerCode on every check. A map without a "serverCode" entry sets it back to
    // null, which makes the invite-link and invitation-reward calls throw until a later check
    // supplies one.
    sServerCode = paramsMap.get("serverCode");
    //launch activity
    launchActivity(context, GdCheckUserServerActivity.class, paramsMap);
  }

  public static void onReviewRequestComplete(final ReviewManager finalManager,
                                             final Activity activity, GamedreamerCommentListener listener,
                                             Task<ReviewInfo> task1) {
    // Handles the outcome of the review-info request. On success the review flow is launched and
    // the repeat flag is cleared only when that flow completes. On failure the flag is cleared at
    // once and the optional listener gets onFinish.
    if (task1.isSuccessful()) {
      final ReviewInfo reviewInfo = task1.getResult();
      Task<Void> flow = finalManager.launchReviewFlow(activity, reviewInfo);
      flow.addOnCompleteListener(task -> onAppReviewTaskFinished(listener, task));
    } else {
      GDApiCallUtil.getInstance().isAppReviewCall = false;
      Log.e(TAG, "inAppReview: ", task1.getException());
      if (listener != null) {
        listener.onFinish();
      }
    }
  }

  public static void onAppReviewTaskFinished(GamedreamerCommentListener listener, Task<Void> task) {
    Log.v(TAG, "aunchReviewFlowTask: " + task.toString());
    // The flag is cleared and onFinish fires whatever the task outcome. The listener gets no
    // success value, and a null listener is allowed.
    GDApiCallUtil.getInstance().isAppReviewCall = false;
    if (listener != null) {
      listener.onFinish();
    }
  }

  /**
   * 应用评论评分
   */
  public static void gamedreamerAppReview(
      Activity activity, GamedreamerCommentListener listener) {
    Log.i(TAG, "gamedreamerAppReview() called with: activity = [" + activity + "]");
    if (activity == null) {
      return;
    }

    if (GDApiCallUtil.getInstance().isAppReviewCall) {
      Log.w(TAG, "gamedreamerAppReview: 重複調用");
      return;
    }
    // The flag stays set until the request or flow callbacks clear it. A second review call made
    // in the meantime is dropped without calling its listener.
    GDApiCallUtil.getInstance().isAppReviewCall = true;

    GDCommentOnSharePreferences share = new GDCommentOnSharePreferences(activity);
    // If commenting is turned off in the stored preference, the flag is cleared and onFinish fires
    // right away, without contacting the review service.
    if (!share.getCommentOn()) {
      Log.e(TAG, "commentOn False! gamedreamerAppReview: Connect Dev To Open CommentOn!");

      GDApiCallUtil.getInstance().isAppReviewCall = false;
      if (listener != null) {
        listener.onFinish();
      }

      return;
    }

    Map<String, Object> map = new HashMap<>();
    map.put("context", activity);
    // Sends code 14 with the activity under "context" before the review request starts, so the
    // event is reported even if the request later fails.
    GDController.getInstance().handlerAD(activity, 14, map);

    final ReviewManager manager = ReviewManagerFactory.create(activity);
    Task<ReviewInfo> request = manager.requestReviewFlow();
    // The result is handled by ReviewRequestCallback, built with the manager, the activity, the
    // fixed code 8 and the optional listener.
    request.addOnCompleteListener(
        new ReviewRequestCallback(manager, activity, 8, listener));
  }
}
