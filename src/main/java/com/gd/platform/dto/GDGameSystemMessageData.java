/*
 * One system message item: numeric id, title, content, game code, creation time and a numeric read
 * flag. As a Parcelable it is written inside the typed list of GDGameSystemMessage, so its
 * writeToParcel and Parcel constructor also fix part of the parent's parcel layout.
 */
package com.gd.platform.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class GDGameSystemMessageData implements Parcelable {

    private String content;
    private String createTime;
    private String gamecode;
    private int id;
    private int isRead;
    private String title;

    public GDGameSystemMessageData() {
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGamecode() {
        return gamecode;
    }

    public int getId() {
        return id;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGamecode(String gamecode) {
        this.gamecode = gamecode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "GDGameSystemMessageData{" +
                "content='" + content + '\'' +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", gamecode='" + gamecode + '\'' +
                ", createTime='" + createTime + '\'' +
                ", isRead=" + isRead +
                '}';
    }

    /**
     * GDGameSystemMessage's createTypedArrayList uses this to rebuild each item; newArray only
     * sizes typed arrays.
     */
    public static final Creator<GDGameSystemMessageData> CREATOR
            = new Creator<GDGameSystemMessageData>() {
        @Override
        public GDGameSystemMessageData createFromParcel( Parcel in ) {
            return new GDGameSystemMessageData( in );
        }

        @Override
        public GDGameSystemMessageData[] newArray( int size ) {
            return new GDGameSystemMessageData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // The layout is id as an int, then title, content, gamecode and createTime, then isRead as
        // an int. The Parcel constructor mirrors it exactly. Items sit back to back in the
        // parent's list, so a mismatch here also shifts the reading of every item after it.
        dest.writeInt( id );
        dest.writeString( title );
        dest.writeString( content );
        dest.writeString( gamecode );
        dest.writeString( createTime );
        dest.writeInt( isRead );
    }

    /**
     * Reads fields in the order writeToParcel wrote them, with the two ints around the four
     * strings.
     */
    public GDGameSystemMessageData( Parcel in ) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        gamecode = in.readString();
        createTime = in.readString();
        isRead = in.readInt();
    }
}
