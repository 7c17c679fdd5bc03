/*
 * Holds a response with an int result code, a message and a num value kept as a String, each set
 * and read through getters and setters. toString prints all three.
 */
package com.gd.platform.dto;

public class GDGetGameGift {

    private int code;
    private String num;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getNum() {
        return num;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public String toString() {
        return "GDGetGameGift{" +
                "code=" + code +
                ", num='" + num + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
