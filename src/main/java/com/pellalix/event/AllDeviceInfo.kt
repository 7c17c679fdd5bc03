package com.pellalix.event

import com.google.gson.annotations.SerializedName as b_2

/**
 * @Desc 描述:用于存储设备信息的类。
 */
class AllDeviceInfo {

    @b_2("aid")
    var aid: String = ""

    @JvmField
    @b_2("cid")
    var cid: String = ""

    // 设备唯一标识符 可用IMEI来替代每台设备的身份
    @JvmField
    @b_2("imei")
    var imei: String = ""

    // 网络接口的唯一标识
    @JvmField
    @b_2("mac")
    var mac: String = ""

    // 广告标识符
    @JvmField
    @b_2("oaid")
    var oaid: String = ""

    // 当前设备的Android ID
    @JvmField
    @b_2("androidid")
    var androidid: String = ""

    @b_2("os")
    var os: String = ""

    // 时间戳
    @b_2("TIMESTAMP")
    var tIMESTAMP: String = ""

    // 全局唯一ID
    @b_2("UUIDNoPer")
    var uUIDNoPer: String = ""

    /**
     * Every field defaults to an empty string, so unset values print as '' rather than null.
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
