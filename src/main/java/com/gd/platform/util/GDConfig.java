/*
 * Holds process-wide SDK settings as static fields: a fixed signing key, a flag that gates
 * login-channel taps, and a long list of endpoint URL strings. Nothing here computes a value; each
 * URL field is a plain static written from outside, so readers see whatever was last assigned.
 * Every member is static, so all callers in the process share one copy.
 */
package com.gd.platform.util;

/**
 * SDK-wide settings. The endpoint URLs are built by GDDomains.initUrl for the configured URL type
 * and stay null until it has run.
 */
public class GDConfig {

    /**
     * Signing key appended to request signatures.
     */
    public static final String LOGIN_KEY = "LOGIN_KEY_PLACEHOLDER";

    /**
     * Set while a login channel's sign-in is under way, so further channel taps are ignored;
     * cleared when the sign-in ends.
     */
    public static boolean isLoginView = false;

    /**
     * Read only by TestAction; nothing sets it.
     */
    public static String TEST_TOUR_LOGIN_URL;

    /**
     * The eight ACCOUNT_CANCELLATION fields are separate strings, each assigned on its own, so one
     * may be set while another is still null.
     */
    public static String ACCOUNT_CANCELLATION_CHANNEL_EMAIL;
    public static String ACCOUNT_CANCELLATION_CHANNEL_PHONE;
    public static String ACCOUNT_CANCELLATION_CHANNEL_THIRD;
    public static String ACCOUNT_CANCELLATION_GET_VERIFICATION_CODE_EMAIL;
    public static String ACCOUNT_CANCELLATION_GET_VERIFICATION_CODE_SMS;
    public static String ACCOUNT_CANCELLATION_POLICY_CN;
    public static String ACCOUNT_CANCELLATION_POLICY_EN;
    public static String ACCOUNT_CANCELLATION_RELEASE;
    public static String APPOIT_SERVER;
    public static String CS_SAVE;
    public static String CS_SCORE;
    public static String ERR_LOG_URL;
    public static String EVENT_LOG_URL;
    public static String GD_ADV_START;
    public static String GD_BIND_SMS;
    public static String GD_BIND_VALID_SMS;
    /**
     * GD_CHECK_SERVER and GD_CHECK_SERVER_ENC are independent fields; setting one leaves the other
     * untouched.
     */
    public static String GD_CHECK_SERVER;
    public static String GD_CHECK_SERVER_ENC;
    public static String GD_CHECK_UID;
    public static String GD_CONFIG_INFO;
    public static String GD_FIND_UID_BINDING_EMAIL;
    public static String GD_FIND_UID_BINDING_MOBILE;
    public static String GD_FORGET_PASSWORD;
    public static String GD_FORGET_SEND_EMAIL;
    public static String GD_FORGET_SMS;
    public static String GD_GAME_GIFT_LIST;
    public static String GD_GET_ADS_CONFIG;
    public static String GD_GET_FB_USER_ID;
    public static String GD_GET_GAME_GIFT;
    public static String GD_GET_ITEM_LIST;
    public static String GD_GET_LOCAL_INFO;
    public static String GD_GET_ORDER;
    public static String GD_GET_PAY_LIST;
    public static String GD_GET_PHONE_AREA;
    public static String GD_INVITE_ACTIVE_CALLBACK;
    public static String GD_INVITE_ACTIVE_REWARD;
    public static String GD_LOGIN_APPLE;
    public static String GD_LOGIN_BINDING_EMAIL;
    public static String GD_LOGIN_BINDING_FACEBOOK;
    public static String GD_LOGIN_BINDING_PHONE;
    public static String GD_LOGIN_FREE_NEW;
    public static String GD_LOGIN_MEMBER_NEW;
    public static String GD_LOGIN_THIRD_NEW;
    public static String GD_LOGIN_TRIAL_NEW;
    /**
     * GD_PAY, GD_PAY_MISS and GD_PAY_MISS_NEW are distinct fields, so a caller must name the one
     * it means; none falls back to another when null.
     */
    public static String GD_PAY;
    public static String GD_PAY_MISS;
    public static String GD_PAY_MISS_NEW;
    public static String GD_PRE_REG_REWARDS_URL;
    /**
     * The four fields ending in _TEST_URL are ordinary fields like the rest; nothing in this class
     * switches between them and any other URL.
     */
    public static String GD_REPLENISHMENT_INIT_TEST_URL;
    public static String GD_REPLENISHMENT_LIST_TEST_URL;
    public static String GD_REPLENISHMENT_PAY_TEST_URL;
    public static String GD_REPLENISHMENT_TEST_URL;
    public static String GD_RESET_PASSWORD;
    public static String GD_SUBSCRIPTION_ORDER;
    public static String GD_SUBSCRIPTION_PAY;
    public static String GD_SYSTEM_MESSAGE;
    public static String GD_USER_ACCOUNT_STATUS;
    public static String GD_USER_CHILD_REG_SMS_URL;
    public static String GD_USER_CHILD_REG_URL;
    public static String GD_USER_CHILD_REG_VALID_SMS_URL;
    public static String GD_USER_CHK_REFUND_RELEASE_CLOSE;
    public static String GD_VALID_EMAIL;
    public static String GET_QA_LIST;
    public static String GET_QUESTION_LIST;
    public static String GET_QUESTION_TYPE_LIST;
    public static String GET_SERVICE_LIST;
    public static String GET_STORES;
    /**
     * PRIVACY, SERVICE_TERMS and SURAT_CARA each come as four fields suffixed EN, KR, TH and TW;
     * this class offers no lookup by suffix, so callers pick the field themselves.
     */
    public static String PRIVACY_EN;
    public static String PRIVACY_KR;
    public static String PRIVACY_TH;
    public static String PRIVACY_TW;
    public static String SAVE_SERVER;
    public static String SEND_QUESTION;
    public static String SERVICE_TERMS_EN;
    public static String SERVICE_TERMS_KR;
    public static String SERVICE_TERMS_TH;
    public static String SERVICE_TERMS_TW;
    public static String SURAT_CARA_EN;
    public static String SURAT_CARA_KR;
    public static String SURAT_CARA_TH;
    /**
     * Because these fields are public, static and not final, any code may reassign them at any
     * time, and a value copied out earlier keeps the old string.
     */
    public static String SURAT_CARA_TW;
}
