/*
 * Shares a link on Facebook through GDFacebookShare, taking the URL from the linkUrl of the
 * PROXY_INTENT_DATA JSON extra. A successful share reports its type under handlerCallback type 9
 * and closes the activity. A null link shows a toast and closes the activity with no callback.
 * onActivityResult passes share results back to the helper, which is what lets the success
 * listener fire.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdlib.share.GDShareFacebookContent;
import com.gd.platform.share.GDFacebookShare;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;

public class GdFacebookShareActivity extends GDBaseActivity {

    private GDFacebookShare facebookShare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void init() {
        facebookShare = new GDFacebookShare(getActivity());
        // The listener is attached before shareFb so a success reported during the share is not
        // missed.
        facebookShare.setOnShareFacebookListener(new GDFacebookShare.GDShareFacebookListener() {
            @Override
            public void onShareFacebookSuccess(int type) {
                // The share type is sent as its decimal string, so type 2, for example, becomes
                // "2".
                handlerCallback(9, type + "");
                getActivity().finish();
            }
        });
        String linkUrl = JSON.parseObject(getIntent().getStringExtra(
                "PROXY_INTENT_DATA"), GDShareFacebookContent.class).getLinkUrl();
        if (linkUrl != null) {
            facebookShare.shareFb(linkUrl);
        } else {
            GDToast.showFastToast(getActivity(), "gd_share_link");
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guarded because the helper only exists once init has run.
        if (facebookShare != null) facebookShare.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void requestSuccess(GData o) {

    }

    @Override
    public void requestFail(GData o) {

    }
}
