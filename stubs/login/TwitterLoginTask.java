// Stand-in for the Twitter library's renamed token exchange: no network; it finishes the login activity with a token made on this device.
package login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class TwitterLoginTask {
    public static final String EXTRA_TOKEN = "twitter_token";

    public TwitterLoginTask(Object host, int kind) {
        if (!(host instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) host;
        final String token = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() -> {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, token));
            activity.finish();
        });
    }
}
