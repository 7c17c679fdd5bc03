/*
 * Holds a flat set of device identifier strings that Gson maps to and from JSON using the keys
 * given by @SerializedName, and prints them all through toString. Every field starts as an empty
 * string, never null, so an unset value serializes as "".
 */
package com.pellalix.event

import com.google.gson.annotations.SerializedName

/**
 * @Desc 描述:用于存储设备信息的类。
 */
class AllDeviceInfo {

    @SerializedName("aid")
    var aid: String = ""

    @JvmField
    @SerializedName("cid")
    var cid: String = ""

    // 设备唯一标识符 可用IMEI来替代每台设备的身份
    @JvmField
    @SerializedName("imei")
    var imei: String = ""

    // 网络接口的唯一标识
    @JvmField
    @SerializedName("mac")
    var mac: String = ""

    // 广告标识符
    @JvmField
    @SerializedName("oaid")
    var oaid: String = ""

    // 当前设备的Android ID
    @JvmField
    @SerializedName("androidid")
    var androidid: String = ""

    @SerializedName("os")
    var os: String = ""

    // 时间戳
    @SerializedName("TIMESTAMP")
    var tIMESTAMP: String = ""

    // 全局唯一ID
    @SerializedName("UUIDNoPer")
    var uUIDNoPer: String = ""

    /**
     * Prints the fields in declaration order, labelling the last two with their JSON keys
     * TIMESTAMP and UUIDNoPer rather than the Kotlin property names.
     */
    override fun toString(): String {
        return "AllDeviceInfo{" +
                "aid='" + aid + '\'' +
                ", cid='" + cid + '\'' +
                ", imei='" + imei + '\'' +
                ", mac='" + mac + '\'' +
                ", oaid='" + oaid + '\'' +
                ", androidid='" + androidid + '\'' +
                ", os='" + os + '\'' +
                ", TIMESTAMP='" + tIMESTAMP + '\'' +
                ", UUIDNoPer='" + uUIDNoPer + '\'' +
                '}'
    }
}
