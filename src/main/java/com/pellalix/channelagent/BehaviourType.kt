/*
 * Lists the role events by name, each tied to the string tag used for it. The companion repeats
 * those tags as static Java fields and maps a tag string back to its constant.
 */
package com.pellalix.channelagent

/**
 * 行为类型枚举
 *
 * 定义游戏中各种行为的类型
 * @param value 行为类型的字符串值
 */
enum class BehaviourType(val value: String) {
    /**
     * 角色登录
     */
    ROLE_LOGIN("RoleLogin"),

    /**
     * 角色登出
     */
    ROLE_LOGOUT("RoleLogout"),

    /**
     * 创建角色
     */
    CREATE_ROLE("CreatRole"),

    /**
     * 角色升级
     */
    LEVEL_UP("LevelUp"),

    /**
     * 进入服务器
     */
    ENTER_SERVER("EnterServer");

    companion object {
        /**
         * 角色登录常量值
         */
        @JvmField
        val RoleLogin = ROLE_LOGIN.value

        /**
         * 角色登出常量值
         */
        @JvmField
        val RoleLogout = ROLE_LOGOUT.value

        /**
         * 创建角色常量值
         */
        @JvmField
        val CreatRole = CREATE_ROLE.value

        /**
         * 角色升级常量值
         */
        @JvmField
        val LevelUp = LEVEL_UP.value

        /**
         * 进入服务器常量值
         */
        @JvmField
        val EnterServer = ENTER_SERVER.value

        /**
         * 根据字符串值获取对应的行为类型枚举
         *
         * @param value 行为类型的字符串值
         * @return 对应的BehaviourType枚举值，如果未找到则返回null
         */
        @JvmStatic
        fun fromValue(value: String): BehaviourType? {
            // Linear, case-sensitive scan over the five constants; an unknown or differently cased
            // string such as "rolelogin" returns null.
            return values().find { it.value == value }
        }
    }
}
