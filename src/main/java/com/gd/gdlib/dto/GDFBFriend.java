/*
 * Parcelable holder for one friend entry: four strings that cross an Intent or Bundle through
 * writeToParcel and the Parcel constructor, which must agree on order.
 */
package com.gd.gdlib.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Facebook friend who also plays: id is the Facebook id, userId the platform user id.
 */
public class GDFBFriend implements Parcelable {

    private String userId;
    private String id;
    private String name;
    private String pictureUrl;

    /**
     * Leaves every field null until the setters fill it.
     */
    public GDFBFriend() {
    }

    /**
     * Order must match writeToParcel: userId, id, name, pictureUrl.
     */
    protected GDFBFriend(Parcel in) {
        userId = in.readString();
        id = in.readString();
        name = in.readString();
        pictureUrl = in.readString();
    }

    /**
     * Android looks this field up to rebuild objects from a Parcel; createFromParcel hands off to
     * the Parcel constructor, so the read order is defined in one place.
     */
    public static final Creator<GDFBFriend> CREATOR = new Creator<GDFBFriend>() {
        @Override
        public GDFBFriend createFromParcel(Parcel in) {
            return new GDFBFriend(in);
        }

        @Override
        public GDFBFriend[] newArray(int size) {
            return new GDFBFriend[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Adding a field means writing and reading it at the same position, or every later field
        // lands in the wrong slot.
        parcel.writeString(userId);
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(pictureUrl);
    }
}
