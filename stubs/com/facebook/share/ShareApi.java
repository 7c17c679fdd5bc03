// Stand-in for the Facebook SDK's ShareApi: posts nothing and reports the share as done.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

public final class ShareApi {
    private ShareApi() {
    }

    public static void share(ShareContent shareContent, final FacebookCallback<Sharer.Result> callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new Sharer.Result()));
        }
    }
}
