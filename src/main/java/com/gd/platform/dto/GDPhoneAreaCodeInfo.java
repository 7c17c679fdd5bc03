package com.gd.platform.dto;

/**
 * One calling-code entry of the phone area list: name is the region shown, value the dialling
 * code, comments the server's note on the entry.
 */
public class GDPhoneAreaCodeInfo {

    private String name;
    private String value;
    private String comments;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
