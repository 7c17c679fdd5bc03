/*
 * Parcelable holder for a Twitter user's id and name; toString prints both quoted for logging,
 * null fields appearing as null.
 */
package com.ixbevel.dto;

import parcel.ParcelCreatorFactory;

import android.os.Parcel;
import android.os.Parcelable;

public class GDTwitterUserInfo implements Parcelable {
    public String userId;
    public String userName;

    @Override
    public final String toString() {
        return "GDTwitterUserInfo{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The order, id then name, must match the order in which the creator reads them back.
        dest.writeString(userId);
        dest.writeString(userName);
    }

    public static final Creator<GDTwitterUserInfo> CREATOR = new ParcelCreatorFactory(5);
}
