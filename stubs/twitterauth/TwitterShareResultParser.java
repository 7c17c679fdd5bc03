// Stand-in for the Twitter library's renamed login-result parser: RESULT_OK with a token is success; otherwise the "twitter_message" extra is the error.
package twitterauth;

import android.app.Activity;
import android.content.Intent;

import login.TwitterLoginTask;
import twitterresult.TwitterShareResult;

public final class TwitterShareResultParser {
    private TwitterShareResultParser() {
    }

    public static TwitterShareResult parse(int resultCode, Intent data) {
        String token = data == null ? null : data.getStringExtra(TwitterLoginTask.EXTRA_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            return new TwitterShareResult(true, new TwitterShareResult.Data(token), null);
        }
        String message = data == null ? null : data.getStringExtra("twitter_message");
        return new TwitterShareResult(false, null, message == null ? "Cancel" : message);
    }
}
