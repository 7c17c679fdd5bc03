// Stand-in for the Twitter library's renamed token exchange: no network; it finishes the login activity with the token of the Twitter account made once on this device.
package login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class TwitterLoginTask {
    public static final String EXTRA_TOKEN = "twitter_token";
    private static final String PREFS = "login.twitter.standin.account";
    private static final String KEY_TOKEN = "token";

    public TwitterLoginTask(Object host, int kind) {
        if (!(host instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) host;
        final String token = localToken(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, token));
            activity.finish();
        });
    }

    private static String localToken(Activity activity) {
        SharedPreferences preferences = activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
