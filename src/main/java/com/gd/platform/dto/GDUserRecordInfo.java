/*
 * Holds one user's record: id, name, session id, login type and third-party login type. Values are
 * read and written through plain getters and setters that do no checks. The two int fields stay 0
 * until they are set, and toString prints all five fields on one line, quoting the three strings,
 * which suits logging.
 */
package com.gd.platform.dto;

/**
 * 类描述： 用户记录信息 <br/>
 */
public class GDUserRecordInfo {
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 用户SessionId
     */
    private String userSessionid;
    /**
     * 用户登录方式
     */
    private int userLoginType;
    /**
     * 第3方登录的类型
     */
    private int thirdType;

    public int getThirdType() {
        return thirdType;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserLoginType() {
        return userLoginType;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSessionid() {
        return userSessionid;
    }

    public void setThirdType(int thirdType) {
        this.thirdType = thirdType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLoginType(int userLoginType) {
        this.userLoginType = userLoginType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSessionid(String userSessionid) {
        this.userSessionid = userSessionid;
    }

    @Override
    public String toString() {
        // A null string prints as the word null inside the quotes, e.g. userName='null'.
        return "GDUserRecordInfo{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userSessionid='" + userSessionid + '\'' +
                ", userLoginType=" + userLoginType +
                ", thirdType=" + thirdType +
                '}';
    }
}
