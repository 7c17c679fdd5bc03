package com.pellalix.channelagent

import com.google.gson.annotations.SerializedName

/**
 * 提示信息
 *
 * 包含弹窗提示的详细信息
 */
class TipInfo {
    /**
     * 提示ID
     */
    @SerializedName("ID")
    var ID: String? = null

    /**
     * 提示标题
     */
    @SerializedName("title")
    var title: String? = null

    /**
     * 提示消息
     */
    @SerializedName("msg")
    var msg: String? = null

    /**
     * 取消按钮文本
     */
    @SerializedName("textCencel")
    var textCencel: String? = null

    /**
     * 确认按钮文本
     */
    @SerializedName("textConfirm")
    var textConfirm: String? = null
}
