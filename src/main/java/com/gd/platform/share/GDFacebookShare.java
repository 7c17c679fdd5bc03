/*
 * Wraps Facebook's ShareDialog and GameRequestDialog for one Activity. The constructor initializes
 * the SDK, creates one CallbackManager and registers callbacks on both dialogs. Every callback
 * shows a toast and finishes the activity. Share outcomes also go to an optional
 * GDShareFacebookListener as code 1 for success, 2 for cancel and -1 for error, and only a
 * successful share logs an event. shareFb picks the dialog mode from a stored value, and
 * fbInvitableFriends opens a game request. The host activity must pass its results to
 * onActivityResult, or none of the callbacks runs.
 */
package com.gd.platform.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.gd.platform.action.GDEventAction;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.util.GDToast;
import com.gd.sdk.sp.GDFacebookFstSharedPreferences;

public class GDFacebookShare {

    /**
     * Shared by both dialogs; results passed in through onActivityResult reach whichever callback
     * was registered for them.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private GameRequestDialog requestDialog;
    private Activity activity;
    private GDEventAction eventAction;
    private GDShareFacebookListener shareFacebookListener;

    public GDFacebookShare(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        eventAction = new GDEventAction(activity);
        eventAction.setContext(activity);

        // The SDK is initialized before the CallbackManager and dialogs are created.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());

        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(activity);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                GDToast.showFastToast(activity, "gd_fb_share_success");

                eventAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_FB_SHARE, null);
                if (shareFacebookListener != null) {
                    // The same listener method reports every outcome, and the code tells them
                    // apart: 1 here, 2 on cancel and -1 on error.
                    shareFacebookListener.onShareFacebookSuccess(1);
                }
                // Every outcome of both dialogs finishes the activity, so the activity lasts only
                // as long as the dialog flow.
                activity.finish();

            }

            @Override
            public void onCancel() {
                GDToast.showFastToast(activity, "gd_fb_share_cancel");
                if (shareFacebookListener != null) {
                    shareFacebookListener.onShareFacebookSuccess(2);
                }
                activity.finish();
            }

            @Override
            public void onError(FacebookException error) {
                GDToast.showFastToast(activity, "gd_fb_share_error");
                if (error != null) {
                    error.printStackTrace();
                }
                if (shareFacebookListener != null) {
                    shareFacebookListener.onShareFacebookSuccess(-1);
                }
                activity.finish();
            }
        });

        requestDialog = new GameRequestDialog(activity);

        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                // The request ID itself becomes the toast text.
                String id = result.getRequestId();
                GDToast.showFastToast(activity, id);
                activity.finish();
            }

            @Override
            public void onCancel() {
                GDToast.showFastToast(activity, "gd_fb_share_cancel");
                activity.finish();
            }

            @Override
            public void onError(FacebookException error) {
                GDToast.showFastToast(activity, "gd_fb_share_error");
                if (error != null) {
                    error.printStackTrace();
                }
                activity.finish();

            }

        });

    }

    public void fbInvitableFriends() {
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage("Come play this level with me")
                .build();
        requestDialog.show(content);
    }

    public void shareFb(String packageShareUrl) {
        ShareLinkContent content = buildShareContent(packageShareUrl);
        // A URL that makes the builder throw yields null, so no dialog is shown, no callback fires
        // and the activity is left open.
        if (content == null) return;

        GDFacebookFstSharedPreferences fstPreferences = new GDFacebookFstSharedPreferences(activity);
        String fst = fstPreferences.getFacebookFst();
        Log.d("GDFacebookShare", "shareFb() called with: fst = [" + fst + "]");

        // A null mode falls back to the dialog's default show.
        ShareDialog.Mode mode = getShareMode(fst);
        if (mode != null) {
            shareDialog.show(content, mode);
        } else {
            shareDialog.show(content);
        }
    }

    private ShareLinkContent buildShareContent(String packageShareUrl) {
        try {
            return new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(packageShareUrl))
                    .build();
        } catch (Exception e) {
            Log.e("GDFacebookShare", "Failed to build share content", e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps the stored string to a mode: "0" and "2" give AUTOMATIC, "1" gives NATIVE, "3" and "5"
     * give FEED, "4" and "6" give WEB. For example, "5" gives FEED, while null or any other value,
     * such as "7", gives null.
     */
    private ShareDialog.Mode getShareMode(String fst) {
        if (fst == null) return null;
        switch (fst) {
            case "0":
            case "2":
                return ShareDialog.Mode.AUTOMATIC;
            case "1":
                return ShareDialog.Mode.NATIVE;
            case "3":
            case "5":
                return ShareDialog.Mode.FEED;
            case "4":
            case "6":
                return ShareDialog.Mode.WEB;
            default:
                return null;
        }
    }

    /**
     * Must be called from the host Activity's onActivityResult for the share and request callbacks
     * to run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passing null stops outcome reporting; the toasts and finishing still happen.
     */
    public void setOnShareFacebookListener(GDShareFacebookListener listener) {
        this.shareFacebookListener = listener;
    }

    public interface GDShareFacebookListener {
        void onShareFacebookSuccess(int code);
    }
}
