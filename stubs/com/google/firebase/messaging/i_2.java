// Stand-in for an obfuscated FCM internal (i_2) that handles a delivered intent; used by dead code only.
package com.google.firebase.messaging;

import android.content.Intent;

public class i_2 {
    public void a(Intent intent) {
    }
}
