// Stand-in for the AppsFlyer SDK's ShareInviteHelper: invite links are built on the device; invites are only logged.
package com.appsflyer.share;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class ShareInviteHelper {
    private ShareInviteHelper() {
    }

    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator();
    }

    public static void logInvite(Context context, String channel, Map<String, String> parameters) {
        Log.d("AppsFlyer", "logInvite channel=" + channel + " " + parameters);
    }
}
