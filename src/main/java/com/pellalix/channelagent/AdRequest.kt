package com.pellalix.channelagent

import com.google.gson.annotations.SerializedName

/**
 * 广告请求数据类
 *
 * 包含广告相关的配置参数
 */
class AdRequest {
    /**
     * 提示文本
     */
    @SerializedName("tip")
    var tip: String? = null

    /**
     * auto 标志
     */
    @SerializedName("auto")
    var auto: Int? = null

    /**
     * is_dia 标志
     */
    @SerializedName("is_dia")
    var isDia: Int? = null

    /**
     * 广告参数
     */
    @SerializedName("param")
    var param: Int? = null

    /**
     * 广告配置信息
     */
    @SerializedName("cfg_ad")
    var cfgAd: CfgAdDTO? = null

    /**
     * 广告配置数据传输对象
     *
     * 包含具体的广告配置详情
     */
    class CfgAdDTO {
        /**
         * 广告名称
         */
        @SerializedName("ad_name")
        var adName: String? = null

        /**
         * 等级
         */
        @SerializedName("level")
        var level: Int? = null

        /**
         * adEnter_type
         */
        @SerializedName("adEnter_type")
        var adEnter_type: String? = null

        /**
         * 广告参数
         */
        @SerializedName("ad_param")
        var adParam: Int? = null

        /**
         * 广告类型
         */
        @SerializedName("ad_type")
        var adType: Int? = null

        /**
         * 广告的索引
         */
        @SerializedName("seq")
        var seq: Int? = null

        /**
         * 广告奖励
         */
        @SerializedName("ad_award")
        var adAward: List<*>? = null

        /**
         * view
         */
        @SerializedName("view")
        var view: Int? = null

        /**
         * 广告标识
         */
        @SerializedName("ad_flag")
        var adFlag: String? = null

        /**
         * 广告间隔时间
         */
        @SerializedName("interval")
        var interval: Int? = null

        /**
         * 参数
         */
        @SerializedName("param")
        var param: Int? = null

        /**
         * up_ad
         */
        @SerializedName("up_ad")
        var upAd: Int? = null

    }
}
