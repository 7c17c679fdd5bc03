/*
 * Builds the property map for each GDAD event and sends it to the TD channel. Every public method
 * starts from base, which fills platform plus the optional machineId and userid, adds its own
 * fields, then passes the map to track. Register and purchase events use fixed names; every other
 * method takes the event name from the caller. Each call builds a fresh map and keeps nothing.
 */
package com.gd.sdk.td;

import java.util.HashMap;
import java.util.Map;

/**
 * The GDAD events as sent to the TD analytics channel. Each method puts its arguments under the
 * same keys GDAD uses for the other channels and hands the event to TDAnalyticsManager. An empty
 * machine id and a null user id are left out, as GDAD does.
 */
public class TDAnalyticsAD {

    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_MACHINE_ID = "machineId";
    private static final String KEY_USER_ID = "userid";

    private static final String EVENT_REGISTER = "register";
    private static final String EVENT_PURCHASE = "purchase";

    /**
     * Platform is always put, even when null, since HashMap accepts null values; for example
     * base("android", "", "u1") gives {platform=android, userid=u1}, and base("android", "m9",
     * null) gives {platform=android, machineId=m9}.
     */
    private static Map<String, Object> base(String platform, String machineId, String userId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(KEY_PLATFORM, platform);
        if (machineId != null && !machineId.isEmpty()) {
            properties.put(KEY_MACHINE_ID, machineId);
        }
        if (userId != null) {
            properties.put(KEY_USER_ID, userId);
        }
        return properties;
    }

    /**
     * TDAnalyticsManager ignores the event until it has been initialized and only logs it while
     * logging is enabled, so calls made earlier are lost, not queued.
     */
    private static void track(String eventName, Map<String, Object> properties) {
        TDAnalyticsManager.getInstance().track(eventName, properties);
    }

    public static void tdAdCreateRole(String roleId, String roleName, String platform, String machineId, String eventName, String userId) {
        Map<String, Object> properties = base(platform, machineId, userId);
        properties.put("roleid", roleId);
        properties.put("rolename", roleName);
        track(eventName, properties);
    }

    public static void tdAdSaveRole(String roleId, String roleName, String roleLevel, String platform, String machineId, String eventName, String userId) {
        Map<String, Object> properties = base(platform, machineId, userId);
        properties.put("roleid", roleId);
        properties.put("rolename", roleName);
        properties.put("rolelevel", roleLevel);
        track(eventName, properties);
    }

    /**
     * Argument order here differs from the other role methods: userId and machineId come before
     * platform, so callers passing positionally must follow this order.
     */
    public static void tdAdStartGame(String roleId, String roleName, String serverCode, String userId, String machineId, String platform, String eventName) {
        Map<String, Object> properties = base(platform, machineId, userId);
        properties.put("roleid", roleId);
        properties.put("rolename", roleName);
        properties.put("servercode", serverCode);
        track(eventName, properties);
    }

    /**
     * No user id is known at first open, so null is passed and the userid key is left out.
     */
    public static void tdAdFirstOpenEvent(String platform, String machineId, String eventName) {
        track(eventName, base(platform, machineId, null));
    }

    /**
     * regType is stored as a boxed Integer; the event name is always the register constant, not
     * passed in.
     */
    public static void tdAdRegNewAccountEvent(int regType, String roleId, String roleName, String platform, String machineId, String userId) {
        Map<String, Object> properties = base(platform, machineId, userId);
        properties.put("regType", regType);
        properties.put("roleid", roleId);
        properties.put("rolename", roleName);
        track(EVENT_REGISTER, properties);
    }

    /**
     * Purchase has two overloads sharing one event name: this one records epoint as an Integer,
     * the other a currency code with revenue as text.
     */
    public static void tdAdPurchaseEvent(int epoint, String platform, String machineId, String userId) {
        Map<String, Object> properties = base(platform, machineId, userId);
        properties.put("epoint", epoint);
        track(EVENT_PURCHASE, properties);
    }

    /**
     * revenue stays a String as given; nothing parses or checks it, so a value like 4.99 arrives
     * in the map exactly as passed.
     */
    public static void tdAdPurchaseEvent(String currencyCode, String revenue, String platform, String machineId, String userId) {
        Map<String, Object> properties = base(platform, machineId, userId);
        properties.put("currency", currencyCode);
        properties.put("revenue", revenue);
        track(EVENT_PURCHASE, properties);
    }

    public static void tdAdFacebookShareEvent(String roleId, String roleName, String platform, String machineId, String eventName, String userId) {
        Map<String, Object> properties = base(platform, machineId, userId);
        properties.put("roleid", roleId);
        properties.put("rolename", roleName);
        track(eventName, properties);
    }

    /**
     * The login-funnel methods from here to tdStartLogin pass null for the user, so their maps
     * carry no userid even after a login.
     */
    public static void tdClickLoginEvent(String loginType, String platform, String machineId, String eventName) {
        Map<String, Object> properties = base(platform, machineId, null);
        properties.put("loginType", loginType);
        track(eventName, properties);
    }

    public static void tdLoginFail(String loginType, String errorMsg, String platform, String machineId, String eventName) {
        Map<String, Object> properties = base(platform, machineId, null);
        properties.put("loginType", loginType);
        properties.put("errorMsg", errorMsg);
        track(eventName, properties);
    }

    /**
     * isFirst is passed through as text, so the map holds whatever string the caller chose rather
     * than a boolean.
     */
    public static void tdOpenLoginView(String isFirst, String loginViewType, String platform, String machineId, String eventName) {
        Map<String, Object> properties = base(platform, machineId, null);
        properties.put("isFirst", isFirst);
        properties.put("loginViewType", loginViewType);
        track(eventName, properties);
    }

    public static void tdOpenSdkStartViewEvent(String isFirst, String platform, String machineId, String eventName) {
        Map<String, Object> properties = base(platform, machineId, null);
        properties.put("isFirst", isFirst);
        track(eventName, properties);
    }

    public static void tdSdkStartViewFinish(String isFirst, String platform, String machineId, String eventName) {
        Map<String, Object> properties = base(platform, machineId, null);
        properties.put("isFirst", isFirst);
        track(eventName, properties);
    }

    public static void tdStartLogin(String isFirst, String loginType, String loginViewType, String platform, String machineId, String eventName) {
        Map<String, Object> properties = base(platform, machineId, null);
        properties.put("isFirst", isFirst);
        properties.put("loginType", loginType);
        properties.put("loginViewType", loginViewType);
        track(eventName, properties);
    }

    /**
     * Unlike the funnel methods before it, this one passes the user id to base and stores the
     * login type under login_type.
     */
    public static void tdAdLoginEvent(String isFirst, String userId, String loginType, String loginViewType, String platform, String machineId, String eventName) {
        Map<String, Object> properties = base(platform, machineId, userId);
        properties.put("isFirst", isFirst);
        properties.put("login_type", loginType);
        properties.put("loginViewType", loginViewType);
        track(eventName, properties);
    }
}
