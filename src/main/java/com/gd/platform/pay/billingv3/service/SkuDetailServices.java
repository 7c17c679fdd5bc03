/*
 * Fetches localized store prices for the products configured on the game server and returns them
 * to the game. onHandleIntent builds a BillingClient and asks PayRequestAction for the local
 * product info; the answer comes back through update, since the service is an Observer. On
 * success, the product ids and amounts are collected and the billing connection starts. In-app SKU
 * details are then queried, followed by subscription details, and setPayLocalInfoList matches the
 * details to the server list and reports them with result code 25. Each failure path reports
 * "Fail:" plus a message under the same code.
 */
package com.gd.platform.pay.billingv3.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.gd.gdcore.core.GData;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.platform.dto.GDPayLocalInfo;
import com.gd.platform.pay.billingv3.action.PayRequestAction;
import com.gd.platform.pay.billingv3.dto.PayLocal;
import com.gd.sdk.util.GDController;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SkuDetailServices extends IntentService implements Observer {


    private final static String TAG = "SkuDetailServices";
    private static final String ACTION = "com.gd.platform.pay.billingv3.service.SKU";
    /**
     * Server-side amounts in server order, used only in the debug preference text.
     */
    private List<String> amountList = new ArrayList<>();
    /**
     * Product ids sent unchanged to both the in-app and the subscription details queries.
     */
    private List<String> productIdList = new ArrayList<>();
    private List<GDPayLocalInfo> payLocalInfoList = new ArrayList<>();
    /**
     * Store details from both queries, appended as results arrive, with in-app entries first.
     */
    private List<PayLocal> payLocalList = new ArrayList<>();
    /**
     * Result map keyed by the server's amount for each product, each value holding the store's
     * price, amount and currency.
     */
    private HashMap<String, Object> callMap = new HashMap<>();

    private BillingClient billingClient;
    /**
     * Purchase updates are ignored; this client is used only for SKU detail queries.
     */
    private final PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        }
    };

    public static void startAction(Context context) {
        Intent intent = new Intent(context, SkuDetailServices.class);
        intent.setAction(ACTION);
        context.startService(intent);
    }


    public SkuDetailServices() {
        super("SkuDetailServices");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (null != intent) {
            final String action = intent.getAction();
            if (ACTION.equals(action)) {
                // A new client is built for each handled intent, with pending purchases enabled,
                // before the server request whose success starts its connection.
                billingClient = BillingClient.newBuilder(this).setListener(purchaseUpdateListener).enablePendingPurchases().build();
                handleAction();
            }
        }
    }


    private void handleAction() {
        PayRequestAction payRequestAction = new PayRequestAction(this);
        // Registering as observer before getLocalInfo ensures that the response reaches update.
        payRequestAction.addObserver(this);
        payRequestAction.getLocalInfo();
    }


    //请求失败
    private void onHttpError(int requestType, GData gdData) {
        Log.d(TAG, "onHttpError() called with: requestType = [" + requestType + "], gdData = [" + gdData + "]");
        // Only request type 666 is handled; errors for other types are only logged.
        if (requestType == 666) {
            callbackFail(gdData.getMessage());
        }
    }

    //请求成功
    private void onHttpSuccess(int requestType, GData gdData) {
        Log.d(TAG, "onHttpSuccess() called with: requestType = [" + requestType + "], gdData = [" + gdData + "]");
        java.util.Map mapData = gdData.getData();
        // The code is cast straight to int, so the response map must contain an integer under
        // "code".
        int code = (int) mapData.get("code");
        if (requestType == 666) {
            // Only code 1000 continues. A null or empty payLocalInfo list then stops the flow
            // without any callback to the game.
            if (code == 1000) {
                payLocalInfoList = (List<GDPayLocalInfo>) mapData.get("payLocalInfo");

                if (null != payLocalInfoList && payLocalInfoList.size() > 0) {
                    // Both lists are filled before the connection starts because the queries and
                    // the final report read them.
                    setProductIdList();
                    setAmountList();
                    startConnection();
                }
            } else {
                callbackFail(gdData.getMessage());
            }
        }

    }

    private void queryInApp() {
        Log.d(TAG, "queryInApp() called");
        List<String> skuList = new ArrayList<>();
        skuList.addAll(productIdList);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        Log.d(TAG, "queryInApp():billingResult,ResponseCode=" + billingResult.getResponseCode() + ",DebugMessage=" + billingResult.getDebugMessage());
                        // A null details list stops the chain here, so neither the subscription
                        // query nor any callback follows; an empty non-null list still continues.
                        if (null != skuDetailsList) {
                            Log.d(TAG, "queryInApp():skuDetailsList=" + skuDetailsList.toString());
                            for (int i = 0; i < skuDetailsList.size(); i++) {
                                PayLocal payLocal = new PayLocal();
                                // Micros are divided by one million and formatted with two
                                // decimals and a forced '.' separator, whatever the device locale.
                                // For example, 1990000 micros gives "1.99" and 500000 gives
                                // "0.50".
                                double price = (double) skuDetailsList.get(i).getPriceAmountMicros() / 1000000;
                                DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
                                symbols.setDecimalSeparator('.');
                                DecimalFormat decimalFormat = new DecimalFormat("#0.00", symbols);
                                String dfPrice = decimalFormat.format(price);

                                payLocal.setProductId(skuDetailsList.get(i).getSku());
                                payLocal.setPrice(dfPrice);
                                String amountReplaceSpace = skuDetailsList.get(i).getPrice();
                                // The store's display price keeps its currency symbol; only its
                                // spacing characters are normalized.
                                payLocal.setAmount(replaceAllSpaces(amountReplaceSpace));
                                payLocal.setCurrency(skuDetailsList.get(i).getPriceCurrencyCode());
                                payLocalList.add(payLocal);
                            }
                            // Subscriptions are queried only after the in-app details arrive, so
                            // payLocalList holds both kinds before matching.
                            querySubs();
                        }
                    }
                });
    }

    private void querySubs() {
        Log.d(TAG, "querySubs() called");
        List<String> skuList = new ArrayList<>();
        skuList.addAll(productIdList);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        Log.d(TAG, "querySubs():billingResult,ResponseCode=" + billingResult.getResponseCode() + ",DebugMessage=" + billingResult.getDebugMessage());
                        if (null != skuDetailsList) {
                            Log.d(TAG, "querySubs():skuDetailsList=" + skuDetailsList.toString());
                            for (int i = 0; i < skuDetailsList.size(); i++) {
                                PayLocal payLocal = new PayLocal();
                                double price = (double) skuDetailsList.get(i).getPriceAmountMicros() / 1000000;
                                DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
                                symbols.setDecimalSeparator('.');
                                DecimalFormat decimalFormat = new DecimalFormat("#0.00", symbols);
                                String dfPrice = decimalFormat.format(price);
                                payLocal.setPrice(dfPrice);

                                payLocal.setProductId(skuDetailsList.get(i).getSku());
                                String amountReplaceSpace = skuDetailsList.get(i).getPrice();
                                payLocal.setAmount(replaceAllSpaces(amountReplaceSpace));
                                payLocal.setCurrency(skuDetailsList.get(i).getPriceCurrencyCode());
                                payLocalList.add(payLocal);
                            }
                            // Matching and the success callback run only once both queries have
                            // returned details.
                            setPayLocalInfoList(payLocalList);
                        }
                    }
                });
    }

    /**
     * Replaces char 160, the Unicode no-break space, with an ASCII space (char 32), then applies
     * the two literal replacements. Each replaced character ends up as an ordinary space in the
     * string given to the game.
     */
    private String replaceAllSpaces(String amount) {
        String amountReplaceNbsp = amount.replace((char) 160, (char) 32);
        String amountReplaceSpecialNbsp = amountReplaceNbsp.replace(' ', (char) 32);
        String amountReplaceNbspSpecialBlank = amountReplaceSpecialNbsp.replace("　", " ");
        return amountReplaceNbspSpecialBlank;
    }

    private void setAmountList() {
        for (int i = 0; i < payLocalInfoList.size(); i++) {
            amountList.add(payLocalInfoList.get(i).getAmount());
        }
    }


    private void setPayLocalInfoList(List<PayLocal> payLocalList) {
        // Compares each server product with each store detail by product id. Unmatched ids are
        // left out, and when two products share an amount, the later match replaces the earlier
        // entry.
        for (int i = 0; i < payLocalInfoList.size(); i++) {
            for (int j = 0; j < payLocalList.size(); j++) {
                HashMap<String, Object> newItem = new HashMap<>();
                if (payLocalInfoList.get(i).getProductId().equals(payLocalList.get(j).getProductId())) {
                    newItem.put("price", payLocalList.get(j).getPrice());
                    newItem.put("amount", payLocalList.get(j).getAmount());
                    newItem.put("currency", payLocalList.get(j).getCurrency());
                    // For example, a server item with productId "a" and amount "30", matched to a
                    // store price of "1.99", yields the callMap entry "30" -> {price "1.99",
                    // amount as the display string, currency}.
                    callMap.put(payLocalInfoList.get(i).getAmount(), newItem);
                }
            }
        }
        Log.d(TAG, "setPayLocalInfoList: callMap=" + callMap);
        GDDebugSharedPreferences preferences = new GDDebugSharedPreferences(this);
        // Records the callback content and the server amounts under GD_PAY_LOCAL in the debug
        // preferences before the success callback.
        preferences.addRequiredMethod(GDDebugSharedPreferences.GD_PAY_LOCAL, GDDebugSharedPreferences.GD_PAY_LOCAL_EXPLAIN, "回調游戲信息:" + callMap.toString() + "\nosa配置品項金額:" + amountList);
        callbackSuccess(callMap);
    }

    private void setProductIdList() {
        for (int i = 0; i < payLocalInfoList.size(); i++) {
            productIdList.add(payLocalInfoList.get(i).getProductId());
        }
    }

    private void startConnection() {
        Log.d(TAG, "startConnection() called");
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "onBillingSetupFinished() called with: billingResult = [" + billingResult + "]");
                // Only an OK setup proceeds to queryInApp; any other result reports its debug
                // message as a failure, and a later disconnect triggers nothing.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryInApp();
                } else {
                    callbackFail(billingResult.getDebugMessage());
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void callbackFail(String msg) {
        // The message is prefixed with "Fail:" and sent under result code 25, the same code used
        // for success, where the payload is the callMap as JSON.
        GDController.getInstance().handlerResult(25, "Fail:" + msg);
    }

    public void callbackSuccess(HashMap<String, Object> map) {
        GDController.getInstance().handlerResult(25, JSON.toJSONString(map));
    }

    @Override
    public void update(Observable o, Object arg) {
        // The argument is cast to GData, so the notify argument must be a GData.
        GData gdData = (GData) arg;
        if (gdData.isSuccess()) {
            onHttpSuccess(gdData.getRequestType(), gdData);
        } else {
            onHttpError(gdData.getRequestType(), gdData);
        }
    }
}
