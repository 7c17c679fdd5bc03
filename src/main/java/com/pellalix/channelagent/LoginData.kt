package com.pellalix.channelagent

/**
 * 登录数据类
 *
 * 包含用户登录相关的信息，如账号ID、用户名、令牌等
 */
class LoginData {
    /**
     * 账号ID
     */
    private var account: String = ""

    /**
     * 用户名
     */
    private var uid: String = ""

    /**
     * 令牌
     */
    private var token: String = ""

    /**
     * 获取账号ID
     *
     * @return 返回账号ID
     */
    fun GetAccountId(): String {
        return account
    }

    /**
     * 获取用户名
     *
     * @return 返回用户名
     */
    fun GetUserName(): String {
        // Returns the uid field, the same field that SetUid writes.
        return uid
    }

    /**
     * 获取令牌
     *
     * @return 返回令牌
     */
    fun GetToken(): String {
        return token
    }

    /**
     * 设置账号ID
     *
     * @param value 要设置的账号ID
     */
    fun SetAccountId(value: String) {
        this.account = value
    }

    /**
     * 设置用户名
     *
     * @param userName 要设置的用户名
     */
    fun SetUid(userName: String) {
        this.uid = userName
    }

    /**
     * 设置令牌
     *
     * @param token 要设置的令牌
     */
    fun SetToken(token: String) {
        this.token = token
    }

    /**
     * 返回对象的字符串表示形式
     * 包含所有字段的值
     *
     * @return 对象的字符串表示形式
     */
    override fun toString(): String {
        // Produces JSON-shaped text with keys account, uid and token, for example
        // {"account":"a1","uid":"u1","token":"t1"}. The values are inserted as they are.
        return "{" +
                "\"account\":" + "\"" + this.account + "\"" +
                ",\"uid\":" + "\"" + this.uid + "\"" +
                ",\"token\":" + "\"" + this.token + "\"" +
                "}"
    }
}
