/*
 * Recovers Google Play purchases that were paid for but not yet consumed or delivered. query()
 * drops old cache rows and connects the shared BillingClientManager, with this object as the
 * connect listener. On success it runs two async queries, for in-app items and for subscriptions.
 * Each handler writes qualifying purchases into OrderCacheDBManager and posts message 1 to a
 * main-looper Handler. When both have posted, the handler reports completion to
 * PayTransactionManager and runs payMissCache, which replays every cached row through consume
 * calls or PayRequestManager. handlerPurchase is a separate entry that sorts purchases by product
 * suffix and passes reward lists to the listeners stored on the singleton.
 */
package com.gd.platform.pay.billingv3.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.pay.billingv3.db.OrderCacheDBManager;
import com.gd.platform.pay.billingv3.listener.BillingConnectListener;
import com.gd.platform.pay.billingv3.listener.GooglePointsQueryListener;
import com.gd.platform.pay.billingv3.listener.GoogleRegisterQueryListener;
import com.gd.platform.pay.billingv3.util.OrderCacheData;
import com.gd.platform.pay.billingv3.util.RePayTimeQuery;
import com.gd.platform.util.GDBillingUtil;
import com.gd.platform.util.GDLog;

import java.util.ArrayList;
import java.util.List;

public class PayMissManager implements BillingConnectListener {

    /**
     * Created lazily by getInstance and shared by every caller, so the listeners below are shared
     * too.
     */
    private static PayMissManager payMissManager = null;
    private final BillingClientManager mBillingClientManager;
    private final Context mContext;
    /**
     * Set by queryAwardPoints and kept until replaced; handlerPurchase calls it only when its list
     * is non-empty.
     */
    private GooglePointsQueryListener googlePointsQueryListener;
    private GoogleRegisterQueryListener googleRegisterQueryListener;

    private PayMissManager(Context context) {
        // Keeps the application context, since the singleton outlives any Activity that created
        // it.
        mContext = context.getApplicationContext();
        mBillingClientManager = BillingClientManager.getInstance(mContext);
    }

    /**
     * Used only by the GDTH branch of handlerPurchase; the ".sub" branch calls subConsume
     * directly, with the same effect.
     */
    private void consumeSub(String purchaseToken) {
        mBillingClientManager.subConsume(purchaseToken);
    }

    public static PayMissManager getInstance(Context context) {
        if (payMissManager == null) {
            payMissManager = new PayMissManager(context.getApplicationContext());
        }
        return payMissManager;
    }

    /**
     * Caches only when the response code is OK and the list is non-empty; otherwise it just
     * signals completion. Only the first product id decides the type: "a.reg" is skipped, "a.rew"
     * is stored as "points", anything else as "purchase".
     */
    void handleInAppPurchases(Handler queryFinishHandler, BillingResult purchasesResult, List<Purchase> purchaseHistoryRecords) {
        GDLog.log("query inApp purchasesResult.getResponseCode():" + GDBillingUtil.getBillingResponseMessageWithCode(purchasesResult.getResponseCode()));
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                (purchaseHistoryRecords != null) &&
                !purchaseHistoryRecords.isEmpty()) {

            GDLog.log("inAppList.size={" + purchaseHistoryRecords.size() + "}");
            for (int i = 0; i < purchaseHistoryRecords.size(); i++) {
                Purchase item = purchaseHistoryRecords.get(i);
                if (!item.getProducts().get(0).endsWith(".reg")) {
                    if (item.getProducts().get(0).endsWith(".rew")) {
                        // 积分奖励单独处理
                        OrderCacheDBManager.getInstance(mContext).updateByPurchase(item, "points");
                    } else {
                        // 其它订单
                        OrderCacheDBManager.getInstance(mContext).updateByPurchase(item, "purchase");
                    }
                }
            }
        }

        // Posted on every path, including errors and empty lists, so the counter in
        // onBillingConnectSuccess can still reach 2.
        queryFinishHandler.obtainMessage(1).sendToTarget();
    }

    /**
     * Same flow for subscriptions: only unacknowledged purchases are cached, typed "sub", and
     * acknowledged ones are ignored.
     */
    void handleSubsPurchases(Handler queryFinishHandler, BillingResult purchasesResult, List<Purchase> purchaseHistoryRecords) {
        GDLog.log("query subs purchasesResult.getResponseCode():" + GDBillingUtil.getBillingResponseMessageWithCode(purchasesResult.getResponseCode()));
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                (purchaseHistoryRecords != null) &&
                !purchaseHistoryRecords.isEmpty()) {

            GDLog.log("subList.size={" + purchaseHistoryRecords.size() + "}");
            for (int i = 0; i < purchaseHistoryRecords.size(); i++) {
                Purchase item = purchaseHistoryRecords.get(i);
                if (!item.isAcknowledged()) {
                    OrderCacheDBManager.getInstance(mContext).updateByPurchase(item, "sub");
                }
            }
        }

        // Unconditional, for the same reason as the in-app handler: it is one of the two messages
        // the counter waits for.
        queryFinishHandler.obtainMessage(1).sendToTarget();
    }

    /**
     * 补单
     */
    public static void payMiss(Context context) {
        PayMissManager.getInstance(context).query();
    }

    /**
     * 开始补单
     *
     * @param purchases 订单信息
     */
    public void handlerPurchase(List<Purchase> purchases) {
        // pointsPurchases collects ".rew" items for the points listener; rewPurchases collects
        // ".reg" items for the register listener.
        ArrayList<Purchase> pointsPurchases = new ArrayList<>();
        ArrayList<Purchase> rewPurchases = new ArrayList<>();
        for (Purchase purchase : purchases) {
            GDDebug.debug(mContext, "handlerPurchase:" + JSON.toJSONString(purchase));
            // Purchases in any other state, such as pending, are not cached; each one triggers
            // RePayTimeQuery.run(), so two pending purchases mean two runs.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // The first SKU's suffix is tested in a fixed order: ".sub", ".rew", ".reg", then
                // the two GDTH ids, and anything left over is a one-time purchase.
                String productId = purchase.getSkus().get(0);
                if (productId.endsWith(".sub")) {
                    //订阅
                    GDLog.log("purchase.isAcknowledged():" + purchase.isAcknowledged());
                    // An acknowledged subscription needs no recovery, so it is neither cached nor
                    // consumed.
                    if (!purchase.isAcknowledged()) {
                        //未确认
                        OrderCacheDBManager.getInstance(mContext).updateByPurchase(purchase, "sub");
                        // The row is written before the consume call, so it is already in the
                        // cache that payMissCache reads at the end of this method.
                        mBillingClientManager.subConsume(purchase.getPurchaseToken());
                    }
                } else if (productId.endsWith(".rew")) {
                    //积分奖励
                    pointsPurchases.add(purchase);
                } else if (productId.endsWith(".reg")) {
                    //预注册
                    rewPurchases.add(purchase);
                } else if (GDAppInfo.getInstance().getGameCode(mContext).equalsIgnoreCase("GDTH")
                        && (purchase.getSkus().get(0).equalsIgnoreCase("gdth_g168_new") || purchase.getSkus().get(0).equalsIgnoreCase("gdth_g170_new"))) {
                    //TH项目 gdth_g168_new  gdth_g170_new 掉单信息处理
                    //商品是订阅 类型 走订阅流程
                    GDLog.log("purchase.isAcknowledged():" + purchase.isAcknowledged());
                    if (!purchase.isAcknowledged()) {
                        //未确认
                        OrderCacheDBManager.getInstance(mContext).updateByPurchase(purchase, "sub");
                        consumeSub(purchase.getPurchaseToken());
                    }
                } else {
                    // One-time products are cached as "purchase" and then consumed, so Play allows
                    // them to be bought again.
                    OrderCacheDBManager.getInstance(mContext).updateByPurchase(purchase, "purchase");
                    mBillingClientManager.consume(purchase.getPurchaseToken());
                }
            } else {
                //订单未完成购买,可能是处于挂起的状态
                RePayTimeQuery.getInstance(mContext).run();
            }
        }

        // A listener that was never set is skipped silently; the sorted purchases are then used
        // only for logging.
        if (googlePointsQueryListener != null && !pointsPurchases.isEmpty()) {
            googlePointsQueryListener.onPointsQuery(pointsPurchases);
        }
        if (googleRegisterQueryListener != null && !rewPurchases.isEmpty()) {
            googleRegisterQueryListener.onRegisterQuery(rewPurchases);
        }

        // Runs after the sorting loop, so rows written above are replayed in the same call.
        payMissCache();
    }

    /**
     * 连接GooglePlay失败
     *
     * @param errInfo 错误信息
     */
    @Override
    public void onBillingConnectFail(String errInfo) {
        GDLog.log("---PayMissManager--onBillingConnectFail-----" + errInfo);
        // Reports the query as finished even though nothing was queried, so whoever waits on
        // payMissQueryFinish is still released.
        PayTransactionManager.getInstance().payMissQueryFinish();

    }

    /**
     * 连接GooglePlay成功
     */
    @Override
    public void onBillingConnectSuccess() {
        // A fresh Handler is built on every successful connect, so count starts at 0 for each
        // query round.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            int count = 0;

            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    count++;
                }
                // Fires only on the second message, once both query handlers have posted. A third
                // message would make count 3, so it does not fire again.
                if (count == 2) {
                    PayTransactionManager.getInstance().payMissQueryFinish();
                    payMissCache();
                }
            }
        };

        // 应用内订单查询：掉单检测
        mBillingClientManager.queryPurchasesAsync(BillingClient.ProductType.INAPP,
                (billingResult, purchaseList) -> handleInAppPurchases(mHandler, billingResult, purchaseList));
        // 订阅订单：掉单检测
        mBillingClientManager.queryPurchasesAsync(BillingClient.ProductType.SUBS,
                (billingResult, purchaseList) -> handleSubsPurchases(mHandler, billingResult, purchaseList));
    }

    /**
     * Reads every cached row and acts on two facts: whether consume succeeded and whether a
     * gdOrderId is stored. Consumed rows with no gdOrderId are resent as coin requests with a null
     * gdOrderId, but "sub" rows of that kind are left alone. Consumed rows with a gdOrderId go to
     * subPay, payRefund or reSendCoinRequest by purchase type. Unconsumed rows are consumed again.
     * Every request passes a null listener, so results come back only through
     * PayRequestManager.update.
     */
    @SuppressLint("DefaultLocale")
    public void payMissCache() {
        //  根据需要，查询当前缓存
        List<OrderCacheData> orderCacheDataList = OrderCacheDBManager.getInstance(mContext).queryAll();
        for (int i = 0; i < orderCacheDataList.size(); i++) {
            OrderCacheData orderCacheData = orderCacheDataList.get(i);
            // Logs the row with a 1-based position, for example "第2個" for index 1.
            GDDebug.debug(mContext, String.format("payMissCache,共%d個orderCacheData，第%d個:\n%s", orderCacheDataList.size(), i + 1, orderCacheData));
            // 如果本地消耗成功，但是上传失败
            if (orderCacheData.isConsumeSuccess()) {
                if (TextUtils.isEmpty(orderCacheData.getGdOrderId())) {
                    // A consumed "sub" row without a gdOrderId produces no request here and stays
                    // in the cache.
                    if (!orderCacheData.getPurchaseType().equals("sub")) {
                        // 请求GD服务端
                        PayRequestManager.getInstance(mContext).reSendCoinRequest(
                                orderCacheData.getOriginalJson(),
                                orderCacheData.getGoogleProductId(),
                                orderCacheData.getGoogleOrderId(),
                                null
                        );
                    }
                } else {
                    if (orderCacheData.getPurchaseType().equals("sub")) {
                        PayRequestManager.getInstance(mContext).subPay(
                                orderCacheData.getOriginalJson(),
                                orderCacheData.getGoogleOrderId(),
                                orderCacheData.getGdOrderId(),
                                null
                        );
                    } else if (orderCacheData.getPurchaseType().equals("refund")) {
                        PayRequestManager.getInstance(mContext).payRefund(
                                orderCacheData.getOriginalJson(),
                                orderCacheData.getGoogleOrderId(),
                                orderCacheData.getGdOrderId(),
                                null
                        );
                    } else {
                        PayRequestManager.getInstance(mContext).reSendCoinRequest(
                                orderCacheData.getOriginalJson(),
                                orderCacheData.getGoogleProductId(),
                                orderCacheData.getGoogleOrderId(),
                                orderCacheData.getGdOrderId()
                        );
                    }
                }
            } else {
                // 本地消耗失败
                if (orderCacheData.getPurchaseType().equals("sub")) {
                    // Retries consumption with the stored token; any cleanup after consumption
                    // happens outside this method.
                    mBillingClientManager.subConsume(orderCacheData.getPurchaseToken());
                } else {
                    mBillingClientManager.consume(orderCacheData.getPurchaseToken());
                }
            }
        }
    }


    /**
     * Deletes stale cache rows first, so they are not replayed, then connects; results arrive
     * through onBillingConnectSuccess or onBillingConnectFail.
     */
    public void query() {
        GDLog.log("-----query----");
        // 清除3天前缓存
        OrderCacheDBManager.getInstance(mContext).delete3day();
        mBillingClientManager.connect(this);
    }

    public void queryAwardPoints(GooglePointsQueryListener listener) {
        // Stored on the singleton before querying; only handlerPurchase reads it, and only for
        // ".rew" purchases.
        googlePointsQueryListener = listener;
        query();
    }

    public void queryAwardRegister(GoogleRegisterQueryListener listener) {
        // Same pattern for ".reg" purchases, which handlerPurchase collects in rewPurchases.
        googleRegisterQueryListener = listener;
        query();
    }

}
