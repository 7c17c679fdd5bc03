/*
 * Gson model for one behaviour record: a type string plus a mutable list of key/value pairs
 * serialized as k and v.
 */
package com.pellalix.event

import com.google.gson.annotations.SerializedName

class BehaveiousInfo(
    @SerializedName("type")
    var type: String, // 行为类型
    @SerializedName("param")
    var param: MutableList<ParamDTO>
) {
    // 行为参数，以键值对的形式存储
    class ParamDTO(
        @SerializedName("k")
        var k: String, // 键
        @SerializedName("v")
        var v: String // 值
    )
}
