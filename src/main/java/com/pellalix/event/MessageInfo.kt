package com.pellalix.event

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are nullable and stay null until filled.
 */
class MessageInfo {

    // 消息内容
    @b_2("msg")
    var msg: String? = null

    // 消息类型
    @b_2("type")
    var type: String? = null
}
