package com.gd.platform.pay.billingv3.dto;

import com.gd.platform.dto.GDPayLocalInfo;

/**
 * A pay item with the localized price Google Play gives for its product: price is the number with
 * two decimals ("4.99"), amount Play's formatted price text, currency the currency code.
 */
public class PayLocal extends GDPayLocalInfo {

    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
