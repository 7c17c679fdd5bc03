/*
 * Routes a billing purchase-query result to PayMissManager. The mode fixed at construction picks
 * the in-app or the subscription handler, and the stored Handler is passed along with the result
 * and purchase list.
 */
package com.gd.platform.pay.billingv3.service;

import android.os.Handler;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * 将购买查询结果转交给 PayMissManager
 */
public final class PayMissQueryListener implements BillingClientManager.QueryPurchaseListener {
    public final int mode;
    public final PayMissManager manager;
    public final Handler handler;

    public PayMissQueryListener(PayMissManager manager, Handler handler, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public final void onResult(BillingResult billingResult, List list) {
        // Only mode 0 selects the in-app path; every other value, not just 1, falls through to the
        // subscription handler.
        switch (mode) {
            case 0:
                manager.handleInAppPurchases(handler, billingResult, list);
                return;
            default:
                manager.handleSubsPurchases(handler, billingResult, list);
                return;
        }
    }
}
