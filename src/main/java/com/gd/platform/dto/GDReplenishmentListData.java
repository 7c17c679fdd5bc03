/*
 * Holds one replenishment list entry: amount, currency, item title, product id, refund order id
 * and times, pay and consume types, plus a Play Billing SkuDetails and two price fields taken from
 * it. Most accessors store and return fields as they are. setSkuDetails is the exception: it
 * copies the SKU's price and currency into priceAmountMicros and priceCurrencyCode before keeping
 * the SkuDetails itself. Those two fields therefore track the last SKU set, unless their own
 * setters are called afterwards.
 */
package com.gd.platform.dto;

import com.android.billingclient.api.SkuDetails;

public class GDReplenishmentListData {
    private String amount;
    private String currency;
    private String itemTitle;
    private String productId;
    private String refundGdorderid;
    private long refundTime;
    private long storedTime;
    private int itemPayType;
    private int consumeType;
    private String priceCurrencyCode;
    /**
     * The price in micro-units, held as decimal text at one million micro-units per currency unit;
     * a price of 0.99 is stored as "990000".
     */
    private String priceAmountMicros;
    private SkuDetails skuDetails;

    public String getAmount() {
        return amount;
    }

    public int getConsumeType() {
        return consumeType;
    }

    public String getCurrency() {
        return currency;
    }

    public int getItemPayType() {
        return itemPayType;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getRefundGdorderid() {
        return refundGdorderid;
    }

    public long getRefundTime() {
        return refundTime;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public long getStoredTime() {
        return storedTime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setConsumeType(int consumeType) {
        this.consumeType = consumeType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setItemPayType(int itemPayType) {
        this.itemPayType = itemPayType;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setPriceAmountMicros(String priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRefundGdorderid(String refundGdorderid) {
        this.refundGdorderid = refundGdorderid;
    }

    public void setRefundTime(long refundTime) {
        this.refundTime = refundTime;
    }

    /**
     * Fills the two derived price fields first and assigns the field last. A null argument throws
     * NullPointerException on the first call and leaves all three fields unchanged. For example, a
     * SKU priced 4.99 in USD sets priceAmountMicros to "4990000" and priceCurrencyCode to "USD".
     */
    public void setSkuDetails(SkuDetails skuDetails) {
        setPriceAmountMicros(String.valueOf(skuDetails.getPriceAmountMicros()));
        setPriceCurrencyCode(skuDetails.getPriceCurrencyCode());
        this.skuDetails = skuDetails;
    }

    public void setStoredTime(long storedTime) {
        this.storedTime = storedTime;
    }

    @Override
    public String toString() {
        // Lists every field. skuDetails is rendered through its own toString, and a null value
        // prints as null.
        return "GDReplenishmentListData{" +
                "amount='" + amount + '\'' +
                ", currency='" + currency + '\'' +
                ", itemTitle='" + itemTitle + '\'' +
                ", productId='" + productId + '\'' +
                ", refundGdorderid='" + refundGdorderid + '\'' +
                ", refundTime=" + refundTime +
                ", storedTime=" + storedTime +
                ", itemPayType=" + itemPayType +
                ", consumeType=" + consumeType +
                ", priceCurrencyCode='" + priceCurrencyCode + '\'' +
                ", priceAmountMicros='" + priceAmountMicros + '\'' +
                ", skuDetails=" + skuDetails +
                '}';
    }
}
