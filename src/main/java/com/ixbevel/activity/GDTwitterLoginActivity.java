/*
 * Runs the Twitter login screen. onCreate inflates a layout looked up by name and starts
 * authorization through TwitterAuthHelper. Back press and the cancel button return
 * CANCEL_RESULT_CODE with "Cancel" in the "twitter_message" extra. The callback URI arrives in
 * onNewIntent. Missing data or a missing oauth_verifier shows a toast and returns that code with
 * the error text; otherwise a TwitterLoginTask is started.
 */
package com.ixbevel.activity;

import login.TwitterLoginTask;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import auth.TwitterAuthHelper;

public class GDTwitterLoginActivity extends Activity {
    /**
     * Has the same value, 0, as Activity.RESULT_CANCELED.
     */
    public static final int CANCEL_RESULT_CODE = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIdentifier returns 0 when no layout by that name exists in the app package, and
        // setContentView then fails.
        setContentView(getResources().getIdentifier("gd_twitter_login_activity_layout", "layout", getPackageName()));
        TwitterAuthHelper.start(this);
    }

    @Override
    public final void onBackPressed() {
        setResult(CANCEL_RESULT_CODE, new Intent().putExtra("twitter_message", "Cancel"));
        finish();
    }

    /**
     * The public (View) signature fits an XML onClick handler.
     */
    public void cancelLogin(View view) {
        setResult(CANCEL_RESULT_CODE, new Intent().putExtra("twitter_message", "Cancel"));
        finish();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Uri uri = intent.getData();
        if (uri == null) {
            final String errorMsg = "errorMsg={Error: Data That Twitter's URL Callbacks Is Null!}";
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
            setResult(CANCEL_RESULT_CODE, new Intent().putExtra("twitter_message", errorMsg));
            finish();
        }else {
            Log.i("IXBEVEL_TwitterLoginA", uri.toString());
            // 回调授权认证
            String oauth_verifier = uri.getQueryParameter("oauth_verifier");
            if (oauth_verifier == null) {
                final String errorMsg = "errorMsg={Error: oauth_verifier Is Null!}";
                Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
                setResult(CANCEL_RESULT_CODE, new Intent().putExtra("twitter_message", errorMsg));
                finish();
            } else {
                // This branch neither sets a result nor finishes the activity.
                new TwitterLoginTask(this, 15);
            }
        }
    }
}
