/*
 * Tracks one shared purchase transaction. startTransaction stores the caller's listener, arms a
 * countdown of about three minutes and starts a missed-purchase query. handlerCallback or
 * handlerRefundCallback ends the transaction through finishTransaction, which stops the countdown
 * and notifies the listener. Billing results arrive in handlerPurchaseResult and
 * handlerConsumedToken. Those matching the current order, by BillingServices' static product id
 * and token, are sent as Messages to the handler given to setCurrentHandler; the rest go to
 * PayMissManager.
 */
package com.gd.platform.pay.billingv3.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.pay.billingv3.listener.PayTransactionListener;
import com.gd.platform.pay.billingv3.listener.RefundCallbackListener;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.pay.billingv3.util.RePayTimeQuery;
import com.gd.platform.util.GDLog;
import com.gd.sdk.util.GDController;

import java.util.HashMap;
import java.util.List;

public class PayTransactionManager {

    private static PayTransactionManager payTransactionManager;
    private final Handler timeHandler = new Handler();
    private Runnable runnable;
    /**
     * Seconds left on the countdown; each startTransaction resets it to 180, and the runnable
     * decrements it once per second.
     */
    private int time = 3 * 60;

    private PayTransactionListener payTransactionListener;
    private RefundCallbackListener refundCallbackListener;

    private Handler mBillingServicesHandler;

    private PayTransactionManager() {
    }


    /**
     * Removing the runnable stops the self-rescheduling chain, so a finished transaction does not
     * later report a timeout.
     */
    private void finishTransaction() {
        timeHandler.removeCallbacks(runnable);

        if (null != payTransactionListener) {
            payTransactionListener.onPayTransactionFinish();
        }
    }

    public static PayTransactionManager getInstance() {
        if (payTransactionManager == null) {
            payTransactionManager = new PayTransactionManager();
        }

        return payTransactionManager;
    }

    public void callbackGameFail() {
        GDLog.log("----callbackGameFail-----");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("state", false);
        jsonObject.put("point", 0);
        handlerCallback(jsonObject.toJSONString());
    }

    public void handlerCallback(String data) {
        GDLog.log("handlerCallback code:" + 3 + " json:" + data);
        // Result code 3 is sent with the JSON string first; finishTransaction follows, so the
        // countdown stops only after the game has been told.
        GDController.getInstance().handlerResult(3, data);
        finishTransaction();
    }

    public void handlerConsumedToken(Context context, boolean success, String msg, String token) {
        // Only a token equal to the current order's BillingServices.sPurchaseToken is forwarded to
        // the billing handler, and token must be non-null because equals is called on it. Tokens
        // from other purchases, or any token while no handler is set, only trigger payMissCache,
        // and only on success.
        if (mBillingServicesHandler != null && token.equals(BillingServices.sPurchaseToken)) {
            Message message = new Message();
            // arg1 4 marks a consume result; arg2 is 1 on success, or 0 with the error text in
            // obj.
            message.arg1 = 4;
            if (success) {
                //消费成功
                message.arg2 = 1;
            } else {
                message.arg2 = 0;
                message.obj = msg;
            }

            mBillingServicesHandler.sendMessage(message);
        } else {
            if (success) {
                PayMissManager.getInstance(context).payMissCache();
            }
        }
    }

    public void handlerPurchaseResult(Context context, int code, @Nullable List<Purchase> purchases) {
        // An OK code with a null or empty list falls into the else branch and, matching neither
        // named code, reaches rePayTimeCallback.
        if (code == BillingClient.BillingResponseCode.OK && (purchases != null && !purchases.isEmpty())) {
            Purchase oWarePurchase = null;
            for (Purchase purchase : purchases) {
                HashMap<String, Object> logModel = new HashMap<>();
                logModel.put("purchase", JSON.toJSONString(purchase));
                logModel.put("purchaseState", purchase.getPurchaseState());
                PayRequestManager.getInstance(context).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_PURCHASE_SUCCESS, new LogModel().setData(logModel).setGPOrder(purchase.getOrderId()));

                List<String> skus = purchase.getSkus();
                String productId = skus.get(0);

                // Only the first SKU of each purchase is compared; a match goes to the handler as
                // arg1 3 with the Purchase in obj.
                if (productId.equals(BillingServices.sCurrentProductId) && mBillingServicesHandler != null) {
                    Message message = new Message();
                    message.arg1 = 3;
                    message.obj = purchase;
                    mBillingServicesHandler.sendMessage(message);
                    oWarePurchase = purchase;
                }
            }

            // Removing the current-order purchase from the caller's own list leaves only missed
            // purchases for PayMissManager; if several matched, only the last is removed.
            if (oWarePurchase != null) {
                purchases.remove(oWarePurchase);
            }

            if (!purchases.isEmpty()) {
                PayMissManager.getInstance(context).handlerPurchase(purchases);
            }

        } else {
            if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                //已经拥有的商品
                callbackGameFail();
            } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                //取消购买
                callbackGameFail();
            } else {
                // Other failure codes notify the listener of a time error but leave the countdown
                // running, unlike the two cases above, which end the transaction.
                getInstance().rePayTimeCallback();
            }
        }
    }

    public void handlerRefundCallback() {
        finishTransaction();

        if (null != refundCallbackListener) {
            refundCallbackListener.onPayRequestResult();
        }
    }

    public void payMissQueryFinish() {
        if (mBillingServicesHandler != null) {
            Message message = new Message();
            message.arg1 = 1;
            mBillingServicesHandler.sendMessage(message);
        } else {
            GDLog.log("payMissQueryFinish,mBillingServicesHandler null.");
        }
    }

    public void rePayTimeCallback() {
        if (null != payTransactionListener) {
            payTransactionListener.onPayTransactionTimeError();
        }
    }

    public void setCurrentHandler(Handler mBillingServicesHandler) {
        this.mBillingServicesHandler = mBillingServicesHandler;
    }

    public void setRefundCallbackListener(RefundCallbackListener refundCallbackListener) {
        this.refundCallbackListener = refundCallbackListener;
    }

    public void startTransaction(Activity activity, PayTransactionListener payTransactionListener) {
        final PayTransactionListener transactionListener = payTransactionListener;
        this.payTransactionListener = payTransactionListener;
        // Cancels any countdown left by an earlier transaction before the runnable is replaced, so
        // only one countdown runs at a time.
        timeHandler.removeCallbacks(runnable);
        time = 3 * 60;
        runnable = new Runnable() {
            @Override
            public void run() {
                // Reschedules itself every 1000 ms while time is positive. Starting from 180, time
                // reaches 0 on the 180th run, and the timeout is reported on the 181st, about 181
                // seconds after start.
                if (time > 0) {
                    time--;
                    timeHandler.postDelayed(this, 1000);
                } else {
                    timeHandler.removeCallbacks(runnable);
                    runnable = null;

                    if (null != transactionListener) {
                        transactionListener.onPayTransactionTimeError();
                    }
                }
            }
        };
        timeHandler.postDelayed(runnable, 1000);

        RePayTimeQuery.getInstance(activity).stop();
        PayMissManager.getInstance(activity).query();
    }
}
