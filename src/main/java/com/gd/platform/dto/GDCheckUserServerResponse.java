package com.gd.platform.dto;

/**
 * Response of the server check: the server the game asked for, with its current status.
 */
public class GDCheckUserServerResponse {

    private String code;
    private String message;
    private GDServerInfo data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public GDServerInfo getData() {
        return data;
    }

    public void setData(GDServerInfo data) {
        this.data = data;
    }
}
