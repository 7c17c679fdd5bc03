package com.gd.platform.pay.billingv3.listener;

import com.android.billingclient.api.BillingResult;

/**
 * Result of acknowledging a subscription purchase.
 */
public interface SubResponseListener {
    /**
     * @param token the purchase token that was acknowledged
     */
    void onSubResponse(BillingResult billingResult, String token);
}
