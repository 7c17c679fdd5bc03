// Stand-in for Play Billing's BillingClient: answers UNPAID (no purchase ever completes); a test may plug in a Backend.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {

    /** What the client answers. The default methods are the unpaid answers. */
    public interface Backend {
        /**
         * Every requested id gets placeholder details priced "--" with zero micros; Play lists
         * only products it knows.
         */
        default void querySkuDetails(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            List<SkuDetails> details = new ArrayList<>();
            for (String productId : params.getSkusList()) {
                details.add(placeholderDetails(productId, params.getSkuType()));
            }
            listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
        }

        default void launchBillingFlow(Activity activity, BillingFlowParams params, PurchasesUpdatedListener listener) {
            // The purchase listener hears USER_CANCELED before launchBillingFlow returns; Play
            // shows its purchase screen and answers later.
            listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "No purchase is made here."), null);
        }

        default void queryPurchases(String productType, PurchasesResponseListener listener) {
            listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>());
        }

        default void consume(ConsumeParams params, ConsumeResponseListener listener) {
            listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user."), params.getPurchaseToken());
        }

        default void acknowledge(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user."));
        }
    }

    private static final Backend UNPAID = new Backend() {
    };

    private static volatile Backend testBackend;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** For tests only: every client answers through the given backend; null restores the unpaid answers. */
    public static void setTestBackend(Backend backend) {
        testBackend = backend;
    }

    private static Backend backend() {
        Backend backend = testBackend;
        return backend != null ? backend : UNPAID;
    }

    static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    static SkuDetails placeholderDetails(String productId, String type) {
        try {
            return new SkuDetails(new JSONObject()
                    .put("productId", productId)
                    .put("type", type)
                    .put("price", "--")
                    .put("price_amount_micros", 0L)
                    .put("price_currency_code", "")
                    .toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The context is ignored.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Becomes ready and reports OK at once on the calling thread, and is never disconnected; Play
     * binds to its service and answers asynchronously.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    /**
     * No readiness check: Play answers SERVICE_DISCONNECTED before startConnection succeeds.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        backend().querySkuDetails(params, listener);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        backend().launchBillingFlow(activity, params, purchasesUpdatedListener);
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        backend().queryPurchases(productType, listener);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        backend().consume(params, listener);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        backend().acknowledge(params, listener);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * A null listener is accepted; Play Billing's build throws IllegalArgumentException
         * without one.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
