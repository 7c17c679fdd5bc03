/*
 * Mutable holder for one purchase order's cached state: eight string fields for identifiers, type,
 * amount and timestamp, four boolean step flags, the raw JSON text and a callback flag. It has no
 * logic or validation. Callers fill it through setters and read it through getters, and toString
 * renders all fourteen fields in one line for logging.
 */
package com.gd.platform.pay.billingv3.util;

public class OrderCacheData {

    private String purchaseToken;
    private String googleOrderId;
    private String gdItemId;
    private String googleProductId;
    private String purchaseType;
    private String gdOrderId;
    /**
     * Kept as text, so nothing here parses, rounds or checks the amount; readers must parse it
     * themselves.
     */
    private String platformCurrencyAmount;
    /**
     * Stored as a string rather than a number, in whatever format the writer used.
     */
    private String buildOrderTimestamp;
    /**
     * Like the other boolean flags, this starts false on a new instance, so a step never set reads
     * as not done.
     */
    private boolean isConsumeBeforeDelivery;
    private boolean isPaySuccess;
    private boolean isConsumeSuccess;
    private boolean isDeliverySuccess;
    private String originalJson;
    /**
     * Set and read independently of the other flags; nothing here ties it to the payment, consume
     * or delivery state.
     */
    private boolean isNeedCallback;

    public String getBuildOrderTimestamp() {
        return buildOrderTimestamp;
    }

    public String getGdItemId() {
        return gdItemId;
    }

    public String getGdOrderId() {
        return gdOrderId;
    }

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public String getGoogleProductId() {
        return googleProductId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPlatformCurrencyAmount() {
        return platformCurrencyAmount;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public boolean isConsumeBeforeDelivery() {
        return isConsumeBeforeDelivery;
    }

    public boolean isConsumeSuccess() {
        return isConsumeSuccess;
    }

    public boolean isDeliverySuccess() {
        return isDeliverySuccess;
    }

    public boolean isNeedCallback() {
        return isNeedCallback;
    }

    public boolean isPaySuccess() {
        return isPaySuccess;
    }

    public void setBuildOrderTimestamp(String buildOrderTimestamp) {
        this.buildOrderTimestamp = buildOrderTimestamp;
    }

    /**
     * Boolean accessors follow the JavaBean pattern for a property without the is prefix,
     * consumeBeforeDelivery here. Any bean-based serializer sees that property name rather than
     * the field name.
     */
    public void setConsumeBeforeDelivery(boolean consumeBeforeDelivery) {
        isConsumeBeforeDelivery = consumeBeforeDelivery;
    }

    public void setConsumeSuccess(boolean consumeSuccess) {
        isConsumeSuccess = consumeSuccess;
    }

    public void setDeliverySuccess(boolean deliverySuccess) {
        isDeliverySuccess = deliverySuccess;
    }

    public void setGdItemId(String gdItemId) {
        this.gdItemId = gdItemId;
    }

    public void setGdOrderId(String gdOrderId) {
        this.gdOrderId = gdOrderId;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public void setGoogleProductId(String googleProductId) {
        this.googleProductId = googleProductId;
    }

    public void setNeedCallback(boolean needCallback) {
        isNeedCallback = needCallback;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setPaySuccess(boolean paySuccess) {
        isPaySuccess = paySuccess;
    }

    public void setPlatformCurrencyAmount(String platformCurrencyAmount) {
        this.platformCurrencyAmount = platformCurrencyAmount;
    }

    /**
     * No null or blank check is made; passing null simply clears the stored token.
     */
    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    @Override
    public String toString() {
        // Prints fields in declaration order. String values are wrapped in single quotes, so a
        // null one appears as 'null', while booleans are printed bare, for example
        // isPaySuccess=false.
        return "OrderCacheData{" +
                "purchaseToken='" + purchaseToken + '\'' +
                ", googleOrderId='" + googleOrderId + '\'' +
                ", gdItemId='" + gdItemId + '\'' +
                ", googleProductId='" + googleProductId + '\'' +
                ", purchaseType='" + purchaseType + '\'' +
                ", gdOrderId='" + gdOrderId + '\'' +
                ", platformCurrencyAmount='" + platformCurrencyAmount + '\'' +
                ", buildOrderTimestamp='" + buildOrderTimestamp + '\'' +
                ", isConsumeBeforeDelivery=" + isConsumeBeforeDelivery +
                ", isPaySuccess=" + isPaySuccess +
                ", isConsumeSuccess=" + isConsumeSuccess +
                ", isDeliverySuccess=" + isDeliverySuccess +
                ", originalJson='" + originalJson + '\'' +
                ", isNeedCallback=" + isNeedCallback +
                '}';
    }
}
