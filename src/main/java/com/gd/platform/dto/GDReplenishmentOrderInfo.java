/*
 * Carries a code, a message and a gdOrderid string as a mutable bean, with plain getters and
 * setters and no validation.
 */
package com.gd.platform.dto;

import androidx.annotation.NonNull;

public class GDReplenishmentOrderInfo {
    private String code;
    private String message;
    private String gdOrderid;

    public String getCode() {
        return code;
    }

    public String getGdOrderid() {
        return gdOrderid;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGdOrderid(String gdOrderid) {
        this.gdOrderid = gdOrderid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Unlike code and message, gdOrderid is printed without quotes; a null id prints as null.
     */
    @NonNull
    @Override
    public String toString() {
        return "GDReplenishmentOrderInfo{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", gdOrderid=" + gdOrderid +
                '}';
    }
}
