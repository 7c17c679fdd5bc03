/*
 * Wraps one process-wide billing client that connects to the billing service, looks up product
 * details, starts purchase flows and finishes purchases. Purchase results from a flow go straight
 * to PayTransactionManager, which later hands each token back through consumeWithPurchaseType.
 * One-time products are consumed and subscriptions are acknowledged. Both paths count OK and
 * ITEM_NOT_OWNED as success, mark the token consumed in the order cache database, log an event
 * when a cached order exists, and report the outcome back to PayTransactionManager. No method
 * except connect checks that the shared client is ready, so connect should succeed before the
 * other calls are made.
 */
package com.gd.platform.pay.billingv3.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.pay.billingv3.db.OrderCacheDBManager;
import com.gd.platform.pay.billingv3.listener.BillingConnectListener;
import com.gd.platform.pay.billingv3.listener.QuerySkuDetailsListener;
import com.gd.platform.pay.billingv3.listener.SubResponseListener;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.pay.billingv3.util.OrderCacheData;
import com.gd.platform.util.GDBillingUtil;
import com.gd.platform.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BillingClient的实例管理，负责创建、连接、查询。
 */
public class BillingClientManager {
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static BillingClientManager billingclientManager;
    /**
     * Holds the application context, so the singleton never keeps a caller's Activity alive.
     */
    private final Context mContext;
    /**
     * The single client used by every method; it is built once, and connect only reconnects it.
     */
    private final BillingClient mBillingClient;

    private BillingClientManager(Context context) {
        mContext = context.getApplicationContext();

        // Every result of a purchase flow arrives here, including cancellations and errors, and
        // list may be null; the raw code and list are forwarded to PayTransactionManager.
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                GDDebug.debug(mContext, String.format("储值状态更新：%s，list.size={%d}", GDBillingUtil.getBillingResponseMessageWithCode(billingResult.getResponseCode()), (list != null ? list.size() : 0)));
                PayTransactionManager.getInstance().handlerPurchaseResult(mContext, billingResult.getResponseCode(), list);
            }
        };
        // The billing library requires pending-purchase support to be enabled before build, here
        // for one-time products only.
        mBillingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(purchasesUpdatedListener)
                .build();
    }

    /**
     * Only the first caller's context is used; later calls ignore their argument and get the same
     * instance.
     */
    public static BillingClientManager getInstance(Context context) {
        if (billingclientManager == null) {
            billingclientManager = new BillingClientManager(context.getApplicationContext());
        }
        return billingclientManager;
    }

    /**
     * 连接{@link BillingClient}服务，已连接时直接回调成功。
     *
     * @param billingConnectListener BillingClient连接成功的监听
     */
    public void connect(BillingConnectListener billingConnectListener) {
        // When the client is already ready, success is reported at once on the caller's thread and
        // no new connection is started.
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    if (billingConnectListener != null) {
                        billingConnectListener.onBillingConnectFail("Billing Service Disconnected!");
                    }
                }

                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    // Any other code, such as BILLING_UNAVAILABLE, becomes a failure message
                    // holding the readable form of the code.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (billingConnectListener != null) {
                            billingConnectListener.onBillingConnectSuccess();
                        }
                    } else if (billingConnectListener != null) {
                        billingConnectListener.onBillingConnectFail("Billing Connect Fail! Code:" + GDBillingUtil.getBillingResponseMessageWithCode(billingResult.getResponseCode()));
                    }
                }
            });
        } else {
            if (billingConnectListener != null) {
                billingConnectListener.onBillingConnectSuccess();
            }
        }
    }

    /**
     * Shared by every consume call; tokens are told apart only by the token argument.
     */
    private final ConsumeResponseListener mConsumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String token) {
            int code = billingResult.getResponseCode();
            String msg = GDBillingUtil.getBillingResponseMessageWithCode(code);
            GDDebug.debug(mContext, "消费回调：code={" + msg + "},\ntoken={" + token + "}");
            // ITEM_NOT_OWNED also closes the order, because the item is no longer owned and
            // consuming the same token again would not change that.
            boolean cunsumeSuc = code == BillingClient.BillingResponseCode.OK || code == BillingClient.BillingResponseCode.ITEM_NOT_OWNED;
            if (cunsumeSuc) {
                // The row is marked consumed first and read afterwards, so the logged order data
                // is the record after the update.
                OrderCacheDBManager.getInstance(mContext).updateConsumeStatusByPurchaseToken(token);
                OrderCacheData orderCacheData = OrderCacheDBManager.getInstance(mContext).queryByPurchaseToken(token);
                if (orderCacheData != null) {
                    Map<String, Object> consumeMap = new HashMap<>();
                    consumeMap.put("purchaseToken", token);
                    consumeMap.put("orderCacheData", orderCacheData);
                    // A cached type of "purchase" logs the consume-success event, and every other
                    // type logs the replenishment event; a null purchase type would throw here.
                    if (orderCacheData.getPurchaseType().equals("purchase")) {
                        PayRequestManager.getInstance(mContext).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GD_CONSUME_SUCCESS, new LogModel().setData(consumeMap));
                    } else {
                        PayRequestManager.getInstance(mContext).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_REPLENISHMENT_CONSUME_SUCCESS, new LogModel().setData(consumeMap));
                    }
                }
            }
            // Called on both success and failure, so PayTransactionManager always learns the
            // outcome of each token together with the readable code.
            PayTransactionManager.getInstance().handlerConsumedToken(mContext, cunsumeSuc, msg, token);
        }
    };

    /**
     * Receives the results of subscription acknowledgements; it uses the same success rule as
     * consumption, but reads the cached order before marking it consumed and logs event type 995.
     */
    private final SubResponseListener subResponseListener = new SubResponseListener() {
        @Override
        public void onSubResponse(BillingResult billingResult, String token) {
            int code = billingResult.getResponseCode();
            String msg = GDBillingUtil.getBillingResponseMessageWithCode(code);
            GDDebug.debug(mContext, "訂閱消費回調：code={" + msg + "},\ntoken={" + token + "}");
            boolean cunsumeSuc = code == BillingClient.BillingResponseCode.OK || code == BillingClient.BillingResponseCode.ITEM_NOT_OWNED;
            if (cunsumeSuc) {
                OrderCacheData orderCacheData = OrderCacheDBManager.getInstance(mContext).queryByPurchaseToken(token);
                if (orderCacheData != null) {
                    Map<String, Object> consumeMap = new HashMap<>();
                    consumeMap.put("purchaseToken", token);
                    consumeMap.put("orderCacheData", orderCacheData);
                    PayRequestManager.getInstance(mContext).handlerLogEvent(995, new LogModel().setData(consumeMap));
                }
                OrderCacheDBManager.getInstance(mContext).updateConsumeStatusByPurchaseToken(token);
            }
            PayTransactionManager.getInstance().handlerConsumedToken(mContext, cunsumeSuc, msg, token);
        }
    };

    /**
     * 确认非订阅消费
     *
     * @param token 实例的唯一编号
     */
    public void consume(String token) {
        // The call is asynchronous; its result arrives in mConsumeResponseListener.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
        mBillingClient.consumeAsync(consumeParams, mConsumeResponseListener);
    }

    /**
     * 按商品类型确认消费，订阅走确认流程，其他走消费流程
     *
     * @param productType 商品类型
     * @param purchase    商品支付实例
     */
    public void consumeWithPurchaseType(String productType, Purchase purchase) {
        // Only "sub" takes the subscription path; any other value, such as "inapp", is consumed. A
        // null productType throws.
        if (productType.equals("sub")) {
            // An already acknowledged subscription needs no billing call: the cache is marked
            // consumed and success is reported directly with a null message and no log event.
            if (purchase.isAcknowledged()) {
                OrderCacheDBManager.getInstance(mContext).updateConsumeStatusByPurchaseToken(purchase.getPurchaseToken());
                PayTransactionManager.getInstance().handlerConsumedToken(mContext, true, null, purchase.getPurchaseToken());
            } else {
                subConsume(purchase.getPurchaseToken());
            }
        } else {
            consume(purchase.getPurchaseToken());
        }
    }

    /**
     * 启动支付
     *
     * @param activity   当前的上下文
     * @param profileId  用户编号
     * @param skuDetails 产品价格信息
     */
    public void launcherPurchase(Activity activity, String profileId, SkuDetails skuDetails) {
        // The account id is set to the MD5 hash of profileId, so the plain profile id is not
        // passed to the billing flow.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                .setObfuscatedAccountId(MD5.getMD5(profileId))
                .setIsOfferPersonalized(true)
                .build();
        // The outcome of the flow is not read here; it is delivered later to the purchases-updated
        // listener built in the constructor.
        mBillingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * 查询未处理的订单。
     *
     * @param productType 产品类型。{@link BillingClient.ProductType}
     * @param listener    回调是否成功查询订单。
     */
    public void queryPurchasesAsync(String productType, QueryPurchaseListener listener) {
        // Results, including error codes with an empty list, are passed to listener unchanged;
        // listener must not be null.
        mBillingClient.queryPurchasesAsync(productType, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                listener.onResult(billingResult, list);
            }
        });
    }


    /**
     * Receives the raw result of queryPurchasesAsync.
     */
    public interface QueryPurchaseListener {
        void onResult(BillingResult billingResult, List<Purchase> list);
    }

    /**
     * 向gp服务器发起一个产品详情的查询，等待产品详情获取成功。
     */
    public void querySkuDetails(String productId, int goodsType, QuerySkuDetailsListener listener) {
        // Looks up exactly one product id; goodsType 1 queries subscriptions and every other value
        // queries in-app products.
        List<String> inAppIds = new ArrayList<>();
        inAppIds.add(productId);
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        if (goodsType == 1) {
            // 订阅
            builder.setSkusList(inAppIds).setType(BillingClient.SkuType.SUBS);
        } else {
            builder.setSkusList(inAppIds).setType(BillingClient.SkuType.INAPP);
        }

        mBillingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                GDDebug.debug(mContext, "onSkuDetailsResponseCode:" + GDBillingUtil.getBillingResponseMessageWithCode(billingResult.getResponseCode()));
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    GDDebug.debug(mContext, "skuDetailsList:" + skuDetailsList.size());
                    SkuDetails skuDetails = null;
                    // The id is matched ignoring case. If nothing matches, onResponse gets null,
                    // so OK with an empty list reaches the listener as onResponse(null).
                    for (SkuDetails sku : skuDetailsList) {
                        if (sku.getSku().equalsIgnoreCase(productId)) {
                            skuDetails = sku;
                            break;
                        }
                    }
                    listener.onResponse(skuDetails);
                } else {
                    // A non-OK code reaches onError, and so does OK with a null list, which yields
                    // onError(OK).
                    listener.onError(billingResult.getResponseCode());
                }
            }
        });
    }

    /**
     * Building SubConsume sends the acknowledgement; the object is not kept, and the result
     * arrives in subResponseListener.
     */
    public void subConsume(String token) {
        new SubConsume(token, subResponseListener);
    }

    /**
     * An inner class so it can reach the outer mBillingClient; all of its work happens in the
     * constructor.
     */
    public class SubConsume {

        public SubConsume(String token, SubResponseListener subResponseListener) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(token)
                            .build();
            AcknowledgePurchaseResponseListener acknowledgePurchaseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    // The acknowledgement result carries no token, so the captured token is passed
                    // along to identify the order.
                    subResponseListener.onSubResponse(billingResult, token);
                }
            };
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseListener);
        }

    }

}
