// Stand-in for the Facebook SDK's AppEventQueue (named only by the R8 dispatcher; events are not queued for upload).
package com.facebook.appevents;

public final class AppEventQueue {
    public static void a(AccessTokenAppIdPair accessTokenAppId, SessionEventsState state) {
    }

    public static void d(AccessTokenAppIdPair accessTokenAppId, AppEvent event) {
    }
}
