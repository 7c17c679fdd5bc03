package com.gd.platform.dto;

/**
 * Server part of the new login responses: the server the account last played on. code is
 * "1000" when data holds one.
 */
public class SvrBean {

    public String code;
    public String message;
    public SvrDataBean data;

    public static class SvrDataBean {

        public String servercode;
        public String serverName;
        public int status;
        public String port;
        public String address;
        public String repairNoticeContext;
    }
}
