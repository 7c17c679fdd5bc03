// Stand-in for the Twitter library's renamed browser authorisation: no browser or network; it hands the activity the callback a browser would open, with a verifier made on this device.
package auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.UUID;

public final class TwitterAuthHelper {
    private TwitterAuthHelper() {
    }

    public static void start(Activity activity) {
        // An activity opened by such a callback does not start another one.
        if (activity.getIntent() != null && activity.getIntent().getData() != null) {
            return;
        }
        Uri callback = new Uri.Builder()
                .scheme(activity.getPackageName())
                .authority("twitter_callback")
                .appendQueryParameter("oauth_token", UUID.randomUUID().toString())
                .appendQueryParameter("oauth_verifier", UUID.randomUUID().toString())
                .build();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, callback)
                .setClass(activity, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
