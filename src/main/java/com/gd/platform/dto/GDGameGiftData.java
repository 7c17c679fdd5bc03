/*
 * Describes one game gift entry: its id, game code, package name, effective time, icon, sequence
 * value and content text, all kept as strings. It implements Parcelable so it can pass between
 * Android components. writeToParcel and the Parcel constructor encode the seven fields in one
 * fixed order, which both must keep.
 */
package com.gd.platform.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class GDGameGiftData implements Parcelable{

    private String content;
    private String id;
    private String gamecode;
    private String packageName;
    private String effectiveTime;
    private String icon;
    private String sequences;

    public GDGameGiftData() {
    }

    public String getContent() {
        return content;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getGamecode() {
        return gamecode;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSequences() {
        return sequences;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setGamecode(String gamecode) {
        this.gamecode = gamecode;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSequences(String sequences) {
        this.sequences = sequences;
    }

    @Override
    public String toString() {
        return "GDGameGiftData{" +
                "content='" + content + '\'' +
                ", id=" + id +
                ", gamecode='" + gamecode + '\'' +
                ", packageName='" + packageName + '\'' +
                ", effectiveTime='" + effectiveTime + '\'' +
                ", icon='" + icon + '\'' +
                ", sequences='" + sequences + '\'' +
                '}';
    }

    /**
     * Android calls createFromParcel to rebuild a gift from a Parcel, which hands off to the
     * Parcel constructor, and calls newArray to size typed arrays.
     */
    public static final Creator<GDGameGiftData> CREATOR = new Creator<GDGameGiftData>() {
        @Override
        public GDGameGiftData createFromParcel( Parcel in ) {
            return new GDGameGiftData( in );
        }

        @Override
        public GDGameGiftData[] newArray( int size ) {
            return new GDGameGiftData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // The order is id, gamecode, packageName, effectiveTime, icon, sequences, then content
        // last, not at its declared position. The Parcel constructor reads in the same order.
        // Because all seven are strings, a mismatch would quietly swap values rather than fail.
        dest.writeString( id );
        dest.writeString( gamecode );
        dest.writeString( packageName );
        dest.writeString( effectiveTime );
        dest.writeString( icon );
        dest.writeString( sequences );
        dest.writeString( content );
    }

    /**
     * Reads the seven strings back in the order writeToParcel wrote them. Any new field must go in
     * at the same position on both sides.
     */
    public GDGameGiftData( Parcel in ) {
        id = in.readString();
        gamecode = in.readString();
        packageName = in.readString();
        effectiveTime = in.readString();
        icon = in.readString();
        sequences = in.readString();
        content = in.readString();
    }
}
