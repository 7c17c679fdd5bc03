/*
 * Holds the numeric codes for the BI events as public static ints, read by name wherever an event
 * is reported. All but the last four are not final, so they are not compile-time constants: they
 * cannot be used as switch case labels, and any code can reassign them while the app runs. When
 * choosing a new code, note that no field here uses 24–26, 49–50, 59, 67–68, 70–71, 76–78 or
 * 89–994. Exactly two names share a value: the Facebook bind code and the guest bind code.
 */
package com.gd.platform.constant;

/**
 * BI事件定义 - 数字
 */
public class GDEventTypeNum {
    /**
     * There is no initializer, so this field reads as 0 until something assigns it, and no other
     * field here uses 0.
     */
    public static int GD_EVENT_TYPE;
    public static int GD_EVENT_TYPE_START =  1;
    public static int GD_EVENT_TYPE_GUEST_LOGIN =  2;//游客登入
    public static int GD_EVENT_TYPE_FB_LOGIN =  3;//Facebook登入
    public static int GD_EVENT_TYPE_ACCOUNT_LOGIN =  4;//账号登入
    public static int GD_EVENT_TYPE_FREE_LOGIN =  5;//免注册登入
    public static int GD_EVENT_TYPE_ACCOUNT_FIND =  6;//账号找回
    public static int GD_EVENT_TYPE_GUEST_FIND =  7;//游客找回

    public static int GD_EVENT_TYPE_ACCOUNT_BIND =  8;//帐号绑定
    public static int GD_EVENT_TYPE_PHONE_BIND =  9;//手机绑定
    public static int GD_EVENT_TYPE_EMAIL_BIND =  10;//邮箱绑定
    public static int GD_EVENT_TYPE_OPEN_PAY =  11;//打开支付界面
    public static int GD_EVENT_TYPE_PURCHASE_ITEM =  12;//请求订单回调
    public static int GD_EVENT_TYPE_OPEN_QUERY_ORDER =  13;//查询订单
    public static int GD_EVENT_TYPE_PURCHASE_SUCCESS =  14;//成功购买
    public static int GD_EVENT_TYPE_OPEN_CS =  15;//打开CS界面
    public static int GD_EVENT_TYPE_GUEST_BIND =  16;//游客绑定成功
    /**
     * No number of its own is known for the Facebook binding (user/tourBindFB, request 217); it
     * reports the guest-bind code, which nothing else sends.
     */
    public static int GD_EVENT_TYPE_FACEBOOK_BIND = GD_EVENT_TYPE_GUEST_BIND;//facebook账号绑定
    /**
     * Numbering picks up at 17 after the shared 16, so the bind codes 16 and 17 are not both free.
     */
    public static int GD_EVENT_TYPE_SWITCH_SERVER =  17;//切换服务器成功
    public static int GD_EVENT_TYPE_FB_SHARE =  18;//Facebook分享
    public static int GD_EVENT_TYPE_FB_INVITE =  19;//Facebook好友添加
    public static int GD_EVENT_TYPE_CREATE_ROLE =  20;//创角成功
    public static int GD_EVENT_TYPE_LOGOUT =  21;//点击登出
    public static int GD_EVENT_TYPE_START_GAME =  22;//游戏开始加载
    public static int GD_EVENT_TYPE_SELECT_ROLE =  23;//选角成功
    /**
     * The run jumps from 23 straight to 27, so 24 to 26 have no field here.
     */
    public static int GD_EVENT_TYPE_GET_GP_ITEM_LIST_SUCCESS =  27;//查询拉取商品回调
    public static int GD_EVENT_TYPE_GET_GD_ORDER_SUCCESS =  28;//创建订单成功
    public static int GD_EVENT_TYPE_GD_CONSUME_SUCCESS =  29;//提交订单成功
    public static int GD_EVENT_TYPE_CHECK_SERVER =  30;
    public static int GD_EVENT_TYPE_APPSFLYER_CONFIG =  31;//appsflyer kpi上报
    public static int GD_EVEVT_TYPE_APPSFLYER_START =  32;//appsflyer start上报
    public static int GD_EVENT_TYPE_LINE_BIND =  33;//line账号绑定
    public static int GD_EVENT_TYPE_LINE_LOGIN =  34;//line登入
    public static int GD_EVENT_TYPE_TWITTER_LOGIN =  35;//Twitter登入
    public static int GD_EVENT_TYPE_GOOGLE_LOGIN =  36;//google登入
    public static int GD_EVENT_TYPE_APPLE_LOGIN =  37;//apple登入
    public static int GD_EVENT_TYPE_TWITTER_BIND =  38;//Twitter账号绑定
    public static int GD_EVENT_TYPE_GOOGLE_BIND =  39;//google账号绑定
    public static int GD_EVENT_TYPE_APPLE_BIND =  40;//apple账号绑定
    public static int GD_EVENT_TYPE_CHILD_REG_PHONE =  41;//童锁注册手机
    public static int GD_EVENT_TYPE_CHILD_REG_EMAIL =  42;//童锁注册邮箱
    public static int GD_EVENT_TYPE_REPLENISHMENT_UI =  43;//补单界面曝光
    public static int GD_EVENT_TYPE_GET_GD_BEGIN_REFUND =  44;//请求退款创建订单
    public static int GD_EVENT_TYPE_REPLENISHMENT_CONSUME_SUCCESS =  45;//补单消耗最终成功
    public static int GD_EVENT_TYPE_START_GAME_FOR_RECORD =  46;//进入游戏上报回调
    public static int GD_EVENT_TYPE_ACCOUNT_CANCELLATION_SUCCESS =  47;//账号注销成功
    public static int GD_EVENT_TYPE_ACCOUNT_RELEASE =  48;
    /**
     * Codes 51 to 57 form a second login block with one code per login method, separate from the
     * login events 2 to 5 and 34 to 37 above. The WhatsApp method code sits outside this run, at
     * 72.
     */
    public static int GD_EVENT_TYPE_LOGIN_TYPE_ACCOUNT =  51;//账号登入方式
    public static int GD_EVENT_TYPE_LOGIN_TYPE_VISITOR =  52;//游客登入方式
    public static int GD_EVENT_TYPE_LOGIN_TYPE_FACEBOOK =  53;//Facebook登入方式
    public static int GD_EVENT_TYPE_LOGIN_TYPE_LINE =  54;//line登入方式
    public static int GD_EVENT_TYPE_LOGIN_TYPE_TWITTER =  55;//Twitter登入方式
    public static int GD_EVENT_TYPE_LOGIN_TYPE_APPLE =  56;//苹果登入
    public static int GD_EVENT_TYPE_LOGIN_TYPE_GOOGLE =  57;//google登入方式
    public static int GD_EVENT_TYPE_COMMENT_ON =  58;
    public static int GD_EVENT_TYPE_SDK_PLUGIN_FINISH =  60;//SDK所有插件初始化完成
    public static int GD_EVENT_TYPE_SDK_START_VIEW_FINISH =  61;//登入界面构造完成判断是否构造成功
    public static int GD_EVENT_TYPE_SHOW_SDK_LOGIN_VIEW =  62;//通知登入界面曝光
    public static int GD_EVENT_TYPE_START_SDK_LOGIN =  63;//通知理论登入界面曝光
    public static int GD_EVENT_TYPE_LOGIN_FINISH =  64;//登入流程完毕
    public static int GD_EVENT_TYPE_SINGLE_PAY_WEB_START =  65;//购买方式为webpay时上报
    public static int GD_EVENT_TYPE_SINGLE_PAY_WEB_SUCCESS =  66;//webpay申请token成功上报
    public static int GD_EVENT_TYPE_FIRST_OPEN =  69;//第一次进入游戏
    /**
     * These four lines count down, 75, 74, 73 and then 72, so the last line here is not the
     * highest code; check a new number against all of them.
     */
    public static int GD_EVENT_TYPE_PRE_REG_REWARDS =  75;
    public static int GD_EVENT_TYPE_WHATSAPP_BIND = 74;
    public static int GD_EVENT_TYPE_WHATSAPP_LOGIN = 73;
    public static int GD_EVENT_TYPE_LOGIN_TYPE_WHATSAPP = 72;
    public static int GD_EVENT_TYPE_LOGIN_FAIL = 79;
    public static int GD_EVENT_TYPE_NOTI_RECEIVED = 80;
    public static int GD_EVENT_TYPE_NOTI_SHOW = 81;
    public static int GD_EVENT_TYPE_NOTI_CLICK = 82;
    public static int GD_EVENT_TYPE_AD_REVENUE = 83;
    public static int GD_EVENT_TYPE_ADD_LOCAL_NOTI = 84;
    public static int GD_EVENT_TYPE_CANCEL_LOCAL_NOTI = 85;
    public static int GD_EVENT_TYPE_CLICK_LOCAL_NOTI = 86;
    public static int GD_EVENT_TYPE_REQUEST_NOTI_PERMISSION_START = 87;
    public static int GD_EVENT_TYPE_REQUEST_NOTI_PERMISSION_RESULT = 88;
    /**
     * 999 and the four codes declared after it sit far above the 1 to 88 run. Those four count
     * down in value as 998, 995, 997 and 996, not in declaration order, and they are the only
     * final fields, so only they can be switch case labels.
     */
    public static int GD_EVENT_TYPE_LOGIN_ERROR = 999;

    // 查询积分
    public static final int GD_EVENT_TYPE_QUERY_POINTS = 998;
    // 订阅扣费成功消息
    public static final int GD_EVENT_TYPE_CONSUME_SUBSCRIPTION = 995;
    // 查询订阅信息成功
    public static final int GD_EVENT_TYPE_GET_GD_ORDER_SUCCESS_SUBSCRIPTION = 997;
    // 获取退款订单
    public static final int GD_EVENT_TYPE_GET_GD_ORDER_SUCCESS_REFUND = 996;
}
