package com.gd.platform.dto;

/**
 * One entry of the pay channel chooser. type 0 is Google Play, 1 a web channel opened at url with
 * id as tid, 2 the "more" entry that opens the next level, 3 the TTZ channel.
 */
public class GDPayItem {

    private String id;
    private int type;
    private String name;
    private String url;
    private String picUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
