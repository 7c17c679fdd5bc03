/*
 * Mutable holder for a login response: a numeric current type, session id, token and user id, plus
 * a code and message, each read and written through getters and setters with no checks.
 */
package com.gd.platform.dto;

/**
 * sdk游客登录的dto
 */
public class GDFreeLogin {

    /**
     * Held as an int here, while GDMemberLogin and the login part of GDFreeLoginNew keep
     * currentType as a String.
     */
    private int currentType;
    private String sessionid;
    private String token;
    private String userid;
    private String code;
    private String message;
    public int getCurrentType() {
        return currentType;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
