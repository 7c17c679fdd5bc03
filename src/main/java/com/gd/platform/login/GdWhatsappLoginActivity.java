/*
 * Starts a WhatsApp chat through a wa.me link and returns the reply to the caller as an activity
 * result. init() reads the message type from the launching intent and the merchant ID from shared
 * preferences, then opens the link. When a new intent with a data URI arrives, its "s" query
 * parameter goes back as "openId" with RESULT_OK. A back press or a click on the button ends the
 * activity with RESULT_CANCELED.
 */
package com.gd.platform.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.gd.gdcore.core.GData;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.sp.GDWhatsAppMerchantIDSharedPreferences;

public class GdWhatsappLoginActivity extends GDBaseActivity {
    private static final String TAG = "GDWhatsAppLoginActivity";

    private Button gd_whatsapp_button;

    @Override
    public void requestSuccess(GData data) {

    }

    @Override
    public void requestFail(GData data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent() called with: intent = [" + intent + "]");
        // Intents without a data URI are only logged; the activity stays open and no result is
        // set.
        Uri data = intent.getData();
        if (data != null) {
            String scheme = data.getScheme();
            String host = data.getHost();
            String gamecode = data.getQueryParameter("gamecode");
            String s = data.getQueryParameter("s");
            String tp = data.getQueryParameter("tp");
            Intent realIntent = new Intent();
            // Only the "s" parameter goes back to the caller, under the key "openId".
            realIntent.putExtra("openId", s);
            setResult(RESULT_OK, realIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == gd_whatsapp_button) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void init() {
        Log.d(TAG, "init() called");
        String whatsappType = "LoginAuth";
        Intent intent = getIntent();
        if (intent != null) {
            // Whenever an intent exists, whatever this extra holds replaces the "LoginAuth"
            // default.
            whatsappType = intent.getStringExtra("type");
        }
        GDWhatsAppMerchantIDSharedPreferences whatsAppMerchantIDSharedPreferences = new GDWhatsAppMerchantIDSharedPreferences(GdWhatsappLoginActivity.this);
        String whatsappMerchantId = whatsAppMerchantIDSharedPreferences.getWhatsappMerchantId();
        // Both parts are URL-encoded, so a merchant ID or type with spaces or symbols cannot break
        // the path or the query.
        String url = "https://wa.me/" + Uri.encode(whatsappMerchantId) + "/?text=" + Uri.encode(whatsappType);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void bindListener() {
        setOnClick(gd_whatsapp_button);
    }
}
