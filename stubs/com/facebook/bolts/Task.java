// Stand-in for the Facebook SDK's bolts Task (named only by the R8 dispatcher).
package com.facebook.bolts;

import java.util.concurrent.ScheduledFuture;

public final class Task {
    public static final class Companion {
        private Companion() {
        }

        public static void b(ScheduledFuture future, TaskCompletionSource completionSource) {
        }
    }
}
