package com.gd.platform.dto;

/**
 * Response of the get-config request made at SDK start: update, notice, login channel and
 * feature switches. The int switches use 1 for on.
 */
public class GDGetConfig {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public int packageUpdate;
        public int showPackageUpdateView;
        public String updateContent;
        public String packageUrl;
        /**
         * A number sent as a string; the reader parses it with Integer.parseInt.
         */
        public String newestPackageVersion;
        public int isShowFb;
        public String sdkNewestVersion;
        public int sdkUpdate;
        public String sdkUpdateUrl;
        public String sdkFileKey;
        public String filename;
        public long fileSize;
        public int isAppointLanguage;
        public String language;
        public int showNotice;
        public String noticeUrl;
        /**
         * Comma-separated login channels, e.g. "fb,line,tourist,account".
         */
        public String loginType;
        public int childRegOn;
        public int commentOn;
        public int mhbr;
        public int urfs;
        /**
         * Facebook login permissions.
         */
        public String[] fuf;
        public String fst;
        public DataBeans whatsapp;
    }

    /**
     * The WhatsApp merchant part of the config.
     */
    public static class DataBeans {

        public String bussinessId;
    }
}
