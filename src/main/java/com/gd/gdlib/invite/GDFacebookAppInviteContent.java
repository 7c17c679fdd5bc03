/*
 * Bundles the four strings of an app invite: a link URL, a preview image URL, and a promotion
 * message and code. It is Parcelable so it can travel inside an Intent or Bundle. writeToParcel
 * and the Parcel constructor share one field order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.gd.gdlib.invite;

import android.os.Parcel;
import android.os.Parcelable;

public class GDFacebookAppInviteContent implements Parcelable {

    private String appLinkUrl;
    private String previewImageUrl;
    private String promotionDetailsMsg;
    private String promotionDetailsCode;

    public GDFacebookAppInviteContent() {
    }

    public String getAppLinkUrl() {
        return appLinkUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public String getPromotionDetailsCode() {
        return promotionDetailsCode;
    }

    public String getPromotionDetailsMsg() {
        return promotionDetailsMsg;
    }

    public void setAppLinkUrl(String appLinkUrl) {
        this.appLinkUrl = appLinkUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    public void setPromotionDetailsCode(String promotionDetailsCode) {
        this.promotionDetailsCode = promotionDetailsCode;
    }

    public void setPromotionDetailsMsg(String promotionDetailsMsg) {
        this.promotionDetailsMsg = promotionDetailsMsg;
    }


    /**
     * Takes the promotion message before the promotion code, matching the field order. Since both
     * are strings, passing them the other way round compiles but swaps them.
     */
    public GDFacebookAppInviteContent(String appLinkUrl, String previewImageUrl, String promotionDetailsMsg, String promotionDetailsCode) {
        this.appLinkUrl = appLinkUrl;
        this.previewImageUrl = previewImageUrl;
        this.promotionDetailsMsg = promotionDetailsMsg;
        this.promotionDetailsCode = promotionDetailsCode;
    }

    /**
     * Must read appLinkUrl, previewImageUrl, promotionDetailsMsg, then promotionDetailsCode,
     * because writeToParcel writes them in that order. A string written as null is read back as
     * null.
     */
    public GDFacebookAppInviteContent(Parcel in) {
        appLinkUrl = in.readString();
        previewImageUrl = in.readString();
        promotionDetailsMsg = in.readString();
        promotionDetailsCode = in.readString();
    }

    public static final Creator<GDFacebookAppInviteContent> CREATOR = new Creator<GDFacebookAppInviteContent>() {
        @Override
        public GDFacebookAppInviteContent createFromParcel(Parcel in) {
            return new GDFacebookAppInviteContent(in);
        }

        @Override
        public GDFacebookAppInviteContent[] newArray(int size) {
            return new GDFacebookAppInviteContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(appLinkUrl);
        parcel.writeString(previewImageUrl);
        parcel.writeString(promotionDetailsMsg);
        parcel.writeString(promotionDetailsCode);

    }

}
