package com.gd.platform.pay.billingv3.dto;

import com.android.billingclient.api.SkuDetails;
import com.gd.gdlib.dto.GDGpPayItem;

/**
 * The item being bought in the Google Play flow: the platform item plus what the flow adds.
 * purchaseType is "purchase", "sub" or "refund"; skuDetails and the two price fields are copied
 * from Play once the product has been queried.
 */
public class GDItem extends GDGpPayItem {

    public SkuDetails skuDetails;
    public String priceCurrencyCode;
    /**
     * Price times 1,000,000, as text.
     */
    public String priceAmountMicros;

    private String purchaseType;

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }
}
