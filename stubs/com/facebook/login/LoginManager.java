// Stand-in for the Facebook SDK's LoginManager: signs in, without network, the local account made once on this device, granting the permissions asked for.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static final String PREFS = "com.facebook.standin.account";
    private static final String KEY_USER_ID = "user_id";

    // Only the latest registration is answered, like the real SDK answers only the activity
    // whose CallbackManager receives the login result.
    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * The behavior is ignored, since no login screen is shown.
     */
    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        return this;
    }

    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final String userId = localUserId(activity);
        final Collection<String> granted = new ArrayList<>(permissions);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing()) {
                if (target != null) {
                    target.onCancel();
                }
                return;
            }
            AccessToken accessToken = new AccessToken(userId, granted);
            AccessToken.setCurrentAccessToken(accessToken);
            if (target != null) {
                target.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    public void logOut() {
        // This clears only the current token; the stored id stays, so the next login returns the
        // same account.
        AccessToken.setCurrentAccessToken(null);
    }

    private static synchronized String localUserId(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = preferences.getString(KEY_USER_ID, null);
        if (userId == null) {
            // This stands in for a server-assigned id: the shift makes the random long
            // non-negative, so the result lies between 100000000000000 and 999999999999999.
            long number = 100_000_000_000_000L + (new SecureRandom().nextLong() >>> 1) % 900_000_000_000_000L;
            userId = Long.toString(number);
            preferences.edit().putString(KEY_USER_ID, userId).apply();
        }
        return userId;
    }
}
