package com.pellalix.channelagent

import com.google.gson.annotations.SerializedName as b_2

/**
 * 用户信息
 *
 * 包含游戏角色的详细信息
 */
class UserInfo {
    /**
     * 角色的服务器ID
     */
    @b_2("server_id")
    var serverId: Int? = null

    /**
     * 角色的服务器显示名称
     */
    @b_2("server_name")
    var serverName: String? = null

    /**
     * 角色的角色ID
     */
    @b_2("role_id")
    var roleId: Int? = null

    /**
     * 角色名称
     */
    @b_2("role_name")
    var roleName: String? = null

    /**
     * 角色等级
     */
    @b_2("level")
    var level: Int? = null

    /**
     * 服务器开启时间
     */
    @b_2("serverOpenTime")
    var serverOpenTime: Int? = null

    /**
     * 角色的账号ID
     */
    @b_2("user_id")
    var userId: String? = null
}
