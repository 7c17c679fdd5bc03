// Stand-in for the Facebook SDK's AppEventsLoggerImpl (named only by the R8 dispatcher).
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLoggerImpl {
    public static final class Companion {
        private Companion() {
        }

        public static void b(Context context, AppEventsLoggerImpl logger) {
        }
    }
}
