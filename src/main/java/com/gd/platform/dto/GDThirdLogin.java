/*
 * Holds the result fields of a third-party login: code and message, user id, session id, token,
 * current type, display name, and a list of GDBindingUserAccountInfo. Every field except the list
 * is a string. The accessors store and return values as given with no checks. toString writes
 * every field verbatim, token included.
 */
package com.gd.platform.dto;

import java.util.List;

public class GDThirdLogin {

    private String code;
    private String userid;
    private String sessionid;
    private String token;
    private String currentType;
    private String showname;
    private String message;
    /**
     * Stored and returned by reference: a null list stays null, and changes made through getData
     * show in this object.
     */
    private List<GDBindingUserAccountInfo> data;

    public String getCode() {
        return code;
    }

    public String getCurrentType() {
        return currentType;
    }

    public List<GDBindingUserAccountInfo> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getShowname() {
        return showname;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    public void setData(List<GDBindingUserAccountInfo> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Nested list entries print through their own toString, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "GDThirdLogin{" +
                "code='" + code + '\'' +
                ", userid='" + userid + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", token='" + token + '\'' +
                ", currentType='" + currentType + '\'' +
                ", showname='" + showname + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
