/*
 * Answers BillingClient's calls in tests from in-memory lists, calling each listener before the
 * method returns. Purchases are built from JSON with a running counter, so the n-th purchase has
 * order id GPA.3300-n and token token-n, values the tests assert on. own, queryPurchases and
 * consume change or read owned and consumed under the store's lock.
 */
package com.cocos.game;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test-only Play Store behind the billing stand-in: every product costs US$0.99 (".sub" ids are
 * subscriptions); the purchase sheet buys (PURCHASED or PENDING) or answers another response code;
 * owned purchases stay until consumed. {@link #open()} plugs it in, {@link #close()} restores the unpaid answers.
 */
public final class PlayStore implements BillingClient.Backend {
    /**
     * Purchases not yet consumed, in the order they were made.
     */
    public final List<Purchase> owned = new ArrayList<>();
    /**
     * Consumed tokens, in the order they were consumed.
     */
    public final List<String> consumed = new ArrayList<>();
    /** The purchase sheet's answer: OK buys the product in {@link #purchaseState}. */
    public int sheetAnswer = BillingResponseCode.OK;
    /**
     * State given to purchases the sheet buys while sheetAnswer is OK.
     */
    public int purchaseState = Purchase.PurchaseState.PURCHASED;
    private int next = 1;

    public static PlayStore open() {
        PlayStore store = new PlayStore();
        BillingClient.setTestBackend(store);
        return store;
    }

    public static void close() {
        BillingClient.setTestBackend(null);
    }

    /** A purchase of this product the player owns, made at that time. */
    public synchronized Purchase own(String productId, long purchaseTime, int state) {
        // The first call gets n = 1, order id GPA.3300-1 and token token-1; next becomes 2.
        int n = next++;
        try {
            Purchase purchase = purchase(new JSONObject().put("orderId", "GPA.3300-" + n).put("productId", productId)
                    .put("purchaseTime", purchaseTime).put("purchaseState", state).put("purchaseToken", "token-" + n).toString());
            owned.add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Purchase purchase(String json) {
        try {
            // The signature is a fixed text; the Purchase constructor parses the JSON and throws
            // JSONException if it is malformed.
            return new Purchase(json, "signature");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("").build();
    }

    private static String type(String productId) {
        // The type comes only from the id's suffix: "vip.sub" is a subscription and "gem_60" is an
        // in-app product.
        return productId.endsWith(".sub") ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
    }

    @Override
    public void querySkuDetails(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String id : params.getSkusList()) {
                // Only ids of the queried type are returned, so an in-app query for "vip.sub" gets
                // an empty list with response OK.
                if (type(id).equals(params.getSkuType())) {
                    details.add(new SkuDetails(new JSONObject().put("productId", id).put("type", type(id))
                            .put("price", "US$0.99").put("price_amount_micros", 990_000L)
                            .put("price_currency_code", "USD").toString()));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
    }

    @Override
    public void launchBillingFlow(android.app.Activity activity, BillingFlowParams params, PurchasesUpdatedListener listener) {
        if (sheetAnswer != BillingResponseCode.OK) {
            // A declined or failed sheet passes a null list and adds nothing to owned.
            listener.onPurchasesUpdated(result(sheetAnswer), null);
            return;
        }
        // The bought purchase joins owned and stays there until consumed, so purchase queries
        // return it too.
        Purchase bought = own(params.getSkuDetails().getSku(), System.currentTimeMillis() + 1, purchaseState);
        List<Purchase> list = new ArrayList<>();
        list.add(bought);
        listener.onPurchasesUpdated(result(BillingResponseCode.OK), list);
    }

    @Override
    public synchronized void queryPurchases(String productType, PurchasesResponseListener listener) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : owned) {
            // A purchase's type is taken from its first product id.
            if (type(p.getSkus().get(0)).equals(productType)) {
                list.add(p);
            }
        }
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), list);
    }

    @Override
    public void consume(ConsumeParams params, ConsumeResponseListener listener) {
        boolean had;
        synchronized (this) {
            // Removal is by token, so consuming the same token a second time finds nothing,
            // answers ITEM_NOT_OWNED and records no duplicate.
            had = owned.removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
            if (had) {
                consumed.add(params.getPurchaseToken());
            }
        }
        // The listener runs outside the synchronized block, so it does not hold the store's lock.
        listener.onConsumeResponse(result(had ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.getPurchaseToken());
    }
}
