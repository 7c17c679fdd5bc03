package com.gd.platform.dto;

/**
 * Refund-check part of the new login responses. data.ct counts the refunds to make up; dk signs
 * ct and flag and is checked before the count is trusted.
 */
public class RfctBean {

    public String code;
    public String message;
    public RfctDataBean data;

    public static class RfctDataBean {

        public int ct;
        public String flag;
        public String dk;
    }
}
