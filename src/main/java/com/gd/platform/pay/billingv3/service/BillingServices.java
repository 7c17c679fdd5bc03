/*
 * Runs one Google Play purchase, subscription or refund replenishment as an activity, from billing
 * connection through platform order, purchase, consumption and delivery to the game callback. init
 * parses the item from the intent, hands a main-looper handler to PayTransactionManager and starts
 * the transaction, after which messages tagged in arg1 drive each step. A successful billing
 * connection queries SKU details, and the SKU type picks a subscription, refund or purchase order
 * request. The returned order is cached in the local database before the Google purchase flow is
 * launched. Consumption and delivery can finish in either order, and the mIsConsume and
 * mIsDelivery flags let whichever finishes second delete the cached order and report the result.
 */
package com.gd.platform.pay.billingv3.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDGooglePayDialog;
import com.gd.platform.dialog.GDLoadingTips;
import com.gd.platform.dto.GDReplenishmentListData;
import com.gd.platform.pay.billingv3.db.OrderCacheDBManager;
import com.gd.platform.pay.billingv3.dto.GDItem;
import com.gd.platform.pay.billingv3.listener.BillingConnectListener;
import com.gd.platform.pay.billingv3.listener.PayTransactionListener;
import com.gd.platform.pay.billingv3.listener.PlatformOrderListener;
import com.gd.platform.pay.billingv3.listener.PlatformPayListener;
import com.gd.platform.pay.billingv3.listener.QuerySkuDetailsListener;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.pay.billingv3.util.OrderCacheData;
import com.gd.platform.pay.billingv3.util.RePayTimeQuery;
import com.gd.platform.util.GDBillingUtil;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDTip;
import com.gd.sdk.util.GDController;

import java.util.HashMap;

public class BillingServices extends GDBaseActivity {
    private BillingClientManager mBillingClientManager;
    private Handler mCurrentHandler;
    /**
     * Message codes are read from Message.arg1, not Message.what, by the handler built in init.
     */
    protected static final int START_BILLING = 1;
    protected static final int PURCHASE = 3;
    protected static final int CONSUME = 4;
    protected static final int DELIVERY = 5;
    /**
     * Static so a second instance sees it too; while it is set, launcherPurchase refuses another
     * launch, and onDestroy resets it to null.
     */
    protected static String sCurrentProductId;
    protected static String sPurchaseToken;
    /**
     * Set when the platform confirms delivery and when Google consumption succeeds; the second of
     * the two to arrive does the cleanup and callback.
     */
    private boolean mIsDelivery = false;
    private boolean mIsConsume = false;
    private String mExtendData;
    private String mGdOrderId;
    private GDItem mGDItem;
    private Purchase mPurchase;
    private String mPayResult;
    private GDLoadingTips mGDLoadingTips;
    private GDReplenishmentListData mRefundDetailData;
    private String mProItemId;



    /**
     * On connect success the SKU query starts; on failure a dialog either reports failure to the
     * game or retries the connection with this same listener.
     */
    private BillingConnectListener mBillingConnectListener = new BillingConnectListener() {
        @Override
        public void onBillingConnectSuccess() {
            requestSku();
        }

        @Override
        public void onBillingConnectFail(String errorMessage) {
            mGDLoadingTips.cancel();
            new GDGooglePayDialog(getActivity(), new GDGooglePayDialog.GDGooglePayDialogListener() {
                @Override
                public void onOK() {
                    mGDLoadingTips.cancel();
                    PayTransactionManager.getInstance().callbackGameFail();
                }

                @Override
                public void onRetry() {
                    mGDLoadingTips.show();
                    mBillingClientManager.connect(mBillingConnectListener);
                }
            }).showMsg(errorMessage);
        }
    };

    /**
     * Receives the platform order id. For purchase and subscription orders it logs the order,
     * records an order row in the local cache, then launches the Google purchase; refund orders
     * are cached through buildRefundOrder instead.
     */
    private PlatformOrderListener mPlatformOrderListener = new PlatformOrderListener() {
        @Override
        public void onPlatformOrder(String gdOrderId, GDItem payItem) {
            mGdOrderId = gdOrderId;
            HashMap map = new HashMap();
            map.put("gdorderId", gdOrderId);
            map.put("payItem", payItem);
            map.put("gdOrderid", gdOrderId);
            map.put("purchaseType",payItem.getPurchaseType());
            // Subscriptions log the whole map under event code 997; other purchases log only the
            // extend data with the order id.
            if (payItem.getPurchaseType().equals("sub")) {
                PayRequestManager.getInstance(getActivity())
                        .handlerLogEvent(997,
                                new LogModel().setData(map).setGDOrder(gdOrderId));
            }else{
                PayRequestManager.getInstance(getActivity())
                        .handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GET_GD_ORDER_SUCCESS,
                                new LogModel().setData(mExtendData).setGDOrder(gdOrderId));
            }
            OrderCacheData orderCacheData = new OrderCacheData();
            orderCacheData.setGdItemId(payItem.getGameItemId());
            orderCacheData.setGoogleProductId(payItem.getProductid());
            orderCacheData.setPurchaseType(payItem.getPurchaseType());
            orderCacheData.setGdOrderId(gdOrderId);
            orderCacheData.setPlatformCurrencyAmount(payItem.getAmount());
            // consumeType 0 means consume first and deliver second, matching the PURCHASE branch
            // of the handler.
            orderCacheData.setConsumeBeforeDelivery(payItem.getConsumeType() == 0);
            OrderCacheDBManager.getInstance(getActivity()).buildOrder(orderCacheData);
            launcherPurchase(payItem.skuDetails);
        }

        @Override
        public void onPlatformOrderError(String errorMessage) {
            showErrorTips(errorMessage);
        }

        @Override
        public void onPlatformRefundOrder(String gdOrderId, GDReplenishmentListData payItem) {
            mGdOrderId = gdOrderId;
            HashMap map = new HashMap();
            map.put("gdorderId", gdOrderId);
            map.put("refundDetail", payItem);
            map.put("gdOrderid", gdOrderId);
            map.put("purchaseType","refund");
            PayRequestManager.getInstance(getActivity())
                    .handlerLogEvent(996,
                            new LogModel().setData(map).setGDOrder(gdOrderId));
            OrderCacheDBManager.getInstance(getActivity()).buildRefundOrder(gdOrderId, payItem);
            launcherPurchase(payItem.getSkuDetails());
        }
    };

    /**
     * While sCurrentProductId is set, any further call returns without launching, so at most one
     * purchase flow runs until onDestroy clears it. The platform user id is passed to the billing
     * client with the SKU.
     */
    private void launcherPurchase(SkuDetails skuDetails) {
        GDInfoUser gdUser = GDAppInfo.getInstance().getUserInfo(getActivity());
        if (sCurrentProductId != null) {
            return;
        }
        sCurrentProductId = skuDetails.getSku();
        mBillingClientManager.launcherPurchase(getActivity(), gdUser.getUserid(), skuDetails);
    }


    private PlatformPayListener mPayListener = new PlatformPayListener() {

        @Override
        public void onFail(String msg) {
            showErrorTips(msg);
        }

        // The platform reply is JSON with a boolean state; true posts a DELIVERY message carrying
        // the raw reply, false shows the reply's errorMessage.
        @Override
        public void onSuccess(String msg) {
            JSONObject result = JSON.parseObject(msg);
            if (result.getBoolean("state")) {
                Message message = new Message();
                message.arg1 = DELIVERY;
                message.obj = msg;
                mCurrentHandler.sendMessage(message);
            } else {
                msg = result.getString("errorMessage");
                showErrorTips(msg);
            }
        }
    };

    /**
     * Both outcomes hide the loading tip, close the activity and report result code 30 to
     * GDController; a time error also runs the replenishment query first.
     */
    private PayTransactionListener mTransactionListener = new PayTransactionListener() {
        @Override
        public void onPayTransactionFinish() {
            mGDLoadingTips.cancel();
            finish();
            GDController.getInstance().handlerResult(30, null);
        }

        @Override
        public void onPayTransactionTimeError() {
            mGDLoadingTips.cancel();
            RePayTimeQuery.getInstance(getActivity()).run();
            finish();
            GDController.getInstance().handlerResult(30, null);
        }
    };

    /**
     * Confirming the tip runs the replenishment query and then reports failure to the game through
     * PayTransactionManager.
     */
    public void showErrorTips(String msg) {
        new GDTip(getActivity()).setMessageStr(msg)
                .setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
                    @Override
                    public void onPositive() {
                        RePayTimeQuery.getInstance(getActivity()).run();
                        PayTransactionManager.getInstance().callbackGameFail();
                    }
                }).show();
    }

    @Override
    public void init() {
        // Built on the main looper, so every posted message is handled on the UI thread, where the
        // dialogs and the loading tip are touched.
        mCurrentHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                int what = msg.arg1;
                switch (what) {
                    case START_BILLING:
                        mBillingClientManager.connect(mBillingConnectListener);
                        break;
                    case PURCHASE:
                        mPurchase = (Purchase) msg.obj;
                        // A pending purchase is not recorded, verified or consumed now: the
                        // replenishment query runs, the loading tip is hidden, a pending notice is
                        // shown, and the handler returns.
                        if (mPurchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                            RePayTimeQuery.getInstance(getActivity()).run();
                            mGDLoadingTips.cancel();
                            String pending_text = ResLoader.getString(getActivity(), "gd_gp_pay_pending");
                            new GDTip(getActivity()).setMessageStr(pending_text)
                                    .setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
                                        @Override
                                        public void onPositive() {
                                            RePayTimeQuery.getInstance(getActivity()).run();
                                            PayTransactionManager.getInstance().callbackGameFail();
                                        }
                                    }).show();
                            return;
                        }
                        //更新sqlite之後做驗證
                        OrderCacheDBManager.getInstance(getActivity()).updateByPurchase(mPurchase, mGDItem.getPurchaseType());
                        // The token is kept in a static field next to sCurrentProductId and
                        // cleared in onDestroy.
                        sPurchaseToken = mPurchase.getPurchaseToken();
                        // consumeType picks the order of steps. 0 consumes here and delivers after
                        // the CONSUME message; 1 asks the platform to deliver here and consumes
                        // after the DELIVERY message. For example, consumeType 1 runs PURCHASE,
                        // then payWithPurchaseType, then DELIVERY, then consume, then CONSUME,
                        // which deletes the order and calls back. Only a PURCHASED purchase is
                        // consumed in this branch.
                        if (mPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            if (mGDItem.getConsumeType() == 0) {
                                BillingClientManager.getInstance(getActivity()).consumeWithPurchaseType(mGDItem.getPurchaseType(),
                                        mPurchase);
                            }
                        }
                        if (mGDItem.getConsumeType() == 1) {
                            PayRequestManager.getInstance(getActivity())
                                    .payWithPurchaseType(mGDItem.getPurchaseType(), mPurchase, mGdOrderId,
                                            mPayListener);
                        }
                        break;
                    case CONSUME:
                        // arg2 equal to 1 marks a successful consumption; any other value is a
                        // failure, with the reason in obj.
                        if (msg.arg2 == 1) {
                            mIsConsume = true;
                            // If delivery has not happened yet, as in a consume-first order, this
                            // success triggers delivery. Otherwise both steps are done, so the
                            // cached order is deleted and the stored delivery result is reported.
                            if (!mIsDelivery) {
                                if (mPurchase != null) {
                                    PayRequestManager.getInstance(getActivity()).payWithPurchaseType(mGDItem.getPurchaseType(), mPurchase,
                                            mGdOrderId,
                                            mPayListener);
                                } else {
                                    GDDebug.debug(getActivity(), "mPurchase null，發貨失敗！後續由補點器發貨。");
                                    showErrorTips("Unknown Error,Please Retry Later.");
                                }
                            } else {
                                databaseDeleteOrder();
                                handleCallback();
                            }
                        } else {
                            GDDebug.debug(getActivity(), String.format("消費失敗：%s", msg.obj));
                            // A failure before delivery is only shown to the user. After delivery
                            // the game still receives the delivery result.
                            if (!mIsDelivery) {
                                showErrorTips(String.format("Consumption Failure:%s", msg.obj));
                            } else {
                                //消費失敗，新增補點記錄
                                RePayTimeQuery.getInstance(getActivity()).run();
                                handleCallback();
                            }
                        }
                        break;
                    // Marks delivery as done and keeps the platform reply for handleCallback. If
                    // consumption has not run yet it starts now, and the CONSUME message then
                    // finishes the flow.
                    case DELIVERY:
                        mIsDelivery = true;
                        mPayResult = (String) msg.obj;
                        if (!mIsConsume) {
                            if (mPurchase != null) {
                                BillingClientManager.getInstance(getActivity())
                                        .consumeWithPurchaseType(mGDItem.getPurchaseType(), mPurchase);
                            } else {
                                // With no purchase, consumption is skipped and the delivery result
                                // is reported directly; the cached order row is not deleted on
                                // this path.
                                GDDebug.debug(getActivity(), "mPurchase null，消費失敗！後續由補點器消費。");
                                PayTransactionManager.getInstance().handlerCallback(mPayResult);
                            }
                        } else {
                            databaseDeleteOrder();
                            handleCallback();
                        }
                        break;
                    default:
                        break;
                }
            }
        };


        // The handler is registered before startTransaction runs, so any message the manager posts
        // from then on reaches this activity.
        PayTransactionManager.getInstance().setCurrentHandler(mCurrentHandler);
        mBillingClientManager = BillingClientManager.getInstance(getActivity());
        mGDLoadingTips = new GDLoadingTips(getActivity());

        Bundle bundle1 = getIntent().getExtras();
        HashMap<String, Object> mapData = (HashMap<String, Object>) bundle1
                .getSerializable("PROXY_INTENT_DATA");
        if (mapData.containsKey("GDGpPayItem")) {
            // The item arrives as JSON under GDGpPayItem; its extendData is kept for the
            // order-success log event.
            String jsonStr = (String) mapData.get("GDGpPayItem");
            mGDItem = JSON.parseObject(jsonStr, GDItem.class);
            if (mGDItem != null) {
                if (mGDItem.getExtendData() != null) {
                    mExtendData = mGDItem.getExtendData();
                    GDDebug.debug(getActivity(), "透傳參數：\n{" + mExtendData + "}");
                }
            }
        }

        if (mapData.containsKey("refundDetailData")) {
            String jsonStr = (String) mapData.get("refundDetailData");
            mRefundDetailData = JSON.parseObject(jsonStr, GDReplenishmentListData.class);
        }
        // A refund replenishment replaces any parsed item with a one-time item (itemPayType 0) of
        // purchase type refund, so requestSku takes the refund branch.
        if (mRefundDetailData != null) {
            mGDItem = new GDItem();
            mGDItem.setItemPayType(0);
            mGDItem.setPurchaseType("refund");
            mGDItem.setProductid(mRefundDetailData.getProductId());
        }

        PayTransactionManager.getInstance().startTransaction(getActivity(), mTransactionListener);
        mGDLoadingTips.show();
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void requestSuccess(GData o) {

    }

    @Override
    public void requestFail(GData o) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Clears the static product id and token so a later BillingServices can launch a new purchase,
     * and drops the handler and listeners this instance holds.
     */
    @Override
    public void onDestroy() {
        mCurrentHandler = null;
        sCurrentProductId = null;
        sPurchaseToken = null;
        mBillingConnectListener = null;
        mPlatformOrderListener = null;
        mPayListener = null;
        mTransactionListener = null;
        super.onDestroy();
    }

    /**
     * Looks up the SKU for the item's product id and pay type. On success the SKU and its price
     * fields are copied onto the item and logged. Then itemPayType 1 requests a subscription
     * order, a refund item requests a refund order with the SKU attached, and anything else
     * requests a one-time purchase order, all answering through mPlatformOrderListener. A null SKU
     * shows the product-list error naming the product id.
     */
    private void requestSku() {
        mBillingClientManager.querySkuDetails(mGDItem.getProductid(), mGDItem.getItemPayType(), new QuerySkuDetailsListener() {
            @Override
            public void onError(int code) {
                showErrorTips("querySkuDetailsAsync error:"
                        + GDBillingUtil.getBillingResponseMessageWithCode(code));
            }

            @Override
            public void onResponse(SkuDetails skuDetails) {
                if (skuDetails != null) {
                    mGDItem.skuDetails = skuDetails;
                    mGDItem.priceCurrencyCode = skuDetails.getPriceCurrencyCode();
                    // Micros are kept as a decimal string, for example 1990000 for a price of
                    // 1.99.
                    mGDItem.priceAmountMicros = skuDetails.getPriceAmountMicros() + "";
                    HashMap map = new HashMap();
                    map.put("gpitems", mGDItem);
                    map.put("skuDetails", skuDetails);
                    PayRequestManager.getInstance(getActivity()).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GET_GP_ITEM_LIST_SUCCESS,
                            new LogModel().setData(map));
                    if (mGDItem.getItemPayType() == 1) {
                        mGDItem.setPurchaseType("sub");
                        PayRequestManager.getInstance(getActivity()).geSubOrder(mGDItem, mPlatformOrderListener);
                    } else {
                        if (mGDItem.getPurchaseType() != null && mGDItem.getPurchaseType().equals("refund")) {
                            mRefundDetailData.setSkuDetails(mGDItem.skuDetails);
                            PayRequestManager.getInstance(getActivity()).getRefundOrder(mRefundDetailData, mPlatformOrderListener);
                        } else {
                            mGDItem.setPurchaseType("purchase");
                            PayRequestManager.getInstance(getActivity()).getPurchaseOrder(mGDItem, mPlatformOrderListener);
                        }
                    }
                } else {
                    String msg = String.format(ResLoader.getString(getActivity(), "gd_gp_pay_list_error_text"), mGDItem.getProductid());
                    showErrorTips(msg);
                }
            }
        });
    }

    /**
     * Cached rows are removed by the Google order id of the current purchase; without a purchase
     * nothing is deleted.
     */
    private void databaseDeleteOrder() {
        if (mPurchase != null) {
            OrderCacheDBManager.getInstance(getActivity()).deleteByGoogleOrderId(mPurchase.getOrderId());
        }
    }

    /**
     * Reports the stored platform reply to the game, or reports failure if DELIVERY never stored
     * one.
     */
    private void handleCallback() {
        if (mPayResult != null) {
            PayTransactionManager.getInstance().handlerCallback(mPayResult);
        } else {
            GDDebug.debug(getActivity(), "mPayResult Null，回調失敗，結束儲值流程。");
            PayTransactionManager.getInstance().callbackGameFail();
        }
    }

    /**
     * Appends the code to the message, for example "role is null code:311"; confirming only calls
     * finish.
     */
    @Override
    public void showParamsError(String msg,int code) {
        msg += (" code:" + code);
        new GDTip(getActivity()).setMessageStr(msg)
                .setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
                    @Override
                    public void onPositive() {
                        finish();
                    }
                }).show();
    }
}
