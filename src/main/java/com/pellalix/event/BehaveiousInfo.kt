package com.pellalix.event

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are required and non-null; param holds key/value pairs.
 */
class BehaveiousInfo(
    @b_2("type")
    var type: String, // 行为类型
    @b_2("param")
    var param: MutableList<ParamDTO>
) {
    // 行为参数，以键值对的形式存储
    class ParamDTO(
        @b_2("k")
        var k: String, // 键
        @b_2("v")
        var v: String // 值
    )
}
