package com.pellalix.channelagent

import com.google.gson.annotations.SerializedName as b_2

/**
 * 进度提示文本信息
 *
 * 包含进度提示的详细信息
 */
class ProTipTextInfo {
    /**
     * 提示标题
     */
    @JvmField
    @b_2("title")
    var title: String? = null

    /**
     * 进度提示文本
     */
    @b_2("proText")
    var proText: String? = null

    /**
     * 进度数值
     */
    @b_2("pro")
    var pro: Double = 0.0

    /**
     * 进度速度
     */
    @b_2("speed")
    var speed: String? = null
}
