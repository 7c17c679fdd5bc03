/*
 * Looks up the store's localized prices for the products configured on the platform and hands them
 * back to the caller as a JSON string. init builds a BillingClient and calls the action's
 * getLocalInfo. When requestSuccess gets request type 666 with code 1000, it fills the configured
 * list and derives the product ids and amounts from it, then connects billing. On a good
 * connection, in-app details are queried first and subscription details second, with both adding
 * to payLocalList. The store rows are then matched to the configured rows and returned through
 * handlerCallback, and the activity finishes. Each failure path reports a "Fail:" message and
 * finishes instead.
 */
package com.gd.platform.pay.billingv3.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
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
import com.gd.platform.view.GDBaseActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkuDetailActivity extends GDBaseActivity {


    /**
     * Log tag shared by every Log.d call here.
     */
    private String TAG = "SkuDetailActivity";
    private PayRequestAction action;
    private BillingClient billingClient;
    /**
     * Configured amounts, filled in the same order as payLocalInfoList by setAmountList; used only
     * in the debug text.
     */
    private List<String> amountList = new ArrayList<>();
    /**
     * Product ids taken from payLocalInfoList; the same ids are sent to both the in-app and the
     * subscription query.
     */
    private List<String> productIdList = new ArrayList<>();
    private List<GDPayLocalInfo> payLocalInfoList = new ArrayList<>();
    /**
     * Store results from both queries, in-app rows first and subscription rows after them.
     */
    private List<PayLocal> payLocalList = new ArrayList<>();
    /**
     * Result sent to the caller: configured amount mapped to a price/amount/currency map.
     */
    private HashMap<String, Object> callMap = new HashMap<>();
    /**
     * Purchase updates are ignored because this screen only reads product details.
     */
    private final PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

        }
    };

    /**
     * Copies the id list so the query params get their own list rather than the field.
     */
    private void queryInApp() {
        List<String> list = new ArrayList<>();
        list.addAll(productIdList);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(list).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> list) {
                Log.d(TAG, "queryInApp():" + "billingResult,ResponseCode=" + billingResult.getResponseCode() + ",DebugMessage=" + billingResult.getDebugMessage());
                if (list != null) {
                    Log.d(TAG, "queryInApp():" + "skuDetailsList=" + list.toString());
                    for (int i = 0; i < list.size(); i++) {
                        PayLocal pl = new PayLocal();
                        // Store prices come in micros, so dividing by one million gives the unit
                        // price, e.g. 1990000 micros becomes 1.99.
                        double priceV = (double) list.get(i).getPriceAmountMicros() / 1000000;
                        DecimalFormatSymbols sym = DecimalFormatSymbols.getInstance();
                        // Forces '.' as the decimal separator whatever the device locale is, so
                        // "#0.00" gives "1.99" and not "1,99".
                        sym.setDecimalSeparator('.');
                        DecimalFormat df = new DecimalFormat("#0.00", sym);
                        String price = df.format(priceV);
                        pl.setProductId(list.get(i).getSku());
                        pl.setPrice(price);
                        // getPrice is the store's formatted string with its currency symbol; it is
                        // kept as "amount" after its spaces are normalized.
                        String total = list.get(i).getPrice();
                        total = replaceAllSpaces(total);
                        pl.setAmount(total);
                        pl.setCurrency(list.get(i).getPriceCurrencyCode());
                        payLocalList.add(pl);
                    }
                    // The subscription query starts only after the in-app results arrive with a
                    // non-null list, so both sets are in payLocalList before matching.
                    querySubs();
                }
            }
        });
    }

    /**
     * Same conversion as queryInApp but for the SUBS type; its callback is the one that goes on to
     * build and send the result.
     */
    private void querySubs() {
        List<String> skuList = new ArrayList<>();
        skuList.addAll(productIdList);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                     List<SkuDetails> list) {
                        Log.d(TAG, "querySubs():" + "billingResult,ResponseCode=" + billingResult.getResponseCode() + ",DebugMessage=" + billingResult.getDebugMessage());
                        // Process the result.
                        if (list != null) {
                            Log.d(TAG, "querySubs():" + "skuDetailsList=" + list.toString());
                            for (int i = 0; i < list.size(); i++) {
                                PayLocal pl = new PayLocal();
                                double priceV = (double) list.get(i).getPriceAmountMicros() / 1000000;
                                DecimalFormatSymbols sym = DecimalFormatSymbols.getInstance();
                                sym.setDecimalSeparator('.');
                                DecimalFormat df = new DecimalFormat("#0.00", sym);
                                String price = df.format(priceV);
                                pl.setPrice(price);
                                pl.setProductId(list.get(i).getSku());
                                String total = list.get(i).getPrice();
                                total = replaceAllSpaces(total);
                                pl.setAmount(total);
                                pl.setCurrency(list.get(i).getPriceCurrencyCode());
                                payLocalList.add(pl);
                            }
                            // 找出productId对应的抓取信息
                            setPayLocalInfoList(payLocalList);
                        }
                    }
                });

    }

    /**
     * Changes space-like characters in a formatted price to plain spaces, so the amount string
     * sent to the caller uses ordinary spaces.
     */
    private String replaceAllSpaces(String source) {
        // U+00A0 is a no-break space and U+3000 an ideographic space; both become ASCII spaces.
        source = source.replace('\u00a0', ' ');
        source = source.replace(' ', ' ');
        source = source.replace('\u3000', ' ');
        return source;
    }

    private void setAmountList() {
        for (int i = 0; i < payLocalInfoList.size(); i++) {
            amountList.add(payLocalInfoList.get(i).getAmount());
        }
    }

    /**
     * Compares each configured row with each store row by product id, so the work is configured
     * count times store count.
     */
    private void setPayLocalInfoList(List<PayLocal> payLocalList) {
        for (int i = 0; i < payLocalInfoList.size(); i++) {
            for (int j = 0; j < payLocalList.size(); j++) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // When a product appears in both store results, the later subscription row
                // overwrites the in-app one under the same key.
                if (payLocalInfoList.get(i).getProductId().equals(payLocalList.get(j).getProductId())) {
                    hashMap.put("price", payLocalList.get(j).getPrice());
                    hashMap.put("amount", payLocalList.get(j).getAmount());
                    hashMap.put("currency", payLocalList.get(j).getCurrency());
                    // Keyed by the configured amount, not the product id, so two configured
                    // products with equal amounts leave only the last match.
                    callMap.put(payLocalInfoList.get(i).getAmount(), hashMap);
                }
            }
        }
        Log.d(TAG, "setPayLocalInfoList: callMap="+callMap);
        // Stores a debug record of the result and the configured amounts under the GD_PAY_LOCAL
        // key.
        GDDebugSharedPreferences sp = new GDDebugSharedPreferences(getActivity());
        sp.addRequiredMethod(
                GDDebugSharedPreferences.GD_PAY_LOCAL,
                GDDebugSharedPreferences.GD_PAY_LOCAL_EXPLAIN,
                "\u56de\u8abf\u6e38\u6232\u4fe1\u606f:" + callMap.toString() +
                        "\nosa\u914d\u7f6e\u54c1\u9805\u91d1\u984d:" + amountList
        );
        // Sends the result and closes the activity, ending the flow.
        callbackSuccess(callMap);
    }

    private void setProductIdList() {
        for (int i = 0; i < payLocalInfoList.size(); i++) {
            productIdList.add(payLocalInfoList.get(i).getProductId());
        }
    }

    /**
     * Details are only queried after a successful setup; any other setup code ends the flow with
     * the billing debug message.
     */
    private void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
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

    /**
     * Each failure path ends here, so the caller gets a "Fail:" prefixed message and the activity
     * closes.
     */
    public void callbackFail(String msg) {
        handlerCallback(25, "Fail:" + msg);
        getActivity().finish();
    }

    public void callbackSuccess(HashMap<String, Object> dto) {
        // The map is serialized with fastjson, so the caller gets amount keys mapped to
        // price/amount/currency objects.
        handlerCallback(25, JSON.toJSONString(dto));
        SkuDetailActivity.this.getActivity().finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void init() {
        // Pending purchases are enabled for one-time products while the client is built.
        billingClient = BillingClient.newBuilder(SkuDetailActivity.this)
                .setListener(purchaseUpdateListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        action.getLocalInfo();
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void requestFail(GData data) {
        callbackFail(data.getMessage());
    }

    @Override
    public void requestSuccess(GData data) {
        int requestType = data.getRequestType();
        // The response map must hold an integer under "code"; it is unboxed before the request
        // type is checked.
        int code = (Integer) data.getData().get("code");
        if (requestType == 666) {
            if (code == 1000) {
                payLocalInfoList = (List<GDPayLocalInfo>) data.getData().get("payLocalInfo");
                // A null or empty configured list starts no billing connection and sends no
                // callback.
                if (payLocalInfoList != null && payLocalInfoList.size() > 0) {
                    setProductIdList();
                    setAmountList();
                    startConnection();
                }
            } else {
                callbackFail(data.getMessage());
            }
        }
    }
}
