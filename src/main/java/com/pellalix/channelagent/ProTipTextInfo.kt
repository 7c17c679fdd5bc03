package com.pellalix.channelagent

import com.google.gson.annotations.SerializedName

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
    @SerializedName("title")
    var title: String? = null

    /**
     * 进度提示文本
     */
    @SerializedName("proText")
    var proText: String? = null

    /**
     * 进度数值
     */
    @SerializedName("pro")
    var pro: Double = 0.0

    /**
     * 进度速度
     */
    @SerializedName("speed")
    var speed: String? = null
}
