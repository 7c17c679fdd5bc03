package com.gd.platform.pay.billingv3.listener;

/**
 * Result of connecting to the Google Play billing service.
 */
public interface BillingConnectListener {
    void onBillingConnectSuccess();

    void onBillingConnectFail(String msg);
}
