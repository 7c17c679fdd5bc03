// Stand-in for the Twitter library's renamed share-result parser: RESULT_OK is success; otherwise the "twitter_message" extra is the message.
package parser;

import android.app.Activity;
import android.content.Intent;

import result.TwitterShareResult;

public final class TwitterShareResultParser {
    private TwitterShareResultParser() {
    }

    public static TwitterShareResult parse(int resultCode, Intent data) {
        String message = data == null ? null : data.getStringExtra("twitter_message");
        return new TwitterShareResult(resultCode == Activity.RESULT_OK, message);
    }
}
