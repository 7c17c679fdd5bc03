/*
 * Wraps a system-message response: a result code, a message and a list of message items. It can
 * pass between Android components as a Parcelable, with the list written as typed entries after
 * the two scalar fields.
 */
package com.gd.platform.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GDGameSystemMessage implements Parcelable {

    private int code;
    private String message;

    /**
     * The items are GDGameSystemMessageData, whose CREATOR rebuilds them when the parcel is read.
     */
    private List<GDGameSystemMessageData> data;

    public GDGameSystemMessage() {
    }

    public int getCode() {
        return code;
    }

    public List<GDGameSystemMessageData> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<GDGameSystemMessageData> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static final Creator<GDGameSystemMessage> CREATOR = new Creator<GDGameSystemMessage>() {
        @Override
        public GDGameSystemMessage createFromParcel( Parcel in ) {
            return new GDGameSystemMessage( in );
        }

        @Override
        public GDGameSystemMessage[] newArray( int size ) {
            return new GDGameSystemMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeInt( code );
        dest.writeString( message );
        // writeTypedList stores the list length followed by each item's own writeToParcel output.
        // A null list is written as a marker that reads back as null.
        dest.writeTypedList( data );
    }

    /**
     * Reads code and then message, in write order, before the list.
     */
    public GDGameSystemMessage( Parcel in ) {
        code = in.readInt();
        message = in.readString();
        // read back in the same format writeTypedList produced
        data = in.createTypedArrayList( GDGameSystemMessageData.CREATOR );
    }
}
