package com.gd.platform.dto;

/**
 * Account-status part of the new login responses. isCloseStay is a number sent as a string
 * ("0" to "3") telling whether the account is being closed; message is shown with it.
 */
public class StsBean {

    public String code;
    public String isCloseStay;
    public String message;
}
