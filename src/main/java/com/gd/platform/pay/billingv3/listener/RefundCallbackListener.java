package com.gd.platform.pay.billingv3.listener;

/**
 * Tells the refund make-up screen that a pay request has finished, so it can refresh.
 */
public interface RefundCallbackListener {
    void onPayRequestResult();
}
