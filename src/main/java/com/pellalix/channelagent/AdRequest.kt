package com.pellalix.channelagent

import com.google.gson.annotations.SerializedName as b_2

/**
 * 广告请求数据类
 *
 * 包含广告相关的配置参数
 */
class AdRequest {
    /**
     * 提示文本
     */
    @b_2("tip")
    var tip: String? = null

    /**
     * auto 标志
     */
    @b_2("auto")
    var auto: Int? = null

    /**
     * is_dia 标志
     */
    @b_2("is_dia")
    var isDia: Int? = null

    /**
     * 广告参数
     */
    @b_2("param")
    var param: Int? = null

    /**
     * 广告配置信息
     */
    @b_2("cfg_ad")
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
        @b_2("ad_name")
        var adName: String? = null

        /**
         * 等级
         */
        @b_2("level")
        var level: Int? = null

        /**
         * adEnter_type
         */
        @b_2("adEnter_type")
        var adEnter_type: String? = null

        /**
         * 广告参数
         */
        @b_2("ad_param")
        var adParam: Int? = null

        /**
         * 广告类型
         */
        @b_2("ad_type")
        var adType: Int? = null

        /**
         * 广告的索引
         */
        @b_2("seq")
        var seq: Int? = null

        /**
         * 广告奖励
         */
        @b_2("ad_award")
        var adAward: List<*>? = null

        /**
         * view
         */
        @b_2("view")
        var view: Int? = null

        /**
         * 广告标识
         */
        @b_2("ad_flag")
        var adFlag: String? = null

        /**
         * 广告间隔时间
         */
        @b_2("interval")
        var interval: Int? = null

        /**
         * 参数
         */
        @b_2("param")
        var param: Int? = null

        /**
         * up_ad
         */
        @b_2("up_ad")
        var upAd: Int? = null

    }
}
