/*
 * Parcelable carrier for a share's message text and media file name, passed between activities
 * through an intent extra such as "share_content".
 */
package com.ixbevel.dto;

import parcel.ParcelCreatorFactory;

import android.os.Parcel;
import android.os.Parcelable;

public class GDTwitterShareContent implements Parcelable {
    public String contentMessage;
    public String mediaFileName;

    public GDTwitterShareContent() {
    }

    public void setContentMessage(String contentMessage) {
        this.contentMessage = contentMessage;
    }

    public void setMediaFileName(String mediaFileName) {
        this.mediaFileName = mediaFileName;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Any reader of this parcel must read the two strings in this same order.
        dest.writeString(contentMessage);
        dest.writeString(mediaFileName);
    }

    public GDTwitterShareContent(int i) {
    }

    /**
     * Android locates a Parcelable's creator through this exact public static field name.
     */
    public static final Parcelable.Creator<GDTwitterShareContent> CREATOR = new ParcelCreatorFactory(4);
}
