/*
 * Builds every server endpoint URL the SDK uses from one integer URL type, read from
 * IXBEVELConfig, and stores the results in static fields of GDConfig. setUrl lets initUrl run only
 * on its first call. initUrl first calls setDomainsWithPlatform, which maps the flag to a host and
 * picks a prefix set (test, TW or standard) to fill the FULL_DOMAIN_* fields. It then appends
 * fixed paths to those origins and finally calls setPolicyUrl to fill the policy and terms links.
 * All state is static and shared by every caller, so the GDConfig values match the flag only after
 * this whole sequence has run with a flag the switch recognises.
 */
package com.gd.platform.util;

import android.content.Context;
import android.util.Log;

import com.gd.sdk.util.IXBEVELConfig;

public class GDDomains {
    /**
     * Log tag for the error and info lines written by setDomainsWithPlatform when it resolves a
     * flag.
     */
    private static final String TAG = "IXBEVEL_GDDomains";

    // домены
    private static final String DOMAIN_USER = "https://user.";
    private static final String DOMAIN_DATA = "https://data.";
    private static final String DOMAIN_CUSTOMER = "https://customer.";
    private static final String DOMAIN_ACTIVITY = "https://activity.";
    private static final String DOMAIN_PAY = "https://pay.";
    private static final String DOMAIN_ERROR_LOG = "https://errorlog.";
    private static final String DOMAIN_LOG = "https://log.";
    private static final String DOMAIN_ADV = "https://adv.";
    private static final String DOMAIN_GAME_POINT = "https://gamepoint.";

    // поддомен для теста
    private static final String DOMAIN_USER_TEST = "https://user-test.";
    private static final String DOMAIN_DATA_TEST = "https://data-test.";
    private static final String DOMAIN_CUSTOMER_TEST = "https://customer-test.";
    private static final String DOMAIN_ACTIVITY_TEST = "https://activity-test.";
    private static final String DOMAIN_PAY_TEST = "https://pay-test.";
    private static final String DOMAIN_ERROR_LOG_TEST = "https://errorlog-test.";
    private static final String DOMAIN_LOG_TEST = "https://log-test.";
    private static final String DOMAIN_ADV_TEST = "https://adv-test.";
    private static final String DOMAIN_GAME_POINT_TEST = "https://gamepoint-test.";

    // поддомен для TW
    private static final String DOMAIN_USER_TW = "https://twuser.";
    private static final String DOMAIN_DATA_TW = "https://twdata.";
    private static final String DOMAIN_CUSTOMER_TW = "https://twcustomer.";
    private static final String DOMAIN_ACTIVITY_TW = "https://twactivity.";
    private static final String DOMAIN_PAY_TW = "https://twpay.";
    private static final String DOMAIN_ERROR_LOG_TW = "https://twerrorlog.";
    private static final String DOMAIN_LOG_TW = "https://twlog.";
    private static final String DOMAIN_ADV_TW = "https://twadv.";
    private static final String DOMAIN_GAME_POINT_TW = "https://twgamepoint.";


    private static final String PLATFORM_YOGAME = "publisher23.example";
    private static final String PLATFORM_GAMEDREAMER = "publisher07.example";
    private static final String PLATFORM_FUNTOUR = "publisher06.example";
    private static final String PLATFORM_POSEIDON = "publisher16.example";
    private static final String PLATFORM_ZEROBOUNDTECH = "publisher25.example";
    private static final String PLATFORM_TOUCHBOXS = "publisher18.example";
    private static final String PLATFORM_MONSTERMSTUDIO = "publisher13.example";
    private static final String PLATFORM_HAHAGAMES = "publisher08.example";
    private static final String PLATFORM_80UGAME = "publisher01.example";
    private static final String PLATFORM_EILEEN = "publisher03.example";
    private static final String PLATFORM_FLORALGAMES = "publisher05.example";
    private static final String PLATFORM_WESTGKM = "publisher21.example";
    private static final String PLATFORM_TAGGAME = "publisher17.example";
    private static final String PLATFORM_ORIGINMOOD = "publisher14.example";
    private static final String PLATFORM_LUDOOGAMES = "publisher10.example";
    private static final String PLATFORM_MADNEST = "publisher12.example";
    private static final String PLATFORM_YLOGAME = "publisher22.example";
    private static final String PLATFORM_EXCELLENTPLAYS = "publisher04.example";
    private static final String PLATFORM_LUDOOPLAY = "publisher11.example";
    private static final String PLATFORM_UTOPLAYS = "publisher19.example";
    private static final String PLATFORM_YUYOGAME = "publisher24.example";
    private static final String PLATFORM_VOOPLUS = "publisher20.example";
    private static final String PLATFORM_DAZZLEFUN = "publisher02.example";
    private static final String PLATFORM_ORIWISH = "publisher15.example";
    private static final String PLATFORM_LOVEMOOD = "publisher09.example";

    // полные поддомены вида https://user.<платформа>
    private static String FULL_DOMAIN_USER;
    /**
     * Together with FULL_DOMAIN_USER above, these origins are written only by
     * setDomainsWithPlatform and read by initUrl. They stay null until a matched flag has been
     * processed. An unmatched flag leaves them holding whatever an earlier call stored.
     */
    private static String FULL_DOMAIN_DATA;
    private static String FULL_DOMAIN_CUSTOMER;
    private static String FULL_DOMAIN_ACTIVITY;
    private static String FULL_DOMAIN_PAY;
    private static String FULL_DOMAIN_ERROR_LOG;
    private static String FULL_DOMAIN_LOG;
    private static String FULL_DOMAIN_ADV;
    /**
     * Unlike the other origins this one is public, so code outside this class can read the
     * game-point origin directly; within initUrl it feeds only GD_LOGIN_APPLE.
     */
    public static String FULL_DOMAIN_GAME_POINT;

    // полный домен вида https://www.<платформа>
    private static String FULL_DOMAIN;

    // флаг показывает, что ссылки уже были инициализированы
    private static boolean sIsSet;

    /**
     * sIsSet is raised before initUrl runs, so every later call returns at once, even with a
     * different Context and even if the configured URL type has since changed. To rebuild the URLs
     * after a change, a caller has to invoke initUrl directly, which has no such guard.
     */
    public static void setUrl(final Context context) {
        if (sIsSet) {
            return;
        }
        sIsSet = true;
        initUrl(context);
    }

    /*
        задает все ссылки API в зависимости от типа платформы
    */
    public static void initUrl(final Context context) {
        // получаем тип ссылок (platform flag) из конфигурации SDK
        final int urlType = IXBEVELConfig.getInstance(context).getUrlType();

        // This call must come first, because every assignment below reads the FULL_DOMAIN_*
        // origins that it fills. setPolicyUrl is called last for the same reason, since its
        // default branch and its two cancellation links read FULL_DOMAIN.
        setDomainsWithPlatform(urlType);

        // для query config
        GDConfig.GD_CONFIG_INFO = FULL_DOMAIN_DATA + "/mobile/get/config";
        GDConfig.GD_INVITE_ACTIVE_CALLBACK = FULL_DOMAIN_ACTIVITY + "/active/invite/callback";
        GDConfig.GD_INVITE_ACTIVE_REWARD = FULL_DOMAIN_ACTIVITY + "/active/invite/reward";
        // для EVENT_LOG_URL
        GDConfig.EVENT_LOG_URL = FULL_DOMAIN_LOG + "/log/db";
        // для ERR_LOG_URL
        GDConfig.ERR_LOG_URL = FULL_DOMAIN_ERROR_LOG + "/errorlog/sdk";
        // для Apple
        GDConfig.GD_LOGIN_APPLE = FULL_DOMAIN_GAME_POINT + "/login/apple.jsp";
        // для логина
        GDConfig.GD_LOGIN_FREE_NEW = FULL_DOMAIN_USER + "/user/freeLoginNew";
        // The login variants, like the password, binding and account endpoints further down, all
        // share the user origin, so changing the user prefix or host moves all of them together.
        GDConfig.GD_LOGIN_TRIAL_NEW = FULL_DOMAIN_USER + "/user/tourLoginNew";
        GDConfig.GD_LOGIN_THIRD_NEW = FULL_DOMAIN_USER + "/user/tpLoginNew";
        GDConfig.GD_LOGIN_MEMBER_NEW = FULL_DOMAIN_USER + "/user/phEmailLoginNew";
        // для восстановить пароль
        GDConfig.GD_FORGET_SEND_EMAIL = FULL_DOMAIN_USER + "/user/forgetPwdMail";
        GDConfig.GD_FORGET_PASSWORD = FULL_DOMAIN_USER + "/user/forgotPwd";
        // привязка Email и телефона
        GDConfig.GD_LOGIN_BINDING_EMAIL = FULL_DOMAIN_USER + "/user/emailBind";
        GDConfig.GD_LOGIN_BINDING_PHONE = FULL_DOMAIN_USER + "/user/mobileBind";
        // привязка Facebook
        GDConfig.GD_LOGIN_BINDING_FACEBOOK = FULL_DOMAIN_USER + "/user/tourBindFB";
        // проверка пароля гостя
        GDConfig.GD_CHECK_UID = FULL_DOMAIN_USER + "/user/checkTouristPwd";
        // связать Email
        GDConfig.GD_FIND_UID_BINDING_EMAIL = FULL_DOMAIN_USER + "/user/forgotNEmailBind";
        // для привязки мобильного
        GDConfig.GD_FIND_UID_BINDING_MOBILE = FULL_DOMAIN_USER + "/user/forgotNMobileBind";
        // проблемы и ответы
        GDConfig.GET_QUESTION_TYPE_LIST = FULL_DOMAIN_DATA + "/enum/getCustomerType";
        // The question-type list above is taken from the data origin, while the question and
        // answer calls from here on go to the customer origin.
        GDConfig.GET_QUESTION_LIST = FULL_DOMAIN_CUSTOMER + "/gameQuestion/question/list";
        GDConfig.SEND_QUESTION = FULL_DOMAIN_CUSTOMER + "/gameQuestion/question/save";
        GDConfig.GET_QA_LIST = FULL_DOMAIN_CUSTOMER + "/gameQuestion/answer/list";
        GDConfig.CS_SCORE = FULL_DOMAIN_CUSTOMER + "/gameQuestion/question/mark";
        GDConfig.CS_SAVE = FULL_DOMAIN_CUSTOMER + "/gameQuestion/answer/save";
        // список серверов
        GDConfig.GET_SERVICE_LIST = FULL_DOMAIN_DATA + "/server/get/server/list";
        GDConfig.APPOIT_SERVER = FULL_DOMAIN_DATA + "/server/get/appoint/server";
        // сохранить ближайший сервер
        GDConfig.SAVE_SERVER = FULL_DOMAIN_DATA + "/server/setNearestServer";
        // список магазинов
        GDConfig.GET_STORES = FULL_DOMAIN_DATA + "/data/getStoreList";
        // системные объявления
        GDConfig.GD_SYSTEM_MESSAGE = FULL_DOMAIN_DATA + "/data/getGameMessage";
        // список пакетов
        GDConfig.GD_GAME_GIFT_LIST = FULL_DOMAIN_ACTIVITY + "/active/getGamePackage";
        // проверка сервера
        GDConfig.GD_CHECK_SERVER_ENC = FULL_DOMAIN_DATA + "/server/checkEnc";
        // The plain and Enc server checks differ only in path and both resolve against the data
        // origin.
        GDConfig.GD_CHECK_SERVER = FULL_DOMAIN_DATA + "/server/check";
        // получить пакет
        GDConfig.GD_GET_GAME_GIFT = FULL_DOMAIN_ACTIVITY + "/active/getGamePackageNum";
        // сброс пароля
        GDConfig.GD_RESET_PASSWORD = FULL_DOMAIN_USER + "/user/changePwd";
        // список телефонных кодов стран
        GDConfig.GD_GET_PHONE_AREA = FULL_DOMAIN_DATA + "/enum/getPhoneArea";
        // список платежных каналов
        GDConfig.GD_GET_PAY_LIST = FULL_DOMAIN_DATA + "/payChannel/getGamePayChannel";
        GDConfig.GD_GET_ITEM_LIST = FULL_DOMAIN_DATA + "/item/get/itemList";
        GDConfig.GD_GET_LOCAL_INFO = FULL_DOMAIN_DATA + "/item/distAmtItem";
        // сопоставление Facebook ID и UID
        GDConfig.GD_GET_FB_USER_ID = FULL_DOMAIN_DATA + "/fbids/to/uids/v2";

        //для Google pay
        GDConfig.GD_GET_ORDER = FULL_DOMAIN_PAY + "/google/order";
        GDConfig.GD_PAY = FULL_DOMAIN_PAY + "/google/pay";
        GDConfig.GD_PAY_MISS = FULL_DOMAIN_PAY + "/google/pay4miss";
        GDConfig.GD_PAY_MISS_NEW = FULL_DOMAIN_PAY + "/google/pay4missNew";
        // заказ подписки
        GDConfig.GD_SUBSCRIPTION_ORDER = FULL_DOMAIN_PAY + "/googleSub/order";
        // оплата подписки
        GDConfig.GD_SUBSCRIPTION_PAY = FULL_DOMAIN_PAY + "/googleSub/pay";
        // награды за предварительную регистрацию
        GDConfig.GD_PRE_REG_REWARDS_URL = FULL_DOMAIN_PAY + "/google/sdk/preregistration";
        // The SMS and email verification endpoints go back to the user origin, not the pay origin
        // used just above.
        GDConfig.GD_FORGET_SMS = FULL_DOMAIN_USER + "/user/forgetPwdSMS";
        GDConfig.GD_BIND_SMS = FULL_DOMAIN_USER + "/user/userBindSMS";
        GDConfig.GD_BIND_VALID_SMS = FULL_DOMAIN_USER + "/user/validsms";
        GDConfig.GD_VALID_EMAIL = FULL_DOMAIN_USER + "/user/validmail";
        // This is the only endpoint built from the adv origin.
        GDConfig.GD_ADV_START = FULL_DOMAIN_ADV + "/adv/openApps";
        // The refund count and list come from the data origin, while the matching refund order and
        // pay calls two lines down use the pay origin.
        GDConfig.GD_REPLENISHMENT_TEST_URL = FULL_DOMAIN_DATA + "/refund/countStoredRefund";
        GDConfig.GD_REPLENISHMENT_LIST_TEST_URL = FULL_DOMAIN_DATA + "/refund/storedRefundOrders";
        GDConfig.GD_REPLENISHMENT_INIT_TEST_URL = FULL_DOMAIN_PAY + "/google/refund/order";
        GDConfig.GD_REPLENISHMENT_PAY_TEST_URL = FULL_DOMAIN_PAY + "/google/refund/pay";
        // The three child-registration steps share the user origin and differ only in path.
        GDConfig.GD_USER_CHILD_REG_URL = FULL_DOMAIN_USER + "/user/childReg";
        GDConfig.GD_USER_CHILD_REG_SMS_URL = FULL_DOMAIN_USER + "/user/childRegSms";
        GDConfig.GD_USER_CHILD_REG_VALID_SMS_URL = FULL_DOMAIN_USER + "/user/childRegValidSms";
        GDConfig.GD_USER_ACCOUNT_STATUS = FULL_DOMAIN_USER + "/user/accountStatus";
        // The account-status and refund-close checks also resolve against the user origin.
        GDConfig.GD_USER_CHK_REFUND_RELEASE_CLOSE = FULL_DOMAIN_USER + "/user/chkRefundReleaseClose";
        // конфигурация рекламы
        GDConfig.GD_GET_ADS_CONFIG = FULL_DOMAIN_DATA + "/sdk/after/config";

        // закрытие аккаунта через почту
        GDConfig.ACCOUNT_CANCELLATION_CHANNEL_EMAIL = FULL_DOMAIN_USER + "/user/closeAccByMail";
        // закрытие аккаунта через телефон
        GDConfig.ACCOUNT_CANCELLATION_CHANNEL_PHONE = FULL_DOMAIN_USER + "/user/closeAccount";
        // закрытие аккаунта через третью сторону
        GDConfig.ACCOUNT_CANCELLATION_CHANNEL_THIRD = FULL_DOMAIN_USER + "/user/closeAccBy3rd";
        // код подтверждения по почте
        GDConfig.ACCOUNT_CANCELLATION_GET_VERIFICATION_CODE_EMAIL = FULL_DOMAIN_USER + "/user/closeAccSendMail";
        // код подтверждения по SMS
        GDConfig.ACCOUNT_CANCELLATION_GET_VERIFICATION_CODE_SMS = FULL_DOMAIN_USER + "/user/closeAccountSms";
        // отмена закрытия аккаунта
        GDConfig.ACCOUNT_CANCELLATION_RELEASE = FULL_DOMAIN_USER + "/user/releaseCloseAccount";

        // ссылки на политики
        setPolicyUrl(urlType);
    }


    /**
     * задаем полные домены в зависимости от platform_flag
     */
    private static void setDomainsWithPlatform(final int platformFlag) {
        // A null value here after the switch marks a flag that no case matched.
        String platform = null;

        // Flags 7 and 9, zero, and any value above 27 or below -3 match no case and leave platform
        // null. The negative flags do not mirror their positive partners: -1 pairs with 1, but -2
        // shares the host of 3 and -3 shares the host of 2.
        switch (platformFlag) {
            case 1:
            case -1: {
                platform = PLATFORM_GAMEDREAMER;
                break;
            }
            case 2:
            case -3: {
                platform = PLATFORM_POSEIDON;
                break;
            }
            case 3:
            case -2: {
                platform = PLATFORM_ORIGINMOOD;
                break;
            }
            case 4: {
                platform = PLATFORM_LUDOOGAMES;
                break;
            }
            case 5: {
                platform = PLATFORM_MADNEST;
                break;
            }
            case 6: {
                platform = PLATFORM_YLOGAME;
                break;
            }
            case 8: {
                platform = PLATFORM_EXCELLENTPLAYS;
                break;
            }
            case 10: {
                platform = PLATFORM_LUDOOPLAY;
                break;
            }
            case 11: {
                platform = PLATFORM_UTOPLAYS;
                break;
            }
            case 12: {
                platform = PLATFORM_FUNTOUR;
                break;
            }
            case 13: {
                platform = PLATFORM_YUYOGAME;
                break;
            }
            case 14: {
                platform = PLATFORM_YOGAME;
                break;
            }
            case 15: {
                platform = PLATFORM_TAGGAME;
                break;
            }
            case 16: {
                platform = PLATFORM_WESTGKM;
                break;
            }
            case 17: {
                platform = PLATFORM_EILEEN;
                break;
            }
            case 18: {
                platform = PLATFORM_TOUCHBOXS;
                break;
            }
            case 19: {
                platform = PLATFORM_80UGAME;
                break;
            }
            case 20: {
                platform = PLATFORM_HAHAGAMES;
                break;
            }
            case 21: {
                platform = PLATFORM_MONSTERMSTUDIO;
                break;
            }
            case 22: {
                platform = PLATFORM_VOOPLUS;
                break;
            }
            case 23: {
                platform = PLATFORM_DAZZLEFUN;
                break;
            }
            case 24: {
                platform = PLATFORM_ORIWISH;
                break;
            }
            case 25: {
                platform = PLATFORM_LOVEMOOD;
                break;
            }
            case 26: {
                platform = PLATFORM_ZEROBOUNDTECH;
                break;
            }
            case 27: {
                platform = PLATFORM_FLORALGAMES;
                break;
            }
        }

        // если платформа не найдена, возвращаемся без настройки домена
        if (platform == null) {
            // For an unmatched flag this logs the flag value and returns before FULL_DOMAIN or any
            // FULL_DOMAIN_* field is touched. initUrl does not check for this and goes on building
            // endpoints from whatever those fields already held.
            Log.e(TAG, String.format(
                    "\u932f\u8aa4\uff0cplatform==null\uff0cplatformFlag={%d}", platformFlag));
            return;
        }
        Log.i(TAG, "platform={" + platform + "}");

        // полный домен вида https://www.<платформа>
        FULL_DOMAIN = "https://www." + platform;

        // полные поддомены: -3, -2 и -1 - тестовые, 1 - TW, остальные - основные
        if (platformFlag == -3 || platformFlag == -2) {
            FULL_DOMAIN_USER = DOMAIN_USER_TEST + platform;
            FULL_DOMAIN_DATA = DOMAIN_DATA_TEST + platform;
            FULL_DOMAIN_CUSTOMER = DOMAIN_CUSTOMER_TEST + platform;
            FULL_DOMAIN_ACTIVITY = DOMAIN_ACTIVITY_TEST + platform;
            FULL_DOMAIN_PAY = DOMAIN_PAY_TEST + platform;
            FULL_DOMAIN_ERROR_LOG = DOMAIN_ERROR_LOG_TEST + platform;
            FULL_DOMAIN_LOG = DOMAIN_LOG_TEST + platform;
            FULL_DOMAIN_ADV = DOMAIN_ADV_TEST + platform;
            FULL_DOMAIN_GAME_POINT = DOMAIN_GAME_POINT_TEST + platform;
        } else {
            // тестовая среда TW
            if (platformFlag == -1) {
                FULL_DOMAIN_USER = DOMAIN_USER_TEST + platform;
                FULL_DOMAIN_DATA = DOMAIN_DATA_TEST + platform;
                FULL_DOMAIN_CUSTOMER = DOMAIN_CUSTOMER_TEST + platform;
                FULL_DOMAIN_ACTIVITY = DOMAIN_ACTIVITY_TEST + platform;
                FULL_DOMAIN_PAY = DOMAIN_PAY_TEST + platform;
                FULL_DOMAIN_ERROR_LOG = DOMAIN_ERROR_LOG_TEST + platform;
                FULL_DOMAIN_LOG = DOMAIN_LOG_TEST + platform;
                FULL_DOMAIN_ADV = DOMAIN_ADV_TEST + platform;
                FULL_DOMAIN_GAME_POINT = DOMAIN_GAME_POINT_TEST + platform;

            } else {
                // производственная среда TW
                if (platformFlag == 1) {
                    // Only flag 1 reaches this branch, so its host publisher07.example is paired
                    // with the tw prefixes.
                    FULL_DOMAIN_USER = DOMAIN_USER_TW + platform;
                    FULL_DOMAIN_DATA = DOMAIN_DATA_TW + platform;
                    FULL_DOMAIN_CUSTOMER = DOMAIN_CUSTOMER_TW + platform;
                    FULL_DOMAIN_ACTIVITY = DOMAIN_ACTIVITY_TW + platform;
                    FULL_DOMAIN_PAY = DOMAIN_PAY_TW + platform;
                    FULL_DOMAIN_ERROR_LOG = DOMAIN_ERROR_LOG_TW + platform;
                    FULL_DOMAIN_LOG = DOMAIN_LOG_TW + platform;
                    FULL_DOMAIN_ADV = DOMAIN_ADV_TW + platform;
                    FULL_DOMAIN_GAME_POINT = DOMAIN_GAME_POINT_TW + platform;
                } else {
                    FULL_DOMAIN_USER = DOMAIN_USER + platform;
                    FULL_DOMAIN_DATA = DOMAIN_DATA + platform;
                    FULL_DOMAIN_CUSTOMER = DOMAIN_CUSTOMER + platform;
                    FULL_DOMAIN_ACTIVITY = DOMAIN_ACTIVITY + platform;
                    FULL_DOMAIN_PAY = DOMAIN_PAY + platform;
                    FULL_DOMAIN_ERROR_LOG = DOMAIN_ERROR_LOG + platform;
                    FULL_DOMAIN_LOG = DOMAIN_LOG + platform;
                    FULL_DOMAIN_ADV = DOMAIN_ADV + platform;
                    FULL_DOMAIN_GAME_POINT = DOMAIN_GAME_POINT + platform;
                }
            }
        }
    }

    /**
     * задаем ссылки на политику конфиденциальности и условия
     * в зависимости от platform_flag
     */
    private static void setPolicyUrl(final int platformFlag) {
        // Matches only the exact flags 1, 2, 8, 19, 21 and 22. Negative flags fall to the
        // default, so -1 builds its links from FULL_DOMAIN rather than from the host used for flag
        // 1. Every branch overwrites all twelve fields, so no value from an earlier flag survives
        // the switch.
        switch (platformFlag) {
            case 1: {
                GDConfig.PRIVACY_TW = "https://www.publisher07-tw.example/CH/privacy.html";
                GDConfig.PRIVACY_TH = "https://www.publisher07-tw.example/TH/privacy.html";
                GDConfig.PRIVACY_KR = "https://www.publisher07-tw.example/KR/privacy.html";
                GDConfig.PRIVACY_EN = "https://www.publisher07-tw.example/EN/privacy.html";
                GDConfig.SERVICE_TERMS_TW = "https://www.publisher07-tw.example/CH/serviceterms.html";
                GDConfig.SERVICE_TERMS_TH = "https://www.publisher07-tw.example/TH/serviceterms.html";
                GDConfig.SERVICE_TERMS_KR = "https://www.publisher07-tw.example/KR/serviceterms.html";
                GDConfig.SERVICE_TERMS_EN = "https://www.publisher07-tw.example/EN/serviceterms.html";
                GDConfig.SURAT_CARA_TW = "https://www.publisher07-tw.example/CH/suratcara.html";
                GDConfig.SURAT_CARA_TH = "https://www.publisher07-tw.example/TH/suratcara.html";
                GDConfig.SURAT_CARA_KR = "";
                GDConfig.SURAT_CARA_EN = "https://www.publisher07-tw.example/EN/suratcara.html";
                break;
            }
            // For flag 2 all four languages receive the same CH pages, so the language fields hold
            // identical strings.
            case 2: {
                GDConfig.PRIVACY_TW = "https://www.publisher16.example/CH/privacy.html";
                GDConfig.PRIVACY_TH = "https://www.publisher16.example/CH/privacy.html";
                GDConfig.PRIVACY_KR = "https://www.publisher16.example/CH/privacy.html";
                GDConfig.PRIVACY_EN = "https://www.publisher16.example/CH/privacy.html";
                GDConfig.SERVICE_TERMS_TW = "https://www.publisher16.example/CH/serviceterms.html";
                GDConfig.SERVICE_TERMS_TH = "https://www.publisher16.example/CH/serviceterms.html";
                GDConfig.SERVICE_TERMS_KR = "https://www.publisher16.example/CH/serviceterms.html";
                GDConfig.SERVICE_TERMS_EN = "https://www.publisher16.example/CH/serviceterms.html";
                GDConfig.SURAT_CARA_TW = "https://www.publisher16.example/CH/suratcara.html";
                GDConfig.SURAT_CARA_TH = "https://www.publisher16.example/CH/suratcara.html";
                GDConfig.SURAT_CARA_KR = "https://www.publisher16.example/CH/suratcara.html";
                GDConfig.SURAT_CARA_EN = "https://www.publisher16.example/CH/suratcara.html";
                break;
            }
            // For flag 8 the TW fields receive the _cn page and the TH, KR and EN fields the _en
            // page, for all three link kinds.
            case 8: {
                GDConfig.PRIVACY_TW = "https://www.publisher04.example/ord/Privacy_cn.html";
                GDConfig.PRIVACY_TH = "https://www.publisher04.example/ord/Privacy_en.html";
                GDConfig.PRIVACY_KR = "https://www.publisher04.example/ord/Privacy_en.html";
                GDConfig.PRIVACY_EN = "https://www.publisher04.example/ord/Privacy_en.html";
                GDConfig.SERVICE_TERMS_TW = "https://www.publisher04.example/ord/Privacy_cn.html";
                GDConfig.SERVICE_TERMS_TH = "https://www.publisher04.example/ord/Privacy_en.html";
                GDConfig.SERVICE_TERMS_KR = "https://www.publisher04.example/ord/Privacy_en.html";
                GDConfig.SERVICE_TERMS_EN = "https://www.publisher04.example/ord/Privacy_en.html";
                GDConfig.SURAT_CARA_TW = "https://www.publisher04.example/ord/Privacy_cn.html";
                GDConfig.SURAT_CARA_TH = "https://www.publisher04.example/ord/Privacy_en.html";
                GDConfig.SURAT_CARA_KR = "https://www.publisher04.example/ord/Privacy_en.html";
                GDConfig.SURAT_CARA_EN = "https://www.publisher04.example/ord/Privacy_en.html";
                break;
            }
            // Flag 19 links to pages at the site root with _zh and _en suffixes instead of the
            // /ord/ folder, with _zh used only for the TW fields.
            case 19: {
                GDConfig.PRIVACY_TW = "https://www.publisher01.example/privacy_zh.html";
                GDConfig.PRIVACY_TH = "https://www.publisher01.example/privacy_en.html";
                GDConfig.PRIVACY_KR = "https://www.publisher01.example/privacy_en.html";
                GDConfig.PRIVACY_EN = "https://www.publisher01.example/privacy_en.html";
                GDConfig.SERVICE_TERMS_TW = "https://www.publisher01.example/serviceterms_zh.html";
                GDConfig.SERVICE_TERMS_TH = "https://www.publisher01.example/serviceterms_en.html";
                GDConfig.SERVICE_TERMS_KR = "https://www.publisher01.example/serviceterms_en.html";
                GDConfig.SERVICE_TERMS_EN = "https://www.publisher01.example/serviceterms_en.html";
                GDConfig.SURAT_CARA_TW = "https://www.publisher01.example/suratcara_zh.html";
                GDConfig.SURAT_CARA_TH = "https://www.publisher01.example/suratcara_en.html";
                GDConfig.SURAT_CARA_KR = "https://www.publisher01.example/suratcara_en.html";
                GDConfig.SURAT_CARA_EN = "https://www.publisher01.example/suratcara_en.html";
                break;
            }
            // For flag 21 every language receives the _cn pages.
            case 21: {
                GDConfig.PRIVACY_TW = "https://www.publisher13.example//ord/Privacy_cn.html";
                GDConfig.PRIVACY_TH = "https://www.publisher13.example//ord/Privacy_cn.html";
                GDConfig.PRIVACY_KR = "https://www.publisher13.example//ord/Privacy_cn.html";
                GDConfig.PRIVACY_EN = "https://www.publisher13.example//ord/Privacy_cn.html";
                GDConfig.SERVICE_TERMS_TW = "https://www.publisher13.example/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_TH = "https://www.publisher13.example/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_KR = "https://www.publisher13.example/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_EN = "https://www.publisher13.example/ord/serviceterms_cn.html";
                GDConfig.SURAT_CARA_TW = "https://www.publisher13.example/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_TH = "https://www.publisher13.example/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_KR = "https://www.publisher13.example/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_EN = "https://www.publisher13.example/ord/suratcara_cn.html";
                break;
            }
            // For flag 22 only the EN fields receive _en pages; TW, TH and KR receive _cn.
            case 22: {
                GDConfig.PRIVACY_TW = "https://www.publisher20.example/ord/Privacy_cn.html";
                GDConfig.PRIVACY_TH = "https://www.publisher20.example/ord/Privacy_cn.html";
                GDConfig.PRIVACY_KR = "https://www.publisher20.example/ord/Privacy_cn.html";
                GDConfig.PRIVACY_EN = "https://www.publisher20.example/ord/Privacy_en.html";
                GDConfig.SERVICE_TERMS_TW = "https://www.publisher20.example/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_TH = "https://www.publisher20.example/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_KR = "https://www.publisher20.example/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_EN = "https://www.publisher20.example/ord/serviceterms_en.html";
                GDConfig.SURAT_CARA_TW = "https://www.publisher20.example/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_TH = "https://www.publisher20.example/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_KR = "https://www.publisher20.example/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_EN = "https://www.publisher20.example/ord/suratcara_en.html";
                break;
            }
            default: {
                GDConfig.PRIVACY_TW = FULL_DOMAIN + "/ord/Privacy_cn.html";
                GDConfig.PRIVACY_TH = FULL_DOMAIN + "/ord/Privacy_en.html";
                GDConfig.PRIVACY_KR = FULL_DOMAIN + "/ord/Privacy_en.html";
                GDConfig.PRIVACY_EN = FULL_DOMAIN + "/ord/Privacy_en.html";
                GDConfig.SERVICE_TERMS_TW = FULL_DOMAIN + "/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_TH = FULL_DOMAIN + "/ord/serviceterms_en.html";
                GDConfig.SERVICE_TERMS_KR = FULL_DOMAIN + "/ord/serviceterms_en.html";
                GDConfig.SERVICE_TERMS_EN = FULL_DOMAIN + "/ord/serviceterms_en.html";
                GDConfig.SURAT_CARA_TW = FULL_DOMAIN + "/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_TH = FULL_DOMAIN + "/ord/suratcara_en.html";
                GDConfig.SURAT_CARA_KR = FULL_DOMAIN + "/ord/suratcara_en.html";
                GDConfig.SURAT_CARA_EN = FULL_DOMAIN + "/ord/suratcara_en.html";
                break;
            }
        }

        GDConfig.ACCOUNT_CANCELLATION_POLICY_CN = FULL_DOMAIN + "/ord/cancellation_cn.html";
        GDConfig.ACCOUNT_CANCELLATION_POLICY_EN = FULL_DOMAIN + "/ord/cancellation_en.html";
    }

}
