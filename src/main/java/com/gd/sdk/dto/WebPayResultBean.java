/*
 * Payment result holder with error and message strings and a nested OrderBean carrying the order's
 * currency, amount, order id and epoint.
 */
package com.gd.sdk.dto;

/**
 * Description: WebPay支付结果
 */
public class WebPayResultBean {

    public String error;
    public String message;
    /**
     * Holds the order details. When no OrderBean is attached it stays null and toString prints
     * "null" for it.
     */
    public OrderBean data;


    /**
     * Static nested order holder in which amount is a double and epoint an int; unset numbers read
     * as 0.
     */
    public static class OrderBean {

        /** 支付的真实货币类型 */
        public String currency;
        /** 支付的真实货币总金额 */
        public double amount;
        /** 游戏订单号 */
        public String orderid;
        /** 金币数 */
        public int epoint;

        @Override
        public String toString() {
            return "OrderBean{" +
                    "currency='" + currency + '\'' +
                    ", amount=" + amount +
                    ", orderid='" + orderid + '\'' +
                    ", epoint=" + epoint +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Nests OrderBean's own toString output under data.
        return "WebPayResultBean{" +
                "error='" + error + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
