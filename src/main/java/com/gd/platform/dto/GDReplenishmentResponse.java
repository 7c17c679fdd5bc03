/*
 * Wraps a code, a message and one GDReplenishmentInfo. Getters and setters store and return these
 * exactly as given, so data may be null.
 */
package com.gd.platform.dto;

import androidx.annotation.NonNull;

public class GDReplenishmentResponse {
    private String code;
    private String message;
    private GDReplenishmentInfo data;

    public String getCode() {
        return code;
    }

    public GDReplenishmentInfo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(GDReplenishmentInfo data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The nested data is rendered through GDReplenishmentInfo.toString and wrapped in single
     * quotes; a null data prints as 'null'.
     */
    @NonNull
    @Override
    public String toString() {
        return "GDReplenishmentResponse{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
