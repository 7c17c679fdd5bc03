/*
 * Builds and sends the signed payment requests for item lists, payment methods, order creation,
 * subscription orders, replenishment orders, purchase verification, missed-purchase resends and
 * pre-registration rewards, then parses the JSON replies. Most public methods read session and
 * game data from GDAppInfo, assemble a parameter map, and post it through the inherited
 * jsonRequest with a numeric tag. Listeners and order ids travel in the post's data map. Replies
 * return to jsonRequestHandle, which copies that data map into the inherited data object, records
 * the response code in the inherited map, and dispatches on the tag to a parser that adds its
 * results to the same map. Failures go to requestFailed, which builds a message from the tag and
 * the HTTP status.
 */
package com.gd.platform.pay.billingv3.action;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDGpPayItem;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.platform.action.ActionUtil;
import com.gd.platform.action.GDAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDPayLocalInfo;
import com.gd.platform.dto.GDReplenishmentListData;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.pay.billingv3.dto.GDItem;
import com.gd.platform.pay.billingv3.listener.PlatformItemListener;
import com.gd.platform.pay.billingv3.listener.PlatformOrderListener;
import com.gd.platform.pay.billingv3.listener.PlatformPayListener;
import com.gd.platform.pay.billingv3.listener.PlatformPreRegistrationRewardsListener;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.GDTimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Inherits context, the response map, the data holder and jsonRequest from GDAction. It has no
 * fields of its own, so each request is built from scratch and all results pass through the
 * inherited state.
 */
public class PayRequestAction extends GDAction {

    public PayRequestAction(Context $context) {
        super($context);
    }

    /**
     * 获取商品列表
     *
     * @param proItemId
     * @param $listener
     */
    public void getItemInfo(String proItemId, String extendData, PlatformItemListener $listener) {
        // Requires a logged-in user, a selected server and a role for that user. If any is
        // missing, the method logs and returns without sending anything, so the listener gets no
        // callback from this call.
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        if (userInfo == null) {
            GDLog.log("user null");
            return;
        }
        GDServerInfo serverInfo = GDAppInfo.getInstance().getServer(context);
        if (serverInfo == null) {
            GDLog.log("serverInfo null");
            return;
        }
        GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(context, userInfo.getUserid());
        if (roleIdInfo == null) {
            GDLog.log("roleIdInfo null");
            return;
        }
        String servercode = serverInfo.getServercode();
        String roleid = roleIdInfo.getRoleId();
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String out_language = GDAppInfo.getInstance().getLanguage(context);
        // The signature covers session id, token, game code, server code, version, language,
        // platform, a fixed "androidandroid" literal and the timestamp, in that order. Reordering
        // any append or changing any value changes the digest computed with the login key.
        StringBuilder builder = new StringBuilder();
        builder.append(sessionid);
        builder.append(token);
        builder.append(gamecode);
        builder.append(servercode);
        builder.append(GDAppInfo.getInstance().getVersionCode(context));
        builder.append(GDAppInfo.getInstance().getLanguage(context));
        builder.append(GDAppInfo.getInstance().getPlatform(context));
        builder.append("androidandroid");
        // The same timestamp string is both signed and sent as a parameter, so it is read once and
        // reused rather than fetched again.
        String timestamp = GDTimeUtil.getTimestamp();
        builder.append(timestamp);
        String signature = ActionUtil.computeMd5(builder, GDConfig.LOGIN_KEY);
        String servername = serverInfo.getServerName();
        String rolename = roleIdInfo.getRoleName();
        String roleLevel = roleIdInfo.getLevel();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("gamecode", gamecode);
        map.put("sessionid", sessionid);
        map.put("token", token);
        map.put("language", out_language);
        map.put("version", GDAppInfo.getInstance().getVersionCode(context));
        map.put("servercode", servercode);
        map.put("roleid", roleid);
        map.put("platform", GDAppInfo.getInstance().getPlatform(context));
        map.put("comefrom", "android");
        map.put("channel", "android");
        map.put("timestamp", timestamp);
        map.put("signature", signature);
        // Optional fields are added only when non-null, so absent values are left out of the
        // request instead of being put into the map as null; roleLevel and extendData follow the
        // same pattern.
        if (proItemId != null) {
            map.put("proItemid", proItemId);
        }
        map.put("servername", servername);
        map.put("rolename", rolename);
        if (roleLevel != null) {
            map.put("roleLevel", roleLevel);
        }
        if (extendData != null) {
            map.put("extendData", extendData);
        }
        map.put("scheme", gamecode.toLowerCase() + "://");
        // Tag 405 routes the reply to service_gd_getItemList in jsonRequestHandle.
        GDPostBean post = new GDPostBean(GDConfig.GD_GET_ITEM_LIST, 405, map);
        post.setShowLoading(false);
        // The listener and the requested item id go into the post's data map, which
        // jsonRequestHandle and requestFailed hand back through data.setTransData, so they are
        // available together with the result.
        HashMap<String, Object> temp = new HashMap<String, Object>();
        temp.put("platformItemListener", $listener);
        if (proItemId != null) {
            temp.put("proItemid", proItemId);
        }
        post.setData(temp);
        this.jsonRequest(post);
    }

    /**
     * 获取支付方式
     */
    public void getLocalInfo() {
        // Needs no user or server. The signature covers only the game code, the literal "android"
        // and the timestamp. No listener is attached, so the parsed result is only reachable
        // through the inherited map under "payLocalInfo" once tag 666 is handled.
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        StringBuilder builder = new StringBuilder();
        builder.append(gamecode);
        builder.append("android");
        String timestamp = GDTimeUtil.getTimestamp();
        builder.append(timestamp);
        String signature = ActionUtil.computeMd5(builder, GDConfig.LOGIN_KEY);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("gamecode", gamecode);
        map.put("channel", "android");
        map.put("timestamp", timestamp);
        map.put("signature", signature);
        GDPostBean post = new GDPostBean(GDConfig.GD_GET_LOCAL_INFO, 666, map);
        post.setShowLoading(false);
        this.jsonRequest(post);
    }

    /**
     * 获取谷歌支付
     *
     * @param listener
     */
    public void getOrderId(GDItem item, PlatformOrderListener listener) {
        // Same preconditions as getItemInfo: without user, server and role info it logs and
        // returns, and nothing is sent.
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        if (userInfo == null) {
            GDLog.log("user null");
            return;
        }
        GDServerInfo serverInfo = GDAppInfo.getInstance().getServer(context);
        if (serverInfo == null) {
            GDLog.log("serverinfo null");
            return;
        }
        GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(context, userInfo.getUserid());
        if (roleIdInfo == null) {
            GDLog.log("roleIdInfo null");
            return;
        }
        String servercode = serverInfo.getServercode();
        String roleid = roleIdInfo.getRoleId();
        String machineid = GDAppInfo.getInstance().getMachineID(context);
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        // A null game item id becomes "", and payType is then left out of the request.
        String payType = item.getGameItemId() == null ? "" : item.getGameItemId();
        String itemid = item.getId();
        String timestamp = GDTimeUtil.getTimestamp();
        String sign;
        String currency = item.priceCurrencyCode;
        String amount = item.priceAmountMicros;
        String extendData = item.getExtendData();
        // When both price fields are known, the Base64 currency and the amount are put in front of
        // the signed text; otherwise the signature starts at the machine id. If only one of them
        // is set, that one is still sent below but is not covered by the signature.
        if (amount != null && currency != null) {
            // NO_WRAP keeps the Base64 text on one line with no trailing newline, so the same
            // string is used in the signature and in the cdata field.
            String currency_encode = Base64.encodeToString(currency.getBytes(), Base64.NO_WRAP);
            StringBuilder builder = new StringBuilder();
            builder.append(currency_encode);
            builder.append(amount);
            builder.append(machineid);
            builder.append(sessionid);
            builder.append(token);
            builder.append(itemid);
            builder.append(gamecode);
            builder.append(servercode);
            builder.append("android");
            builder.append(timestamp);
            sign = ActionUtil.computeMd5(builder, GDConfig.LOGIN_KEY);
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(machineid);
            builder.append(sessionid);
            builder.append(token);
            builder.append(itemid);
            builder.append(gamecode);
            builder.append(servercode);
            builder.append("android");
            builder.append(timestamp);
            sign = ActionUtil.computeMd5(builder, GDConfig.LOGIN_KEY);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("machineid", machineid);
        map.put("sessionid", sessionid);
        map.put("token", token);
        map.put("gamecode", gamecode);
        map.put("platform", GDAppInfo.getInstance().getPlatform(context));
        map.put("timestamp", timestamp);
        map.put("signature", sign);
        map.put("itemid", itemid);
        map.put("servercode", servercode);
        map.put("comefrom", "android");
        map.put("language", GDAppInfo.getInstance().getLanguage(context));
        map.put("roleid", roleid);
        map.put("version", GDAppInfo.getInstance().getVersionCode(context));
        if (!payType.isEmpty())
            map.put("payType", payType);

        // The currency is encoded here in the same way as above, so cdata matches the value that
        // was signed.
        if (currency != null) {
            String currency_encode = Base64.encodeToString(currency.getBytes(), Base64.NO_WRAP);
            map.put("cdata", currency_encode);
        }
        if (amount != null) {
            map.put("amount", amount);
        }
        if (extendData != null) {
            map.put("extendData", extendData);
        }
        // Tag 703 is parsed by service_gd_getOrder, which stores the returned gdOrderid under
        // "orderId". The GDItem travels in the data map next to the listener.
        GDPostBean post = new GDPostBean(GDConfig.GD_GET_ORDER, 703, map);
        HashMap<String, Object> temp = new HashMap<String, Object>();
        temp.put("item", item);
        temp.put("platformOrderListener", listener);
        post.setData(temp);
        post.setShowLoading(false);
        this.jsonRequest(post);
    }

    /**
     * 补单初始化接口
     *
     * @param replenishmentListData
     * @param listener
     */
    public void getRefundOrder(GDReplenishmentListData replenishmentListData, PlatformOrderListener listener) {
        // Unlike the order methods, a missing user is reported through changedNativeData with tag
        // 608 and false rather than only logged. A missing server or role is tolerated and sent as
        // "NONE".
        GDInfoUser gdUserInfo = GDAppInfo.getInstance().getUserInfo(context);
        if (gdUserInfo == null) {
            changedNativeData(608, false);
            return;
        }
        GDServerInfo serverInfo = GDAppInfo.getInstance().getServer(context);
        GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(context, gdUserInfo.getUserid());
        String serverCode = "NONE";
        if (serverInfo != null) {
            serverCode = serverInfo.getServercode();
        }
        String roleId = "NONE";
        if (roleIdInfo != null) {
            roleId = roleIdInfo.getRoleId();
        }
        String gameCode = GDAppInfo.getInstance().getGameCode(context);
        String platform = GDAppInfo.getInstance().getPlatform(context);
        String comefrom = "android";
        String sessionid = gdUserInfo.getSessionid();
        String token = gdUserInfo.getToken();
        String machineId = GDAppInfo.getInstance().getMachineID(context);
        String productId = replenishmentListData.getProductId();
        String refundGdorderid = replenishmentListData.getRefundGdorderid();
        String amount = replenishmentListData.getPriceAmountMicros();
        // The currency code is Base64-encoded once and used both in the signature and as cdata. It
        // is dereferenced without a check, so a null currency code throws NullPointerException
        // here.
        String currency = Base64.encodeToString(replenishmentListData.getPriceCurrencyCode().getBytes(), Base64.NO_WRAP);
        String timestamp = GDTimeUtil.getTimestamp();
        // Signing order: refund order id, encoded currency, amount, machine id, session id, token,
        // product id, game code, server code, "android", timestamp. When no server is selected,
        // the "NONE" server code is signed as well.
        StringBuilder builder = new StringBuilder();
        builder.append(refundGdorderid);
        builder.append(currency);
        builder.append(amount);
        builder.append(machineId);
        builder.append(sessionid);
        builder.append(token);
        builder.append(productId);
        builder.append(gameCode);
        builder.append(serverCode);
        builder.append(comefrom);
        builder.append(timestamp);
        String signature = ActionUtil.computeMd5(builder, GDConfig.LOGIN_KEY);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("signature", signature);
        map.put("machineid", GDAppInfo.getInstance().getMachineID(context));
        map.put("gamecode", gameCode);
        map.put("platform", platform);
        map.put("comefrom", comefrom);
        map.put("servercode", serverCode);
        map.put("roleid", roleId);
        map.put("sessionid", sessionid);
        map.put("channel", comefrom);
        map.put("token", token);
        map.put("productId", replenishmentListData.getProductId());
        map.put("amount", amount);
        map.put("cdata", currency);
        map.put("timestamp", timestamp);
        map.put("refundGdorderid", replenishmentListData.getRefundGdorderid());
        map.put("version", GDAppInfo.getInstance().getVersionCode(context));
        map.put("language", GDAppInfo.getInstance().getLanguage(context));
        // Tag 608 sends the reply to service_gd_ReplenishmentOrder. The replenishment record goes
        // along in the data map as "refundDetail".
        GDPostBean post = new GDPostBean(GDConfig.GD_REPLENISHMENT_INIT_TEST_URL, 608, map);
        post.setShowLoading(false);
        HashMap<String, Object> temp = new HashMap<String, Object>();
        temp.put("refundDetail", replenishmentListData);
        temp.put("platformOrderListener", listener);
        post.setData(temp);
        this.jsonRequest(post);
    }

    /**
     * 获取谷歌订阅支付
     *
     * @param item
     * @param $listener
     */
    public void getSubsOrderId(GDItem item, PlatformOrderListener $listener) {
        // Same preconditions as getOrderId: a missing user, server or role makes it log and return
        // without a request.
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        if (userInfo == null) {
            GDLog.log("user null");
            return;
        }
        GDServerInfo serverInfo = GDAppInfo.getInstance().getServer(context);
        if (serverInfo == null) {
            GDLog.log("serverinfo null");
            return;
        }
        GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(context, userInfo.getUserid());
        if (roleIdInfo == null) {
            GDLog.log("roleIdInfo null");
            return;
        }
        String servercode = serverInfo.getServercode();
        String roleid = roleIdInfo.getRoleId();
        String machineid = GDAppInfo.getInstance().getMachineID(context);
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String payType = item.getGameItemId() == null ? "" : item.getGameItemId();
        String itemId = item.getId();
        String timestamp = GDTimeUtil.getTimestamp();
        // Price data comes from item.skuDetails, which must be set for subscription items; a null
        // skuDetails throws here.
        String gpCurrency = item.skuDetails.getPriceCurrencyCode();
        // Micros are divided by one million and formatted with two decimals in the English locale,
        // so the separator is always a dot; a trailing ".00" is then cut off. Example: 4990000
        // gives "4.99", while 5000000 gives "5.00" and then "5".
        String gpPrice = new StringBuilder().append(String.format(Locale.ENGLISH, "%.2f", item.skuDetails.getPriceAmountMicros() / 1000f / 1000f).split("\\.00")[0]).toString();
        // Unlike getOrderId, the subscription signature never includes price or currency, even
        // though gpCurrency and gpPrice are sent.
        StringBuilder builder = new StringBuilder();
        builder.append(machineid);
        builder.append(sessionid);
        builder.append(token);
        builder.append(itemId);
        builder.append(gamecode);
        builder.append(servercode);
        builder.append("android");
        builder.append(timestamp);
        String signature = ActionUtil.computeMd5(builder, GDConfig.LOGIN_KEY);
        String extendData = item.getExtendData();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("machineid", machineid);
        map.put("sessionid", sessionid);
        map.put("token", token);
        map.put("gamecode", gamecode);
        map.put("platform", GDAppInfo.getInstance().getPlatform(context));
        map.put("timestamp", timestamp);
        map.put("signature", signature);
        map.put("itemid", itemId);
        map.put("servercode", servercode);
        map.put("comefrom", "android");
        map.put("roleid", roleid);
        if (!payType.isEmpty())
            map.put("payType", payType);
        map.put("version", GDAppInfo.getInstance().getVersionCode(context));
        map.put("gpCurrency", gpCurrency);
        map.put("gpPrice", gpPrice);
        map.put("language", GDAppInfo.getInstance().getLanguage(context));
        if (extendData != null) {
            map.put("extendData", extendData);
        }
        // Tag 709 uses the same parser as getOrderId, so a subscription order also ends up under
        // "orderId".
        GDPostBean post = new GDPostBean(GDConfig.GD_SUBSCRIPTION_ORDER, 709, map);
        HashMap<String, Object> temp = new HashMap<String, Object>();
        temp.put("item", item);
        temp.put("platformOrderListener", $listener);
        post.setData(temp);
        this.jsonRequest(post);

    }

    @Override
    public void jsonRequestHandle(JSONObject obj, int tag, int code, GDPostBean post) {
        // The base handler runs first. Then the post's data map (listener, item, order ids) is
        // copied into the data object, and the response code is put in the inherited map before
        // any parser adds its own keys.
        super.jsonRequestHandle(obj, tag, code, post);
        data.setTransData(post.getData());
        GDLog.log(tag);
        map.put("code", code);
        // Tags 703 and 709 share one parser, and so do 704 and 710. Any other tag, including 609,
        // 711 and 712 sent by this class, reaches default and gets nothing here beyond the "code"
        // entry.
        switch (tag) {
            case 405:
                this.service_gd_getItemList(obj, code);
                break;
            case 703:
                this.service_gd_getOrder(obj, code);
                break;
            case 709:
                this.service_gd_getOrder(obj, code);
                break;
            case 608:
                this.service_gd_ReplenishmentOrder(obj, code);
                break;
            case 666:
                this.service_gd_getLocalInfo(obj, code);
                break;
            case 704:
            case 710:
                this.service_gd_pay(obj, code);
                break;
            default:
                break;
        }

    }

    private void service_gd_getOrder(JSONObject obj, int code) {
        // Only a success code (GDAction.default_code) stores the order id. optString yields ""
        // when gdOrderid is absent, so a success reply without it stores an empty id.
        if (code == GDAction.default_code) {
            String gdorder = obj.optString("gdOrderid");
            map.put("orderId", gdorder);
        }
    }

    private void service_gd_getItemList(JSONObject obj, int code) {
        if (code == GDAction.default_code) {
            String items = obj.optString("data");
            // fastjson maps the "data" string to GDGpPayItem objects, and the list is stored under
            // "gditems".
            List<GDGpPayItem> gditems = JSON.parseArray(items, GDGpPayItem.class);
            map.put("gditems", gditems);
        }

    }

    /**
     * 解析支付方式
     */
    private void service_gd_getLocalInfo(JSONObject obj, int code) {
        if (code == GDAction.default_code) {
            String string = obj.optString("data");
            // Parsed the same way as item lists, into GDPayLocalInfo entries under "payLocalInfo".
            List<GDPayLocalInfo> localInfos = JSON.parseArray(string, GDPayLocalInfo.class);
            map.put("payLocalInfo", localInfos);
        }
    }

    /**
     * 解析支付结果，2503、2505 也按成功处理
     */
    private void service_gd_pay(JSONObject obj, int code) {
        // Any other code stores the server's errorMsg, or "" when it is absent, and skips the
        // point and amount fields.
        if (code != GDAction.default_code && code != 2503 && code != 2505) {
            map.put("errorMessage", obj.optString("errorMsg"));
            return;
        }
        // optInt gives 0 when epoint is missing. Currency and amount are stored only when
        // non-empty, because optString returns "" for a missing key, so ad_currency and ad_amount
        // may be absent from the map.
        map.put("point", obj.optInt("epoint"));
        String currency = obj.optString("currency");
        String amount = obj.optString("amount");
        if (!currency.isEmpty()) {
            map.put("ad_currency", currency);
        }
        if (!amount.isEmpty()) {
            map.put("ad_amount", amount);
        }
    }


    /**
     * Verifies a completed purchase. It sends no MD5 signature, only an authorization value and
     * the Base64 purchase data. Server info is read without a null check, so a server must be
     * selected before calling.
     */
    public void pay(String original, final String googleOrder, String gdorderid, PlatformPayListener listener) {
        GDServerInfo serverInfo = GDAppInfo.getInstance().getServer(context);
        HashMap<String, String> map = new HashMap<String, String>();
        StringBuilder builder = new StringBuilder();
        // Authorization is Base64 of "gamecode:servercode:version:android:platform". For example,
        // game "abc", server "s1", version "3" and platform "p" give the text "abc:s1:3:android:p"
        // before encoding.
        builder.append(GDAppInfo.getInstance().getGameCode(context));
        builder.append(":");
        builder.append(serverInfo.getServercode());
        builder.append(":");
        builder.append(GDAppInfo.getInstance().getVersionCode(context));
        builder.append(":android:");
        builder.append(GDAppInfo.getInstance().getPlatform(context));
        String temp = builder.toString();
        temp = Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP);
        map.put("authorization", temp);
        String original_encode = Base64.encodeToString(original.getBytes(), Base64.NO_WRAP);
        map.put("sdkOriginal", original_encode);
        map.put("sdkStatus", "1");
        map.put("gdOrderid", gdorderid);
        // Tag 704 is handled by service_gd_pay. The post turns off the base class's error
        // handling, service handling and retry, and passes 20000 to setTime.
        GDPostBean post = new GDPostBean(GDConfig.GD_PAY, 704, map);
        post.setShowLoading(false);
        post.setHandlerError(false);
        post.setHandlerService(false);
        post.setShowRetry(false);
        post.setTime(20000);
        HashMap<String, Object> temp_map = new HashMap<String, Object>();
        temp_map.put("googleOrderId", googleOrder);
        temp_map.put("platformPayListener", listener);
        post.setData(temp_map);
        this.jsonRequest(post);

    }

    /**
     * 谷歌订阅支付
     *
     * @param googleOrder
     * @param listener
     */
    public void subsPay(String original, String googleOrder, String gdOrder, PlatformPayListener listener) {
        // Same request shape as pay, with language added, posted under tag 710, which
        // jsonRequestHandle also parses with service_gd_pay. setShowLoading is not called here, so
        // the post keeps its default loading setting.
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        GDServerInfo serverInfo = GDAppInfo.getInstance().getServer(context);
        String servercode = serverInfo.getServercode();
        String versionCode = GDAppInfo.getInstance().getVersionCode(context);
        String languages = GDAppInfo.getInstance().getLanguage(context);
        String platform = GDAppInfo.getInstance().getPlatform(context);
        HashMap<String, String> map = new HashMap<String, String>();
        StringBuilder builder = new StringBuilder();
        builder.append(gamecode);
        builder.append(":");
        builder.append(servercode);
        builder.append(":");
        builder.append(versionCode);
        builder.append(":android:");
        builder.append(platform);
        String temp = builder.toString();
        temp = Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP);
        map.put("authorization", temp);
        String original_encode = Base64.encodeToString(original.getBytes(), Base64.NO_WRAP);
        map.put("sdkOriginal", original_encode);
        map.put("sdkStatus", "1");
        map.put("gdOrderid", gdOrder);
        map.put("language", languages);
        GDPostBean post = new GDPostBean(GDConfig.GD_SUBSCRIPTION_PAY, 710, map);
        post.setHandlerError(false);
        post.setHandlerService(false);
        post.setShowRetry(false);
        post.setTime(20000);
        HashMap<String, Object> temp_map = new HashMap<String, Object>();
        temp_map.put("googleOrderId", googleOrder);
        temp_map.put("platformPayListener", listener);
        post.setData(temp_map);
        this.jsonRequest(post);
    }

    /**
     * 补单支付接口
     *
     * @param original
     * @param googleOrder
     * @param gdOrder
     * @param listener
     */
    public void payRefund(String original, String googleOrder, String gdOrder, PlatformPayListener listener) {
        // Reads the user through GDLib rather than GDAppInfo and returns silently when there is
        // none. A missing server or role becomes "NONE" in both the authorization and roleid.
        GDInfoUser userInfo = GDLib.getInstance().getUserInfo(context);
        if (userInfo == null) {
            return;
        }
        GDServerInfo serverInfo = GDAppInfo.getInstance().getServer(context);

        GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(context, userInfo.getUserid());

        String serverCode = "NONE";
        if (serverInfo != null)
            serverCode = serverInfo.getServercode();
        String roleId = "NONE";
        if (roleIdInfo != null)
            roleId = roleIdInfo.getRoleId();
        String gameCode = GDAppInfo.getInstance().getGameCode(context);
        String sdkVersion = GDAppInfo.getInstance().getVersionCode(context);
        String platform = GDAppInfo.getInstance().getPlatform(context);

        // Same authorization layout as pay, but the server part can be the literal "NONE", for
        // example "abc:NONE:3:android:p".
        String auth = gameCode + ":" + serverCode + ":" + sdkVersion + ":android:" + platform;
        auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);

        HashMap<String, String> map = new HashMap<String, String>();
        String sdkOriginal = Base64.encodeToString(original.getBytes(), Base64.NO_WRAP);
        map.put("sdkOriginal", sdkOriginal);
        map.put("sdkStatus", "1");
        map.put("roleid", roleId);
        map.put("sessionid", userInfo.getSessionid());
        map.put("token", userInfo.getToken());
        map.put("timestamp", GDTimeUtil.getTimestamp());
        map.put("authorization", auth);
        map.put("gdOrderid", gdOrder);
        map.put("language", GDAppInfo.getInstance().getLanguage(context));

        // Tag 609 has no case in jsonRequestHandle, so only the data map and the code are set when
        // the reply arrives.
        GDPostBean post = new GDPostBean(GDConfig.GD_REPLENISHMENT_PAY_TEST_URL, 609, map);
        post.setHandlerError(false);
        post.setHandlerService(false);
        post.setShowRetry(false);
        post.setTime(20000);
        post.setShowLoading(false);

        HashMap<String, Object> temp = new HashMap<>();
        temp.put("googleOrderId", googleOrder);
        temp.put("platformPayListener", listener);
        post.setData(temp);
        this.jsonRequest(post);
    }


    /**
     * The whole body sits in a try block, so any runtime exception, such as a null original
     * reaching getBytes, is printed and the request is not sent.
     */
    public void reSendCoinRequest(String original, String productId, String googleOrder, String gdOrder) {
        try {
            String serverCode = "NONE";
            GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
            GDServerInfo serverInfo = GDAppInfo.getInstance().getServer(context);
            if (userInfo == null)
                return;
            if (serverInfo != null)
                serverCode = serverInfo.getServercode();
            GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(context, userInfo.getUserid());
            String roleId = "NONE";
            if (roleIdInfo != null)
                roleId = roleIdInfo.getRoleId();
            String gameCode = GDAppInfo.getInstance().getGameCode(context);
            String sdkVersion = GDAppInfo.getInstance().getVersionCode(context);
            String platform = GDAppInfo.getInstance().getPlatform(context);
            String auth = gameCode + ":" + serverCode + ":" + sdkVersion + ":android:" + platform;
            auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
            HashMap<String, String> requestParamsMap = new HashMap<String, String>();
            requestParamsMap.put("authorization", auth);
            String sdkOriginal = Base64.encodeToString(original.getBytes(), Base64.NO_WRAP);
            requestParamsMap.put("sdkOriginal", sdkOriginal);
            requestParamsMap.put("sdkStatus", "1");
            requestParamsMap.put("machineid", GDAppInfo.getInstance().getMachineID(context));
            requestParamsMap.put("sessionid", userInfo.getSessionid());
            requestParamsMap.put("token", userInfo.getToken());
            requestParamsMap.put("roleid", roleId);
            requestParamsMap.put("productId", productId);
            requestParamsMap.put("timestamp", GDTimeUtil.getTimestamp());
            // gdOrder and googleOrder are optional, each added only when non-null. The data map
            // carries no listener.
            if (gdOrder != null) {
                requestParamsMap.put("orderId", gdOrder);
            }
            // Posted under tag 711, which jsonRequestHandle does not dispatch on.
            GDPostBean post = new GDPostBean(GDConfig.GD_PAY_MISS_NEW, 711, requestParamsMap);
            post.setShowLoading(false);
            post.setHandlerError(false);
            post.setHandlerService(false);
            post.setShowRetry(false);
            post.setTime(20000);
            HashMap<String, Object> temp = new HashMap<String, Object>();
            if (googleOrder != null) {
                temp.put("googleOrderId", googleOrder);
            }
            post.setData(temp);
            this.jsonRequest(post);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handling as service_gd_getOrder: on success the returned gdOrderid is stored under
     * "orderId".
     */
    private void service_gd_ReplenishmentOrder(JSONObject obj, int code) {
        if (code == GDAction.default_code) {
            String gdorder = obj.optString("gdOrderid");
            map.put("orderId", gdorder);
        }
    }

    /**
     * 档案预注册奖励请求接口
     *
     * @param serverCode
     * @param roleId
     * @param original
     * @param googleOrder
     * @param productId
     * @param listener
     */
    public void preRegRewards(String serverCode, String roleId, String original, String googleOrder, String productId, PlatformPreRegistrationRewardsListener listener) {
        // Server code and role id come from the caller rather than from stored server and role
        // info. A logged-in user is still required; otherwise nothing is sent.
        GDInfoUser userInfo = GDLib.getInstance().getUserInfo(context);
        if (userInfo == null) {
            return;
        }
        String gameCode = GDAppInfo.getInstance().getGameCode(context);
        String sdkVersion = GDAppInfo.getInstance().getVersionCode(context);
        String platform = GDAppInfo.getInstance().getPlatform(context);

        // Authorization uses the caller's serverCode in the usual
        // "gamecode:servercode:version:android:platform" layout before Base64 encoding.
        String auth = gameCode + ":" + serverCode + ":" + sdkVersion + ":android:" + platform;
        auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);

        HashMap<String, String> map = new HashMap<String, String>();
        String sdkOriginal = Base64.encodeToString(original.getBytes(), Base64.NO_WRAP);
        map.put("sdkOriginal", sdkOriginal);
        map.put("authorization", auth);
        map.put("sessionid", userInfo.getSessionid());
        map.put("token", userInfo.getToken());
        map.put("machineid", GDAppInfo.getInstance().getMachineID(context));
        map.put("productId", productId);
        map.put("comefrom", "android");
        map.put("roleid", roleId);
        map.put("timestamp", GDTimeUtil.getTimestamp());
        map.put("language", GDAppInfo.getInstance().getLanguage(context));

        GDPostBean post = new GDPostBean(GDConfig.GD_PRE_REG_REWARDS_URL, 712, map);
        post.setHandlerError(false);
        post.setHandlerService(false);
        post.setShowRetry(false);
        post.setShowLoading(false);

        HashMap<String, Object> temp = new HashMap<>();
        temp.put("preRegistrationRewardsListener", listener);
        // The Google order value is passed back as "purchaseToken" next to the listener, not as
        // "googleOrderId" like the pay calls.
        temp.put("purchaseToken", googleOrder);
        post.setData(temp);
        this.jsonRequest(post);
    }

    @Override
    public void requestFailed(VolleyError error, int tag, GDPostBean post) {
        // After the base handler, the post's data map is restored so the listener is available,
        // and the message combines the tag, the HTTP status and the localized network-failure
        // text. Example: tag 704 with status 500 gives "Code={704 500}", then a newline and the
        // text. With no network response the status stays "", so the first line reads "Code={704
        // }".
        super.requestFailed(error, tag, post);
        this.data.setTransData(post.getData());
        Object code = "";
        if (error.networkResponse != null) {
            code = error.networkResponse.statusCode;
        }
        this.data.setMessage(String.format("Code={%s %s}\n%s", tag, code, ResLoader.getString(context, "gd_network_fail")));
    }
}
