package com.gd.platform.pay.billingv3.listener;

/**
 * Outcome of a purchase transaction: finished, or timed out.
 */
public interface PayTransactionListener {
    void onPayTransactionFinish();

    void onPayTransactionTimeError();
}
