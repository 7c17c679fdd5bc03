/*
 * Holds one purchase request as nullable fields that Gson fills from the JSON keys named in each
 * @SerializedName. A key missing from the JSON leaves its field null rather than 0 or empty, so
 * readers must null-check every field. The counts and ids are kept as Int, while the money amount
 * is a Double, so a fractional price like 0.99 survives parsing. toString joins every field into a
 * single line for logging.
 */
package com.pellalix.channelagent

import com.google.gson.annotations.SerializedName

/**
 * MAI请求数据类
 *
 * 包含充值相关的信息
 */
class MaiRequest {
    /**
     * 充值金额
     */
    @SerializedName("moneyAmount")
    var moneyAmount: Double? = null

    /**
     * 货币数量
     */
    @SerializedName("currencyAmount")
    var currencyAmount: Int? = null

    /**
     * 货币名称
     */
    @SerializedName("currencyName")
    var currencyName: String? = null

    /**
     * 商品id
     */
    @SerializedName("productId")
    var productId: String? = null

    /**
     * 商品名称
     */
    @SerializedName("productName")
    var productName: String? = null

    /**
     * productDescription
     */
    @SerializedName("productDescription")
    var productDescription: String? = null

    /**
     * 数量
     */
    @SerializedName("count")
    var count: Int? = null

    /**
     * 订单id
     */
    @SerializedName("orderId")
    var orderId: String? = null

    /**
     * 订单短id
     */
    @SerializedName("orderIdShort")
    var orderIdShort: String? = null

    /**
     * 类型
     */
    @SerializedName("type")
    var type: Int? = null

    /**
     * param1
     */
    @SerializedName("param1")
    var param1: Int? = null

    /**
     * param2
     */
    @SerializedName("param2")
    var param2: Int? = null

    /**
     * 返回对象的字符串表示形式
     * 包含所有字段的值
     *
     * @return 对象的字符串表示形式
     */
    override fun toString(): String {
        // String fields are wrapped in single quotes and numeric fields are not, so the two kinds
        // can be told apart in a log line. A null field prints as the word null, so a missing
        // productId appears as productId='null' and a missing count as count=null.
        return "MaiRequest{" +
                "moneyAmount=" + this.moneyAmount +
                ", currencyAmount=" + this.currencyAmount +
                ", currencyName='" + this.currencyName + "'" +
                ", productId='" + this.productId + "'" +
                ", productName='" + this.productName + "'" +
                ", productDescription='" + this.productDescription + "'" +
                ", count=" + this.count +
                ", orderId='" + this.orderId + "'" +
                ", orderIdShort='" + this.orderIdShort + "'" +
                ", type=" + this.type +
                ", param1=" + this.param1 +
                ", param2=" + this.param2 +
                "}"
    }
}
