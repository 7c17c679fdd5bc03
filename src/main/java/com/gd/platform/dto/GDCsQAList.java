/*
 * Response wrapper: a string code, a message, and data, the messages of one question as
 * GDCsOnlineDetailInfo entries.
 */
package com.gd.platform.dto;

import java.util.ArrayList;

/**
 * Response of the customer-service answer list: the messages of one question.
 */
public class GDCsQAList {

    private String code;
    private String message;
    /**
     * Held as an ArrayList, the same type the getter returns and the setter takes.
     */
    private ArrayList<GDCsOnlineDetailInfo> data;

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

    public ArrayList<GDCsOnlineDetailInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GDCsOnlineDetailInfo> data) {
        this.data = data;
    }
}
