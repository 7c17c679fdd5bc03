/*
 * Wraps a code, a message and a list of GDReplenishmentListData entries. The list is stored and
 * returned by reference, so changes made through getData show in this object.
 */
package com.gd.platform.dto;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class GDReplenishmentListResponse {
    private String code;
    private String message;
    private ArrayList<GDReplenishmentListData> data;

    public String getCode() {
        return code;
    }

    public ArrayList<GDReplenishmentListData> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ArrayList<GDReplenishmentListData> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The list prints through ArrayList.toString, which calls each entry's toString; a null list
     * prints as null.
     */
    @NonNull
    @Override
    public String toString() {
        return "GDReplenishmentListResponse{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
