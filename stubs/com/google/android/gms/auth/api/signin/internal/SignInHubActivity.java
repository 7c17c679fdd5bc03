// Stand-in for Google Sign-In's sign-in screen: returns this install's local account (no network) at once.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.security.SecureRandom;
import java.util.Locale;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_ACCOUNT_ID = "com.google.android.gms.auth.api.signin.ACCOUNT_ID";

    private static final String PREFS = "com.google.android.gms.signin";
    private static final String KEY_ACCOUNT_ID = "localAccountId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT_ID, localAccountId()));
        finish();
    }

    private String localAccountId() {
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        String id = prefs.getString(KEY_ACCOUNT_ID, null);
        if (id == null) {
            // A random non-negative long, zero-padded to 20 digits after a leading 1, so every id
            // has 21 characters.
            id = "1" + String.format(Locale.ROOT, "%020d", new SecureRandom().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString(KEY_ACCOUNT_ID, id).apply();
        }
        return id;
    }
}
