/*
 * Holds the result of an invite: a status code, a count, two lists of friend id strings, a
 * Facebook id and a message, and makes it Parcelable so it can pass between Android components. A
 * Parcel is read back by position, so writeToParcel and the Parcel constructor must handle the
 * fields in the same order. CREATOR is the hook Android uses to rebuild instances. Otherwise the
 * setters store references as given.
 */
package com.gd.gdlib.invite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GDFaceBookInviteFrisResult implements Parcelable {

    private int code;
    /**
     * Stored on its own; nothing here derives it from the size of either id list, so it can
     * disagree with them.
     */
    private int numOfInvited;
    private List<String> invitedFriendsIdList;
    private List<String> allInvitedFriendsIdList;
    private String facebookId;
    private String message;


    public List<String> getAllInvitedFriendsIdList() {
        return allInvitedFriendsIdList;
    }

    public int getCode() {
        return code;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public List<String> getInvitedFriendsIdList() {
        return invitedFriendsIdList;
    }

    public String getMessage() {
        return message;
    }

    public int getNumOfInvited() {
        return numOfInvited;
    }

    public void setAllInvitedFriendsIdList(List<String> allInvitedFriendsIdList) {
        this.allInvitedFriendsIdList = allInvitedFriendsIdList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setInvitedFriendsIdList(List<String> invitedFriendsIdList) {
        this.invitedFriendsIdList = invitedFriendsIdList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNumOfInvited(int numOfInvited) {
        this.numOfInvited = numOfInvited;
    }


    @Override
    public String toString() {
        // Prints the id lists through their own toString and quotes the two string fields.
        return "GDFaceBookInviteFrisResult{" +
                "code=" + code +
                ", numOfInvited=" + numOfInvited +
                ", invitedFriendsIdList=" + invitedFriendsIdList +
                ", allInvitedFriendsIdList=" + allInvitedFriendsIdList +
                ", facebookId='" + facebookId + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    public GDFaceBookInviteFrisResult() {
    }


    /**
     * Reads in exactly the order writeToParcel writes: two ints, two string lists, then two
     * strings. Swapping any pair would shift every later field. A list written as null comes back
     * as null.
     */
    public GDFaceBookInviteFrisResult(Parcel in) {
        code = in.readInt();
        numOfInvited = in.readInt();
        invitedFriendsIdList = in.createStringArrayList();
        allInvitedFriendsIdList = in.createStringArrayList();
        facebookId = in.readString();
        message = in.readString();
    }

    public static final Creator<GDFaceBookInviteFrisResult> CREATOR = new Creator<GDFaceBookInviteFrisResult>() {
        @Override
        public GDFaceBookInviteFrisResult createFromParcel(Parcel in) {
            return new GDFaceBookInviteFrisResult(in);
        }

        @Override
        public GDFaceBookInviteFrisResult[] newArray(int size) {
            return new GDFaceBookInviteFrisResult[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(code);
        parcel.writeInt(numOfInvited);
        parcel.writeStringList(invitedFriendsIdList);
        parcel.writeStringList(allInvitedFriendsIdList);
        parcel.writeString(facebookId);
        parcel.writeString(message);
    }
}
