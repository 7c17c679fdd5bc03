package com.pellalix.channelagent

import com.google.gson.annotations.SerializedName as b_2

/**
 * 提示信息
 *
 * 包含弹窗提示的详细信息
 */
class TipInfo {
    /**
     * 提示ID
     */
    @b_2("ID")
    var ID: String? = null

    /**
     * 提示标题
     */
    @b_2("title")
    var title: String? = null

    /**
     * 提示消息
     */
    @b_2("msg")
    var msg: String? = null

    /**
     * 取消按钮文本
     */
    @b_2("textCencel")
    var textCencel: String? = null

    /**
     * 确认按钮文本
     */
    @b_2("textConfirm")
    var textConfirm: String? = null
}
