package com.pellalix.channelagent

import com.google.gson.annotations.SerializedName

/**
 * 用户信息
 *
 * 包含游戏角色的详细信息
 */
class UserInfo {
    /**
     * 角色的服务器ID
     */
    @SerializedName("server_id")
    var serverId: Int? = null

    /**
     * 角色的服务器显示名称
     */
    @SerializedName("server_name")
    var serverName: String? = null

    /**
     * 角色的角色ID
     */
    @SerializedName("role_id")
    var roleId: Int? = null

    /**
     * 角色名称
     */
    @SerializedName("role_name")
    var roleName: String? = null

    /**
     * 角色等级
     */
    @SerializedName("level")
    var level: Int? = null

    /**
     * 服务器开启时间
     */
    @SerializedName("serverOpenTime")
    var serverOpenTime: Int? = null

    /**
     * 角色的账号ID
     */
    @SerializedName("user_id")
    var userId: String? = null
}
