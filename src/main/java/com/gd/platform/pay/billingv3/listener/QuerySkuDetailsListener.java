package com.gd.platform.pay.billingv3.listener;

import com.android.billingclient.api.SkuDetails;

/**
 * Result of looking up one product on Google Play.
 */
public interface QuerySkuDetailsListener {
    /**
     * @param skuDetails the product, or null when Play does not know the product id
     */
    void onResponse(SkuDetails skuDetails);

    /**
     * @param responseCode the billing response code
     */
    void onError(int responseCode);
}
