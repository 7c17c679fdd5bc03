package com.gd.platform.pay.billingv3.listener;

import com.gd.platform.dto.GDReplenishmentListData;
import com.gd.platform.pay.billingv3.dto.GDItem;

/**
 * Result of creating the platform order that a Google Play purchase is made under.
 */
public interface PlatformOrderListener {
    /**
     * @param orderId the platform order id
     * @param item the item the order was made for
     */
    void onPlatformOrder(String orderId, GDItem item);

    void onPlatformOrderError(String msg);

    /**
     * Order made for a refund make-up rather than a new purchase.
     */
    void onPlatformRefundOrder(String orderId, GDReplenishmentListData refundDetail);
}
