// Stand-in for the Facebook SDK's CodelessLoggingEventListener (named only by the R8 dispatcher).
package com.facebook.appevents.codeless;

import android.os.Bundle;

public final class CodelessLoggingEventListener {
    public static void a(Bundle parameters, String eventName) {
    }
}
