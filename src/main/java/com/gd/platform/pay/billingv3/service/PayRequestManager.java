/*
 * Forwards billing requests to the GD server through a PayRequestAction and routes each reply back
 * to the caller. The public methods hand requests, with their listeners, to the action. This
 * object observes the action. Each finished request arrives in update as a GData, carrying a
 * request type, the response data and a transData map holding the caller's listener and ids.
 * update sends it to requestApiSuccess or requestApiFail, which switch on the request type, look
 * up the listener by key and call it. For delivery types they also update, consume or delete the
 * cached order and send the "replenishment_action" broadcast.
 */
package com.gd.platform.pay.billingv3.service;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.Purchase;
import com.gd.gdcore.core.GData;
import com.gd.platform.dto.GDReplenishmentListData;
import com.gd.platform.pay.billingv3.action.PayRequestAction;
import com.gd.platform.pay.billingv3.db.OrderCacheDBManager;
import com.gd.platform.pay.billingv3.dto.GDItem;
import com.gd.platform.pay.billingv3.listener.PlatformItemListener;
import com.gd.platform.pay.billingv3.listener.PlatformOrderListener;
import com.gd.platform.pay.billingv3.listener.PlatformPayListener;
import com.gd.platform.pay.billingv3.listener.PlatformPreRegistrationRewardsListener;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.pay.billingv3.util.OrderCacheData;
import com.gd.platform.util.GDLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

/**
 * Shared mainly through getInstance, but the constructor is public, and each instance observes
 * only the action it creates itself.
 */
public class PayRequestManager implements Observer {
    private static PayRequestManager payRequestManager = null;

    /**
     * Holds the application context, which is used for cache access, consume calls and broadcasts.
     */
    private final Context context;
    private final PayRequestAction action;

    public PayRequestManager(Context context) {
        this.context = context.getApplicationContext();
        action = new PayRequestAction(context);
        action.setContext(context);
        // Registering as an observer is the only path by which server replies reach update and the
        // listeners.
        action.addObserver(this);
    }

    public static PayRequestManager getInstance(Context context) {
        if (payRequestManager == null) {
            payRequestManager = new PayRequestManager(context.getApplicationContext());
        }
        return payRequestManager;
    }

    /**
     * Each request type reads the listener from transData under its own key; a missing listener is
     * skipped. Types not listed, such as 711, are ignored on failure.
     */
    private void requestApiFail(GData gData) {
        switch (gData.getRequestType()) {
            case 703://获取订单
            case 709:
            case 608://获取退款订单
                // Types 703, 709 and 608 all report failure through onPlatformOrderError,
                // including the refund order request.
                PlatformOrderListener orderListener = (PlatformOrderListener) gData.getTransData().get("platformOrderListener");
                if (orderListener != null) {
                    orderListener.onPlatformOrderError(gData.getMessage());
                }
                break;
            case 405://获取商品列表
                PlatformItemListener itemListener = (PlatformItemListener) gData.getTransData().get("platformItemListener");
                if (itemListener != null) {
                    itemListener.onPlatformItemError(gData.getMessage());
                }
                break;
            case 609://完成退款订单
            case 704://完成订单
            case 710:
                PlatformPayListener payListener = (PlatformPayListener) gData.getTransData().get("platformPayListener");
                if (payListener != null) {
                    payListener.onFail(gData.getMessage());
                }
                break;
            case 712://预注册奖励
                PlatformPreRegistrationRewardsListener listener = (PlatformPreRegistrationRewardsListener) gData.getTransData().get("preRegistrationRewardsListener");
                if (listener != null) {
                    // Reports failure together with the purchaseToken stored when the request was
                    // made, so the caller can tell which reward it was.
                    listener.onResult(false, (String) gData.getTransData().get("purchaseToken"));
                }
                break;
            default:
                break;
        }
    }

    private void requestApiSuccess(GData gData) {
        // If "code" is missing or is not an Integer, the cast throws, the message is logged and
        // code stays 0. No branch below treats 0 as a success.
        int code = 0;
        try {
            code = (int) gData.getData().get("code");
        } catch (Exception e) {
            GDLog.log(Objects.requireNonNull(e.getMessage()));
        }
        switch (gData.getRequestType()) {
            case 703://获取订单
            case 709:
                PlatformOrderListener orderListener = (PlatformOrderListener) gData.getTransData().get("platformOrderListener");
                // With code 1000 the orderId comes from the response and the GDItem from
                // transData; any other code becomes onPlatformOrderError with the reply message.
                if (code == 1000) {
                    String orderId = (String) gData.getData().get("orderId");
                    if (orderListener != null) {
                        orderListener.onPlatformOrder(orderId, (GDItem) gData.getTransData().get("item"));
                    }
                } else {
                    if (orderListener != null) {
                        orderListener.onPlatformOrderError(gData.getMessage());
                    }
                }
                break;
            case 711:
                // Type 711 accepts any non-zero code. It marks the row delivered and then reads it
                // back; if the row is gone, it returns with no broadcast.
                if (code != 0) {
                    String googleOrderId = (String) gData.getTransData().get("googleOrderId");
                    OrderCacheDBManager.getInstance(context).updateDeliveryStatusByGoogleOrderId(googleOrderId);
                    OrderCacheData orderCacheData = OrderCacheDBManager.getInstance(context).queryByGoogleOrderId(googleOrderId);
                    if (orderCacheData == null) {
                        return;
                    }
                    // A row already consumed is deleted because nothing is left to do. Otherwise
                    // its token is consumed now and the row is kept.
                    if (orderCacheData.isConsumeSuccess()) {
                        OrderCacheDBManager.getInstance(context).deleteByGoogleOrderId(googleOrderId);
                    } else {
                        BillingClientManager.getInstance(context).consume(orderCacheData.getPurchaseToken());
                    }
                    sendBroadcast();
                }
                break;
            case 608://获取退款订单
                PlatformOrderListener orderListener1 = (PlatformOrderListener) gData.getTransData().get("platformOrderListener");
                if (code == 1000) {
                    String orderId1 = (String) gData.getData().get("orderId");
                    if (orderListener1 != null) {
                        orderListener1.onPlatformRefundOrder(orderId1, (GDReplenishmentListData) gData.getTransData().get("refundDetail"));
                    }
                } else {
                    if (orderListener1 != null) {
                        orderListener1.onPlatformOrderError(gData.getMessage());
                    }
                }
                break;
            case 609: {//完成退款订单
                // Only code 1000 clears the refund row and notifies PayTransactionManager; no
                // listener is called here, and other codes do nothing.
                if (code == 1000) {
                    String googleOrderId = (String) gData.getTransData().get("googleOrderId");
                    OrderCacheDBManager.getInstance(context).deleteByGoogleOrderId(googleOrderId);
                    PayTransactionManager.getInstance().handlerRefundCallback();
                    sendBroadcast();
                }
                break;
            }
            case 405://获取商品列表
                PlatformItemListener itemListener = (PlatformItemListener) gData.getTransData().get("platformItemListener");
                if (code == 1000) {
                    List list = (List) gData.getData().get("gditems");
                    if (itemListener != null) {
                        itemListener.onPlatformItem(list);
                    }
                } else {
                    // The item error message is suffixed with the requested item id when one was
                    // sent. For example, "failed" becomes "failed(proItemId=abc)".
                    String proItemId = null;
                    if (gData.getTransData().containsKey("proItemid")) {
                        proItemId = (String) gData.getTransData().get("proItemid");
                    }
                    if (itemListener != null) {
                        String extraInfo = "";
                        if (proItemId != null && !proItemId.isEmpty()) {
                            extraInfo = "(proItemId=" + proItemId + ")";
                        }
                        itemListener.onPlatformItemError(gData.getMessage() + extraInfo);
                    }
                }
                break;
            case 712://预注册奖励
                PlatformPreRegistrationRewardsListener listener = (PlatformPreRegistrationRewardsListener) gData.getTransData().get("preRegistrationRewardsListener");
                if (listener != null) {
                    // Reports true only for code 1000, with the token stored in transData when the
                    // request was made.
                    listener.onResult(code == 1000, (String) gData.getTransData().get("purchaseToken"));
                }
                break;
            case 704://完成订单
            case 710:
                PlatformPayListener platformPayListener = (PlatformPayListener) gData.getTransData().get("platformPayListener");
                Map<String, Object> resultMap2 = new HashMap<>();
                // Codes 1000, 2503 and 2505 are all treated as delivered: the row is marked
                // delivered and the reply is built from the response and the cached row.
                if (code == 1000 || code == 2503 || code == 2505) {
                    String googleOrderId = (String) gData.getTransData().get("googleOrderId");
                    OrderCacheDBManager.getInstance(context).updateDeliveryStatusByGoogleOrderId(googleOrderId);
                    // Unboxes "point" from the response, so these codes require that key to be
                    // present as an Integer.
                    int point = (Integer) gData.getData().get("point");
                    resultMap2.put("point", point);
                    resultMap2.put("state", true);
                    OrderCacheData orderCacheData = OrderCacheDBManager.getInstance(context).queryByGoogleOrderId(googleOrderId);
                    String gdOrderId = orderCacheData.getGdOrderId();
                    // gdOrderId and gdItemId come from the cached order row, not from the server
                    // reply, and are added only when non-null.
                    if (gdOrderId != null) {
                        resultMap2.put("gdOrderId", gdOrderId);
                    }
                    String gdItemId = orderCacheData.getGdItemId();
                    if (gdItemId != null) {
                        resultMap2.put("gdItemId", gdItemId);
                    }
                    // The ad fields are copied only when the server sent them, as strings.
                    if (gData.getData().containsKey("ad_currency")) {
                        String adCurrency = (String) gData.getData().get("ad_currency");
                        resultMap2.put("ad_currency", adCurrency);
                    }
                    if (gData.getData().containsKey("ad_amount")) {
                        String adAmount = (String) gData.getData().get("ad_amount");
                        resultMap2.put("ad_amount", adAmount);
                    }
                } else {
                    // The failure shape is point 0 and state false, plus the server's
                    // errorMessage.
                    resultMap2.put("point", 0);
                    resultMap2.put("state", false);
                    resultMap2.put("errorMessage", (String) gData.getData().get("errorMessage"));
                }
                if (platformPayListener != null) {
                    // onSuccess is used for both outcomes, so the caller must read "state". For
                    // example, a failure arrives as {"point":0,"state":false,"errorMessage":...}.
                    platformPayListener.onSuccess(JSON.toJSONString(resultMap2));
                }
                break;
            default:
                break;
        }
    }

    private void sendBroadcast() {
        // Carries no extras; receivers get only the action string "replenishment_action", so they
        // must re-read the cache themselves.
        Intent intent = new Intent();
        intent.setAction("replenishment_action");
        context.sendBroadcast(intent);
    }

    public void geSubOrder(GDItem item, PlatformOrderListener orderListner) {
        // Changes the caller's GDItem, which keeps purchaseType "sub" after this call.
        item.setPurchaseType("sub");
        action.getSubsOrderId(item, orderListner);
    }

    public void getItemData(String appTheme, PlatformItemListener listener) {
        // Same as the three-argument overload with a null proItemId.
        action.getItemInfo(appTheme, null, listener);
    }

    public void getPurchaseOrder(GDItem item, PlatformOrderListener orderListner) {
        action.getOrderId(item, orderListner);
    }

    public void getRefundOrder(GDReplenishmentListData userGoodsBean, PlatformOrderListener orderListner) {
        action.getRefundOrder(userGoodsBean, orderListner);
    }

    public void handlerLogEvent(Object context, LogModel logModel) {
        // A null LogModel is passed on as a null map rather than being rejected.
        if (logModel == null) {
            action.handlerLogEvent(context, null);
        } else {
            action.handlerLogEvent(context, logModel.getMap());
        }
    }

    public void pay(String signedPurchaseData, String googleOrderId, String orderId, PlatformPayListener payListener) {
        action.pay(signedPurchaseData, googleOrderId, orderId, payListener);
    }

    public void payRefund(String signedPurchaseData, String googleOrderId, String orderId, PlatformPayListener payListener) {
        action.payRefund(signedPurchaseData, googleOrderId, orderId, payListener);
    }

    public void payWithPurchaseType(String purchaseType, Purchase purchase, String purchaseToken, PlatformPayListener listener) {
        // Chooses the endpoint by the type string. The purchaseToken argument goes into the third
        // (orderId) parameter, and unknown types send nothing.
        switch (purchaseType) {
            case "purchase":
                pay(purchase.getOriginalJson(), purchase.getOrderId(), purchaseToken, listener);
                break;
            case "sub":
                subPay(purchase.getOriginalJson(), purchase.getOrderId(), purchaseToken, listener);
                break;
            case "refund":
                payRefund(purchase.getOriginalJson(), purchase.getOrderId(), purchaseToken, listener);
                break;
            default:
                break;
        }
    }

    public void preRegRewards(String pointId, String purchaseToken, String productId, String orderId, String actId, PlatformPreRegistrationRewardsListener listener) {
        action.preRegRewards(pointId, purchaseToken, productId, orderId, actId, listener);
    }

    public void reSendCoinRequest(String signedPurchaseData, String skuId, String orderId, String gdOrderId) {
        // Takes no listener; the result is handled only by the 711 branch of requestApiSuccess.
        action.reSendCoinRequest(signedPurchaseData, skuId, orderId, gdOrderId);
    }

    public void subPay(String signedPurchaseData, String googleOrderId, String orderId, PlatformPayListener payListener) {
        action.subsPay(signedPurchaseData, googleOrderId, orderId, payListener);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every notification from the action must carry a GData; any other object makes this cast
        // throw.
        GData gData = (GData) data;
        if (gData.isSuccess()) {
            requestApiSuccess(gData);
        } else {
            requestApiFail(gData);
        }
    }

    public void getItemData(String appTheme, String proItemId, PlatformItemListener listener) {
        // proItemId is stored by the action and, on failure, appended to the error message in the
        // 405 branch.
        action.getItemInfo(appTheme, proItemId, listener);
    }

}
