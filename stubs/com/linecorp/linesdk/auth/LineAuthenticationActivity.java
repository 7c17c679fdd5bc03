// Stand-in for the LINE SDK's login screen: shows nothing and at once returns the local account made once on this device.
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public final class LineAuthenticationActivity extends Activity {
    static final String EXTRA_USER_ID = "line_user_id";
    private static final String PREFS = "com.linecorp.linesdk.standin.account";
    private static final String KEY_USER_ID = "user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the LINE SDK, whose login screen signs in through the LINE app or a browser, this
        // one returns at once.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_USER_ID, localUserId()));
        finish();
    }

    private String localUserId() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = preferences.getString(KEY_USER_ID, null);
        if (userId == null) {
            userId = "U" + UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_USER_ID, userId).apply();
        }
        return userId;
    }
}
