/*
 * Holds one account linked to a user: a numeric type, matched against the type value the server
 * returns, a display name for that type, and the account name, all set once by the constructor and
 * printed by toString.
 */
package com.gd.platform.dto;

public class GDBindingAccount {
    /**账号的类型，用来匹配后台定义账号类型利用，进行匹配后台返回的type值**/
    public int type;
    /**账号类型名称：例如游客，fb等等**/
    public String typeName;
    /**该账号所对应账号名称**/
    public String accountName;

    public GDBindingAccount(int type, String typeName, String accountName) {
        this.type = type;
        this.typeName = typeName;
        this.accountName = accountName;
    }

    @Override

    public String toString() {
        return "GDBindingAccount{" +
                "type=" + type +
                ", typeName='" + typeName + '\'' +
                ", accountName='" + accountName + '\'' +
                '}';
    }
}
