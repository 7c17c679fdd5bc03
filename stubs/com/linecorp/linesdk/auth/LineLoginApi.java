// Stand-in for the LINE SDK's LineLoginApi: the login intent opens LineAuthenticationActivity, which signs in the local account of this device without network.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;

public final class LineLoginApi {
    private LineLoginApi() {
    }

    /**
     * The channelId and params are ignored here, unlike the LINE SDK, which uses them to set up
     * the login.
     */
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent(context, LineAuthenticationActivity.class);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, new LineApiError("Login cancelled."));
        }
        String userId = intent.getStringExtra(LineAuthenticationActivity.EXTRA_USER_ID);
        if (userId == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null,
                    new LineApiError("The intent holds no login result."));
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineProfile(userId), null);
    }
}
