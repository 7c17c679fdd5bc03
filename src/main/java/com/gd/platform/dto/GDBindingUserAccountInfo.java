/*
 * Carries one bound account, its type and username, and can pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must stay in step field by field, because
 * the parcel holds only raw values in sequence.
 */
package com.gd.platform.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class GDBindingUserAccountInfo implements Parcelable{
    /** 账号的type **/
    private int type;
    /** 账号 **/
    private String username;

    public GDBindingUserAccountInfo() {
    }

    public int getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public void setType( int type ) {
        this.type = type;
    }

    public void setUsername( String username ) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "GDBindingUserAccountInfo{" +
                "type=" + type +
                ", username='" + username + '\'' +
                '}';
    }

    /**
     * Android calls createFromParcel to rebuild an instance, and it hands off to the Parcel
     * constructor; newArray only sizes a typed array.
     */
    public static final Creator<GDBindingUserAccountInfo> CREATOR = new Creator<GDBindingUserAccountInfo>() {
        @Override
        public GDBindingUserAccountInfo createFromParcel( Parcel in ) {
            return new GDBindingUserAccountInfo( in );
        }

        @Override
        public GDBindingUserAccountInfo[] newArray( int size ) {
            return new GDBindingUserAccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // The order is username, then type. The Parcel constructor reads in exactly this order, so
        // changing one side without the other reads the string and int out of place.
        dest.writeString( username );
        dest.writeInt( type );
    }

    public GDBindingUserAccountInfo( Parcel in ) {
        username = in.readString();
        type = in.readInt();
    }
}
