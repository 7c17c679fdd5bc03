/*
 * Shares one bitmap to Facebook as photo content. onCreate takes the bitmap from the static
 * IXBEVEL.sFacebookShareBitmap and stops at once if it is null. Otherwise it sets up the share
 * dialog with a CallbackManager, and postPhoto picks one route: the share dialog when it can show
 * photo content, ShareApi when the current token has publish_actions, or a toast and an error
 * report. onDestroy clears the static field, so each share needs the bitmap set again.
 */
package com.gd.sdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.gd.gdcore.core.GData;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.IXBEVEL;
import com.gd.sdk.util.GDController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shares the single bitmap placed in IXBEVEL.sFacebookShareBitmap. The result is reported once
 * through the controller's share listener: 1 success, 2 cancel, -1 error.
 */
public class GdFacebookImageShareActivity extends GDBaseActivity {
    /**
     * Gets results through onActivityResult, and the share dialog's result then reaches
     * shareCallback.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private boolean canPresentShareDialogWithPhotos;

    private Bitmap mFacebookShareBitmap;

    private String language;

    /**
     * Used by both the share dialog and ShareApi. Each branch asks to finish before calling the
     * listener.
     */
    private final FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {

        @Override
        public void onCancel() {
            Log.d("IXBEVEL", "FacebookImageShare:onCancel");
            finish();
            GDController.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(2);
        }

        @Override
        public void onError(FacebookException error) {
            Log.d("IXBEVEL", "FacebookImageShare:onError" + error.getLocalizedMessage());
            finish();
            GDController.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(-1);
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d("IXBEVEL", "FacebookImageShare:onSuccess");
            finish();
            GDController.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(1);
        }
    };

    @Override
    public void requestSuccess(GData gdata) {

    }

    @Override
    public void requestFail(GData gdata) {

    }

    /**
     * False when there is no current token. Otherwise true only if the granted permissions include
     * publish_actions.
     */
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    private void postPhoto() {
        // Build the photo
        SharePhoto sharePhoto = new SharePhoto.Builder()
                .setBitmap(mFacebookShareBitmap)
                .build();

        List<SharePhoto> listSharePhotos = new ArrayList<SharePhoto>();
        listSharePhotos.add(sharePhoto);

        SharePhotoContent content = new SharePhotoContent.Builder()
                .setPhotos(listSharePhotos)
                .build();

        // Decide how to show the content
        if (canPresentShareDialogWithPhotos) {
            shareDialog.show(content);
        } else if (hasPublishPermission()) {
            ShareApi.share(content, shareCallback);
        } else {
            // Uses the default locale's language: only "zh" gets the Chinese text, and every other
            // language gets English.
            String msg = "You need the native Facebook for Android app installed, version 70 or higher.";
            if ("zh".equalsIgnoreCase(language)) {
                msg = "您需要安装版本 70 或以上的原生 Android 版 Facebook 应用。";
            }
            toast(msg);
            Log.e("IXBEVEL", "You need the native Facebook for Android app installed, version 70 or higher.");
            finish();
            GDController.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(-1);
        }
    }

    private void toast(String msg) {
        // Uses the application context, since the activity finishes right after these toasts are
        // shown.
        Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, a result from the share dialog would never reach shareCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Locale.getDefault().getLanguage();
        // With no bitmap it reports -1 and finishes before callbackManager and shareDialog are
        // created. The return keeps postPhoto from running.
        if (IXBEVEL.sFacebookShareBitmap == null) {
            String msg = "Share photos is empty!Please try again.";
            if ("zh".equalsIgnoreCase(language)) {
                msg = "分享圖片異常，請重試。";
            }
            toast(msg);
            Log.e("IXBEVEL", "Share photos is empty!Please try again.");
            GDController.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(-1);
            finish();
            return;
        }
        mFacebookShareBitmap = IXBEVEL.sFacebookShareBitmap;

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);

        // Can we present the share dialog for photos?
        canPresentShareDialogWithPhotos = ShareDialog.canShow(SharePhotoContent.class);

        postPhoto();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference along with the field, so the bitmap is not kept after this
        // screen.
        mFacebookShareBitmap = null;
        IXBEVEL.sFacebookShareBitmap = null;
    }

    @Override
    public void init() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }


}
