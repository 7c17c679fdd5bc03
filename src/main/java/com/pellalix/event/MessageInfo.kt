/*
 * Gson model for a message: msg and type are nullable and start as null.
 */
package com.pellalix.event

import com.google.gson.annotations.SerializedName

class MessageInfo {

    // 消息内容
    @SerializedName("msg")
    var msg: String? = null

    // 消息类型
    @SerializedName("type")
    var type: String? = null
}
