/*
 * A plain record: the user id, four channels with a type int and a name, and four channels with
 * only a name, each with a getter and a setter. Nothing is derived or checked.
 */
package com.gd.platform.dto;

/**
 * Which account channels one user has bound, and the account name shown for each. Phone, email,
 * Facebook and Line also keep a type value; the other channels keep only the name. A null name
 * means the channel is not bound.
 */
public class GDBindingUserRecord {

    /**
     * The user these bindings belong to.
     */
    private String userId;
    /**
     * An int type defaults to 0 when it is never set, so 0 cannot be told apart from a missing
     * value; the name is what marks a bound channel.
     */
    private int userTypePhone;
    private String userPhoneName;
    private int userTypeEmail;
    /**
     * Email pair: type in userTypeEmail, shown account name here.
     */
    private String userEmailName;
    private int userTypeFacebook;
    /**
     * Facebook pair, laid out like phone and email.
     */
    private String userFacebookName;
    private int userTypeLine;
    /**
     * Line pair, the last of the four channels that keep a type.
     */
    private String userLineName;
    /**
     * Google, Twitter, Apple and WhatsApp keep only a name, so whether they are bound is read from
     * that name alone.
     */
    private String userGoogleName;
    private String userTwitterName;
    private String userAppleName;
    private String userWhatsAppName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserTypePhone() {
        return userTypePhone;
    }

    public void setUserTypePhone(int userTypePhone) {
        this.userTypePhone = userTypePhone;
    }

    public String getUserPhoneName() {
        return userPhoneName;
    }

    public void setUserPhoneName(String userPhoneName) {
        this.userPhoneName = userPhoneName;
    }

    public int getUserTypeEmail() {
        return userTypeEmail;
    }

    public void setUserTypeEmail(int userTypeEmail) {
        this.userTypeEmail = userTypeEmail;
    }

    public String getUserEmailName() {
        return userEmailName;
    }

    public void setUserEmailName(String userEmailName) {
        this.userEmailName = userEmailName;
    }

    public int getUserTypeFacebook() {
        return userTypeFacebook;
    }

    public void setUserTypeFacebook(int userTypeFacebook) {
        this.userTypeFacebook = userTypeFacebook;
    }

    public String getUserFacebookName() {
        return userFacebookName;
    }

    public void setUserFacebookName(String userFacebookName) {
        this.userFacebookName = userFacebookName;
    }

    public int getUserTypeLine() {
        return userTypeLine;
    }

    public void setUserTypeLine(int userTypeLine) {
        this.userTypeLine = userTypeLine;
    }

    public String getUserLineName() {
        return userLineName;
    }

    public void setUserLineName(String userLineName) {
        this.userLineName = userLineName;
    }

    public String getUserGoogleName() {
        return userGoogleName;
    }

    public void setUserGoogleName(String userGoogleName) {
        this.userGoogleName = userGoogleName;
    }

    public String getUserTwitterName() {
        return userTwitterName;
    }

    public void setUserTwitterName(String userTwitterName) {
        this.userTwitterName = userTwitterName;
    }

    public String getUserAppleName() {
        return userAppleName;
    }

    public void setUserAppleName(String userAppleName) {
        this.userAppleName = userAppleName;
    }

    public String getUserWhatsAppName() {
        return userWhatsAppName;
    }

    public void setUserWhatsAppName(String userWhatsAppName) {
        this.userWhatsAppName = userWhatsAppName;
    }
}
