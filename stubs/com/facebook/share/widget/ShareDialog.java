// Stand-in for the Facebook SDK's ShareDialog: shows nothing and reports the share as done.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public final class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {

    public ShareDialog(Activity activity) {
        super(activity);
    }

    /**
     * Any non-null content type passes, unlike the SDK, which checks whether that type can be
     * shown.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType != null;
    }

    /**
     * The mode is ignored.
     */
    public void show(ShareContent content, Mode mode) {
        show(content);
    }

    @Override
    protected void answer(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        callback.onSuccess(new Sharer.Result());
    }

    public enum Mode {
        AUTOMATIC,
        NATIVE,
        WEB,
        FEED
    }
}
