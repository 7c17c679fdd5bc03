/*
 * Runs one delivery attempt for a transport context or, for other kinds, passes its fields to
 * B_2.g. Kind 0 expires old events, checks connectivity, and then either uploads now or records an
 * offline retry; a GuardException reschedules the attempt instead. The callback runs after every
 * outcome.
 */
package app.sybetra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ironsource.B_2;

import persistence.EventDatabase;
import persistence.EventRepository;
import synchronization.Guard;
import synchronization.GuardException;
import transport.DeliveryContext;

public final class RetryRunnable implements java.lang.Runnable {
    public final int kind;
    public final java.lang.Object owner;
    public final java.lang.Object param;
    public final int attempt;
    public final java.lang.Object callback;

    public RetryRunnable(java.lang.Object owner, java.lang.Object param, int attempt, java.lang.Object callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.param = param;
        this.attempt = attempt;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // The default label comes first, but the switch still matches case 0 by value; case 0
            // is last, so nothing falls through into it.
            default: {
                com.ironsource.B_2.g((B_2) this.owner, (com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType) this.param, this.attempt, (java.lang.String) this.callback);
                break;
            }
            case 0: {
                final UploadCoordinator uploadTask = (UploadCoordinator) this.owner;
                final DeliveryContext transportContext = (DeliveryContext) this.param;
                final int attemptNumber = this.attempt;
                final java.lang.Runnable callback = (java.lang.Runnable) this.callback;

                Guard guard = uploadTask.guard;
                try {
                    final EventRepository requestRepo = uploadTask.eventRepository;
                    // Removes stale events before uploading.
                    ((EventDatabase) guard).runCriticalSection(new CallbackAdapter(requestRepo, 1));

                    ConnectivityManager connectivityManager = (ConnectivityManager) uploadTask.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    // A missing active network, or one that is not connected, counts as offline.
                    boolean isNetworkConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();

                    if (!isNetworkConnected) {
                        // Offline: hand the attempt back for a later retry.
                        ((EventDatabase) guard).runCriticalSection(new OfflineRetry(uploadTask, transportContext, attemptNumber));
                    } else {
                        uploadTask.upload(transportContext, attemptNumber);
                    }
                } catch (GuardException e) {
                    // When a GuardException escapes any step above, the same context is scheduled
                    // again with the next attempt number, so attempt 2 becomes 3.
                    uploadTask.workScheduler.schedule(transportContext, attemptNumber + 1, false);
                } finally {
                    // Runs whether the attempt uploaded, was deferred or failed, so the caller is
                    // always signalled.
                    callback.run();
                }
            }
        }
    }
}
