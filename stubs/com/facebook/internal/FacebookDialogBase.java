// Stand-in for the Facebook SDK's FacebookDialogBase: shows nothing and answers the registered callback on the main thread; a dialog whose activity was left before the answer is cancelled.
package com.facebook.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private final Activity activity;
    private FacebookCallback<RESULT> callback;

    protected FacebookDialogBase(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        this.callback = callback;
    }

    public boolean canShow(CONTENT content) {
        return content != null;
    }

    public void show(final CONTENT content) {
        final FacebookCallback<RESULT> target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity != null && activity.isFinishing()) {
                target.onCancel();
            } else {
                answer(content, target);
            }
        });
    }

    protected abstract void answer(CONTENT content, FacebookCallback<RESULT> callback);
}
