// Stand-in for an obfuscated FCM internal (F_2) finished through its task source b; used by dead code only.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class F_2 {
    public final TaskCompletionSource<Void> b = new TaskCompletionSource<>();
}
