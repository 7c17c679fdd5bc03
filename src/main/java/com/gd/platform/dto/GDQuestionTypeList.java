/*
 * Carries the reply to the question-type request as a code, a message and a list of GDQuestionType
 * entries, each set and read through a plain accessor.
 */
package com.gd.platform.dto;

import java.util.ArrayList;

/**
 * Response of the customer-service question-type request.
 */
public class GDQuestionTypeList {

    private String code;
    private String message;
    private ArrayList<GDQuestionType> data;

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

    /**
     * Returns the stored list itself, so a caller's changes to it show through here.
     */
    public ArrayList<GDQuestionType> getData() {
        return data;
    }

    public void setData(ArrayList<GDQuestionType> data) {
        this.data = data;
    }
}
