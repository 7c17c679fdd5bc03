/*
 * Carries the four strings of a Facebook share (description, title, image URL and link URL) and
 * makes them Parcelable for passing between components. The parcel order is title, description,
 * imageURL, linkUrl, which differs from the field and toString order. Only the match between
 * writeToParcel and the Parcel constructor matters, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.gd.gdlib.share;

import android.os.Parcel;
import android.os.Parcelable;

public class GDShareFacebookContent implements Parcelable {

    private String description;
    private String title;
    private String imageURL;
    private String linkUrl;

    public GDShareFacebookContent() {
    }

    public String getDescription() {
        return description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints fields in declaration order, with each value quoted.
        return "GDShareFacebookContent{" +
                "description='" + description + '\'' +
                ", title='" + title + '\'' +
                ", imageURL='" + imageURL + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                '}';
    }

    /**
     * Reads title first, then description, because writeToParcel writes them in that order;
     * reading in declaration order instead would swap the two strings.
     */
    public GDShareFacebookContent(Parcel in) {
        title = in.readString();
        description = in.readString();
        imageURL = in.readString();
        linkUrl = in.readString();
    }

    public static final Creator<GDShareFacebookContent> CREATOR = new Creator<GDShareFacebookContent>() {
        @Override
        public GDShareFacebookContent createFromParcel(Parcel in) {
            return new GDShareFacebookContent(in);
        }

        @Override
        public GDShareFacebookContent[] newArray(int size) {
            return new GDShareFacebookContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(imageURL);
        parcel.writeString(linkUrl);
    }



}
