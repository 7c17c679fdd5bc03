/*
 * User data that Android can pass between components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same six fields in the same order and types (three strings, an int,
 * a string, an int), because a Parcel is read back in sequence. Adding or reordering a field in
 * one but not the other misaligns every later read. CREATOR is the static factory the framework
 * uses to rebuild instances.
 */
package com.gd.gdlib.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

	private String userId; //唯一标识

	private String token;	//登录token值

	private String sessionId;

	private int loginType;

	private String siteName;

	/**
	 * Int flag that defaults to 0 and is written to the Parcel as an int.
	 */
	private int isAuto = 0; //是否是自动登录;

    public User() {
    }

    public int getIsAuto() {
        return isAuto;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setIsAuto(int isAuto) {
        this.isAuto = isAuto;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "User{" +
                "userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", loginType=" + loginType +
                ", siteName='" + siteName + '\'' +
                ", isAuto=" + isAuto +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because nothing special such as a file descriptor is written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(token);
        dest.writeString(sessionId);
        dest.writeInt(loginType);
        dest.writeString(siteName);
        dest.writeInt(isAuto);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    public User(Parcel in) {
        userId = in.readString();
        token = in.readString();
        sessionId = in.readString();
        loginType = in.readInt();
        siteName = in.readString();
        isAuto = in.readInt();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            // Only allocates the array; its elements stay null until filled.
            return new User[size];
        }
    };
}
