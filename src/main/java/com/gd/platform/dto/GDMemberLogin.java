/*
 * Holds a member login response: current type, session id, token, user id and display name, plus
 * the list of accounts bound to that user. Fields are filled through setters and read through
 * getters. toString prints every field, including each bound account through that account's own
 * toString.
 */
package com.gd.platform.dto;

import java.util.List;

/**
 * 会员用户登录的dto
 */
public class GDMemberLogin {

    private String currentType;
    private String sessionid;
    private String token;
    private String userid;
    private String showname;

    public String getCurrentType() {
        return currentType;
    }

    /**
     * Returns the list field declared further down, which is null until setData is called.
     */
    public List<GDBindingUserAccountInfo> getData() {
        return data;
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

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    public void setData(List<GDBindingUserAccountInfo> data) {
        this.data = data;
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
     * Declared after the accessors; where it sits in the class has no effect on behaviour.
     */
    private List<GDBindingUserAccountInfo> data;


    @Override
    public String toString() {
        return "GDMemberLogin{" +
                "currentType='" + currentType + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", token='" + token + '\'' +
                ", userid='" + userid + '\'' +
                ", showname='" + showname + '\'' +
                ", data=" + data +
                '}';
    }
}
