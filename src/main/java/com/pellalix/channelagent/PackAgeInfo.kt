/*
 * Holds the package configuration that Gson reads from JSON, with every field nullable so absent
 * keys stay null. Nested update details go into UpdateInfoDTO through updateInfo. The "Deploy"
 * object is read as a flat string map. toString flattens everything into one line for logging.
 */
package com.pellalix.channelagent

import com.google.gson.annotations.SerializedName

/**
 * 包信息
 *
 * 包含游戏包的配置信息
 */
class PackAgeInfo {
    /**
     * spid
     */
    @SerializedName("spid")
    var spid: String? = null

    /**
     * queryUrl
     */
    @SerializedName("queryUrl")
    var queryUrl: String? = null

    /**
     * 是否是国外
     */
    @SerializedName("isOut")
    var isOut: Boolean? = null

    /**
     * 是否是调试包
     */
    @SerializedName("isDebug")
    var isDebug: Boolean? = null

    /**
     * 游戏版本
     */
    @SerializedName("version")
    var version: String? = null

    @SerializedName("pkg")
    var pkg: String? = null

    /**
     * Nullable Boolean: an absent key gives null, which callers must treat apart from an explicit
     * false; the same holds for showKf and getConfByLangTemp.
     */
    @SerializedName("hotUpdate")
    var hotUpdate: Boolean? = null

    @SerializedName("showKf")
    var showKf: Boolean? = null

    @SerializedName("getConfByLangTemp")
    var getConfByLangTemp: Boolean? = null

    /**
     * Read as Int, so the JSON value must be a whole number; a missing key leaves null.
     */
    @SerializedName("inseid")
    var inseid: Int? = null

    /**
     * Gson matches the key case-sensitively, so the JSON must use the capitalized "Deploy". Each
     * entry's key and value are read as strings.
     */
    @SerializedName("Deploy")
    var deploy: Map<String, String>? = null

    /**
     * 更新地址
     */
    @SerializedName("update_url")
    var updateUrl: String? = null

    /**
     * 语言
     */
    @SerializedName("language")
    var language: String? = null

    @SerializedName("applicationId")
    var applicationId: String? = null

    /**
     * 更新信息
     */
    @SerializedName("update_info")
    var updateInfo: UpdateInfoDTO? = null

    /**
     * 包的更新信息
     */
    class UpdateInfoDTO {
        /**
         * Each of the five update fields is a plain string under its own key; a missing key leaves
         * that field null.
         */
        @SerializedName("load")
        var load: String? = null

        @SerializedName("internal")
        var internal: String? = null

        @SerializedName("main")
        var main: String? = null

        @SerializedName("resources")
        var resources: String? = null

        @SerializedName("res")
        var res: String? = null
    }

    /**
     * 部署
     *
     * 包含登录页面的配置信息
     */
    class DeployDTO {
        /**
         * 登录页背景
         */
        @SerializedName("login_bg")
        var loginBg: String? = null

        /**
         * 登录页logo
         */
        @SerializedName("login_logo")
        var loginLogo: String? = null

        /**
         * 返回对象的字符串表示形式
         *
         * @return 对象的字符串表示形式
         */
        override fun toString(): String {
            // Both fields print inside single quotes, so a missing background shows as
            // loginBg='null'.
            return "DeployDTO{" +
                    "loginBg='" + this.loginBg + "'" +
                    ", loginLogo='" + this.loginLogo + "'" +
                    "}"
        }
    }

    /**
     * 返回对象的字符串表示形式
     * 包含所有字段的值
     *
     * @return 对象的字符串表示形式
     */
    override fun toString(): String {
        // deploy prints through the map's own toString. updateInfo prints through Object's default
        // toString because UpdateInfoDTO defines none, so its field values never appear in this
        // string.
        return "PackAgeInfo{" +
                "spid='" + this.spid + "'" +
                ", queryUrl='" + this.queryUrl + "'" +
                ", isOut=" + this.isOut +
                "', isDebug=" + this.isDebug +
                "', version='" + this.version + "'" +
                ", pkg='" + this.pkg + "'" +
                ", hotUpdate=" + this.hotUpdate +
                "', showKf=" + this.showKf +
                "', getConfByLangTemp=" + this.getConfByLangTemp +
                "', inseid=" + this.inseid +
                "', deploy=" + this.deploy +
                "', updateUrl='" + this.updateUrl + "'" +
                ", language='" + this.language + "'" +
                ", updateInfo=" + this.updateInfo +
                "}"
    }
}
