/*
 * Describes an invite to send: a title, a message and the list of GDFBFriend entries to invite,
 * passed between components as a Parcelable. The Parcel constructor and writeToParcel keep the
 * same order: title, message, then the friend list. CREATOR rebuilds instances through that
 * constructor.
 */
package com.gd.gdlib.invite;

import android.os.Parcel;
import android.os.Parcelable;

import com.gd.gdlib.dto.GDFBFriend;

import java.util.List;

public class GDFacebookInviteFrisContent implements Parcelable {
    private String title;
    private String message;
    /**
     * The setter and constructor store the caller's list itself, not a copy.
     */
    private List<GDFBFriend> invitedFriList;

    public List<GDFBFriend> getInvitedFriList() {
        return invitedFriList;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setInvitedFriList(List<GDFBFriend> invitedFriList) {
        this.invitedFriList = invitedFriList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public GDFacebookInviteFrisContent() {
    }

    public GDFacebookInviteFrisContent(String title, String message, List<GDFBFriend> invitedFriList) {
        this.title = title;
        this.message = message;
        this.invitedFriList = invitedFriList;
    }

    public GDFacebookInviteFrisContent(Parcel in) {
        title = in.readString();
        message = in.readString();
        // Rebuilds each friend with GDFBFriend.CREATOR, so it must pair with writeTypedList below,
        // which writes each element through its own writeToParcel. A null list comes back as null.
        invitedFriList = in.createTypedArrayList(GDFBFriend.CREATOR);
    }

    public static final Creator<GDFacebookInviteFrisContent> CREATOR = new Creator<GDFacebookInviteFrisContent>() {
        @Override
        public GDFacebookInviteFrisContent createFromParcel(Parcel in) {
            return new GDFacebookInviteFrisContent(in);
        }

        @Override
        public GDFacebookInviteFrisContent[] newArray(int size) {
            return new GDFacebookInviteFrisContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(message);
        parcel.writeTypedList(invitedFriList);
    }
}
