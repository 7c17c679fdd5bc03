/*
 * Twitter share screen using the login layout: it reads a GDTwitterShareContent from the
 * "share_content" extra and starts TwitterAuthHelper. The cancel button, or a failed result for
 * request code 1, returns RESULT_CANCELED with a "twitter_message" extra; other request codes are
 * ignored.
 */
package com.ixbevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixbevel.dto.GDTwitterShareContent;

import auth.TwitterAuthHelper;

import result.TwitterShareResult;

import parser.TwitterShareResultParser;

public class GDTwitterShareActivity extends Activity {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("gd_twitter_login_activity_layout", "layout", getPackageName()));
        GDTwitterShareContent shareContent = getIntent().getParcelableExtra("share_content");
        TwitterAuthHelper.start(this);
        throw null;
    }

    public void cancelCallback(View view) {
        setResult(Activity.RESULT_CANCELED, new Intent().putExtra("twitter_message", "Cancel"));
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1: {
                // The parser turns the result code and intent into a success flag and message; on
                // failure that message is handed back to the caller.
                TwitterShareResult result = TwitterShareResultParser.parse(resultCode, data);
                if (result.success) {
                    TwitterAuthHelper.start(this);
                    throw null;
                } else {
                    setResult(Activity.RESULT_CANCELED, new Intent().putExtra("twitter_message", result.message));
                    finish();
                }
                break;
            }
        }
    }
}
