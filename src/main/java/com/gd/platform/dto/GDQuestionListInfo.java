package com.gd.platform.dto;

import java.util.ArrayList;

/**
 * Response of the customer-service question list. message carries the server's reason when the list cannot be given.
 */
public class GDQuestionListInfo {

    private String code;
    private String message;
    private ArrayList<GDQuestionInfo> data;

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

    public ArrayList<GDQuestionInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GDQuestionInfo> data) {
        this.data = data;
    }
}
