/*
 * Mutable bean for a logged-in user: id, login type, session id, token, display name and
 * third-party type. It has only a no-argument constructor, so every field is filled through
 * setters; the ints stay 0 and the strings null until set. toString prints every field, the token
 * included.
 */
package com.gd.gdlib.dto;

public class GDInfoUser {

   private String userid;

    /**
     * loginType and thirdType are plain ints; the code here gives their values no meaning or
     * range.
     */
    private  int loginType;

    private String sessionid;

    private String token;

    private String showname;  //显示

    private int thirdType;

    public GDInfoUser() {
    }

    public int getLoginType() {
        return loginType;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getShowname() {
        return showname;
    }

    public int getThirdType() {
        return thirdType;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public void setThirdType(int thirdType) {
        this.thirdType = thirdType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The parameter is named uid but writes the userid field.
     */
    public void setUserid(String uid) {
        this.userid = uid;
    }

    @Override
    public String toString() {
        return "GDInfoUser{" +
                "userid='" + userid + '\'' +
                ", loginType=" + loginType +
                ", sessionid='" + sessionid + '\'' +
                ", token='" + token + '\'' +
                ", showname='" + showname + '\'' +
                ", thirdType=" + thirdType +
                '}';
    }
}
