package com.pellalix.channelagent

import com.google.gson.annotations.SerializedName as b_2

/**
 * 包信息
 *
 * 包含游戏包的配置信息
 */
class PackAgeInfo {
    /**
     * spid
     */
    @b_2("spid")
    var spid: String? = null

    /**
     * queryUrl
     */
    @b_2("queryUrl")
    var queryUrl: String? = null

    /**
     * 是否是国外
     */
    @b_2("isOut")
    var isOut: Boolean? = null

    /**
     * 是否是调试包
     */
    @b_2("isDebug")
    var isDebug: Boolean? = null

    /**
     * 游戏版本
     */
    @b_2("version")
    var version: String? = null

    @b_2("pkg")
    var pkg: String? = null

    @b_2("hotUpdate")
    var hotUpdate: Boolean? = null

    @b_2("showKf")
    var showKf: Boolean? = null

    @b_2("getConfByLangTemp")
    var getConfByLangTemp: Boolean? = null

    @b_2("inseid")
    var inseid: Int? = null

    /**
     * This key starts with a capital "Deploy", unlike the other keys. Its value is read as a plain
     * string-to-string map, not as DeployDTO.
     */
    @b_2("Deploy")
    var deploy: Map<String, String>? = null

    /**
     * 更新地址
     */
    @b_2("update_url")
    var updateUrl: String? = null

    /**
     * 语言
     */
    @b_2("language")
    var language: String? = null

    @b_2("applicationId")
    var applicationId: String? = null

    /**
     * 更新信息
     */
    @b_2("update_info")
    var updateInfo: UpdateInfoDTO? = null

    /**
     * 包的更新信息
     */
    class UpdateInfoDTO {
        /**
         * Every field here is a nullable string, so a key missing from the input leaves its field
         * null.
         */
        @b_2("load")
        var load: String? = null

        @b_2("internal")
        var internal: String? = null

        @b_2("main")
        var main: String? = null

        @b_2("resources")
        var resources: String? = null

        @b_2("res")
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
        @b_2("login_bg")
        var loginBg: String? = null

        /**
         * 登录页logo
         */
        @b_2("login_logo")
        var loginLogo: String? = null

        /**
         * 返回对象的字符串表示形式
         *
         * @return 对象的字符串表示形式
         */
        override fun toString(): String {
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
        // UpdateInfoDTO does not override toString, so updateInfo prints as a class name with a
        // hash code, or as null. The deploy map prints in Map's own {key=value} form.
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
