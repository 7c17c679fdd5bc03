/*
 * Response wrapper holding a string code, a message and data, the list of GDGameGiftData gifts.
 */
package com.gd.platform.dto;

import java.util.List;

/**
 * Response of the game-gift list request.
 */
public class GDGameGift {

    private String code;
    private String message;
    /**
     * Each entry is the type GdGetGameGiftActivity parses from its data extra.
     */
    private List<GDGameGiftData> data;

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

    public List<GDGameGiftData> getData() {
        return data;
    }

    public void setData(List<GDGameGiftData> data) {
        this.data = data;
    }
}
