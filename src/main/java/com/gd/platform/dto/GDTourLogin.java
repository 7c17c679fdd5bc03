/*
 * Holds the same login result fields as GDThirdLogin, plus randomPwd and showid. Those shared
 * fields are code, message, session id, token, user id, current type, display name and the
 * bound-account list. All accessors store and return values as given. Nothing in this class
 * validates, copies or clears them, so a reused instance keeps its old values until each setter is
 * called again.
 */
package com.gd.platform.dto;

import java.util.List;

/**
 * 游客登录返回解析数据
 */
public class GDTourLogin {

    private String code;
    private String sessionid;
    private String token;
    private String userid;
    private String currentType;
    /**
     * Held as plain text and printed by toString along with the other fields.
     */
    private String randomPwd;
    private String showid;
    private String showname;
    private String message;
    /**
     * Kept by reference, so changes made through getData show in this object; a null list prints
     * as null in toString.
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

    public String getRandomPwd() {
        return randomPwd;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getShowid() {
        return showid;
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

    public void setRandomPwd(String randomPwd) {
        this.randomPwd = randomPwd;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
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
     * Prints all ten fields in declaration order, with strings quoted and the list rendered
     * through each element's toString.
     */
    @Override
    public String toString() {
        return "GDTourLogin{" +
                "code='" + code + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", token='" + token + '\'' +
                ", userid='" + userid + '\'' +
                ", currentType='" + currentType + '\'' +
                ", randomPwd='" + randomPwd + '\'' +
                ", showid='" + showid + '\'' +
                ", showname='" + showname + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
