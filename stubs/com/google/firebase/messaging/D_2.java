// Stand-in for an obfuscated FCM internal (D_2) that notes a notification intent; used by dead code only.
package com.google.firebase.messaging;

import android.content.Intent;
import android.util.Log;

public final class D_2 {
    private D_2() {
    }

    public static void a(Intent intent) {
        Log.d("FirebaseMessaging", "notification intent " + intent);
    }
}
