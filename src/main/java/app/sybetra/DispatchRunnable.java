/*
 * Defers one of many single library calls to whatever executor runs it: kind picks the call,
 * target and argument are cast to the types that call needs, and the call is made once. Which
 * field supplies which parameter differs between kinds, and several calls take them in the
 * opposite order to the fields. Kinds 0 to 28 each have their own branch; any other value runs the
 * default branch. A mismatched pairing of kind and objects fails at the cast when run, not at
 * construction.
 */
package app.sybetra;

import com.facebook.AccessTokenManager;
import com.facebook.ProgressOutputStream;
import com.facebook.appevents.codeless.ViewIndexer$schedule$indexingTask$1;
import com.facebook.bolts.TaskCompletionSource;

public final class DispatchRunnable implements java.lang.Runnable {

    /**
     * Picks the branch in run; it is fixed at construction, so one instance always performs the
     * same call.
     */
    public final int kind;
    /**
     * First payload; its type is decided by kind, for example a String for 28 and a
     * WorkManagerImpl for 10.
     */
    public final java.lang.Object target;
    /**
     * Second payload; for kind 27 it is the completion source that receives the worker's outcome.
     */
    public final java.lang.Object argument;

    public DispatchRunnable(int kind, java.lang.Object target, java.lang.Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        java.lang.Object p1 = this.argument;
        java.lang.Object p0 = this.target;

        switch(this.kind) {
            // The string from target is passed first and the adapter from argument second.
            case 28:
            {
                final java.lang.String string = (java.lang.String) p0;
                final com.ironsource.adapters.mintegral.MintegralAdapter mintegralAdapter = (com.ironsource.adapters.mintegral.MintegralAdapter) p1;

                com.ironsource.adapters.mintegral.MintegralAdapter.e(string, mintegralAdapter);
                return;
            }

            case 27:
            {
                final com.google.firebase.messaging.m_2 worker =
                        (com.google.firebase.messaging.m_2) p0;
                final com.google.android.gms.tasks.TaskCompletionSource taskCompletionSource =
                        (com.google.android.gms.tasks.TaskCompletionSource) p1;

                // Any Exception from the worker is moved into the completion source, so waiting
                // tasks fail with it instead of the executor thread seeing it; an Error is not
                // caught.
                try {
                    taskCompletionSource.setResult(worker.d());
                } catch (java.lang.Exception e) {
                    taskCompletionSource.setException(e);
                }
                return;
            }

            case 26:
            {
                final com.google.firebase.messaging.i_2 handler = (com.google.firebase.messaging.i_2) p0;
                final android.content.Intent intent = (android.content.Intent) p1;

                handler.a(intent);
                return;
            }

            // Kinds 25 and 24 both act on a login button, but 25 takes it from argument with a
            // string in target, while 24 takes it from target with fetched app settings in
            // argument.
            case 25:
            {
                final java.lang.String string = (java.lang.String) p0;
                final com.facebook.login.widget.LoginButton loginButton =
                        (com.facebook.login.widget.LoginButton) p1;

                com.facebook.login.widget.LoginButton.c(string, loginButton);
                return;
            }

            case 24:
            {
                final com.facebook.login.widget.LoginButton loginButton =
                        (com.facebook.login.widget.LoginButton) p0;
                final com.facebook.internal.FetchedAppSettings fetchedAppSettings =
                        (com.facebook.internal.FetchedAppSettings) p1;

                com.facebook.login.widget.LoginButton.b(loginButton, fetchedAppSettings);
                return;
            }

            case 23:
            {
                final TaskCompletionSource taskCompletionSource = (TaskCompletionSource) p1;

                // The scheduled future from target and the completion source from argument are
                // passed together; this is the Bolts TaskCompletionSource imported above, not the
                // Play services one used in kind 27.
                com.facebook.bolts.Task.Companion.b((java.util.concurrent.ScheduledFuture) p0, taskCompletionSource);
                return;
            }

            case 22:
            {
                final com.facebook.appevents.codeless.ViewIndexer viewIndexer =
                        (com.facebook.appevents.codeless.ViewIndexer) p1;
                final java.lang.String string = (java.lang.String) p0;

                // Here the string in target is passed before the indexer in argument; kind 21
                // instead takes the indexer from target.
                com.facebook.appevents.codeless.ViewIndexer.a(string, viewIndexer);
                return;
            }

            case 21:
            {
                final com.facebook.appevents.codeless.ViewIndexer viewIndexer =
                        (com.facebook.appevents.codeless.ViewIndexer) p0;
                final ViewIndexer$schedule$indexingTask$1 indexingTask =
                        (ViewIndexer$schedule$indexingTask$1) p1;

                com.facebook.appevents.codeless.ViewIndexer.b(viewIndexer, indexingTask);
                return;
            }

            case 20:
            {
                final java.lang.String string = (java.lang.String) p0;
                final android.os.Bundle bundle = (android.os.Bundle) p1;

                // The bundle from argument is passed before the string from target, the reverse of
                // the field order.
                com.facebook.appevents.codeless.CodelessLoggingEventListener.a(bundle, string);
                return;
            }

            case 19:
            {
                final com.facebook.appevents.AppEventsLoggerImpl appEventsLoggerImpl =
                        (com.facebook.appevents.AppEventsLoggerImpl) p1;
                final android.content.Context context = (android.content.Context) p0;

                com.facebook.appevents.AppEventsLoggerImpl.Companion.b(context, appEventsLoggerImpl);
                return;
            }

            // Kinds 18 and 17 both take an access token and app id pair from target; 18 pairs it
            // with a session event state, 17 with a single app event.
            case 18:
            {
                final com.facebook.appevents.AccessTokenAppIdPair accessTokenAppIdPair =
                        (com.facebook.appevents.AccessTokenAppIdPair) p0;
                final com.facebook.appevents.SessionEventsState sessionEventsState =
                        (com.facebook.appevents.SessionEventsState) p1;

                com.facebook.appevents.AppEventQueue.a(accessTokenAppIdPair, sessionEventsState);
                return;
            }

            case 17:
            {
                final com.facebook.appevents.AccessTokenAppIdPair accessTokenAppIdPair =
                        (com.facebook.appevents.AccessTokenAppIdPair) p0;
                final com.facebook.appevents.AppEvent appEvent = (com.facebook.appevents.AppEvent) p1;

                com.facebook.appevents.AppEventQueue.d(accessTokenAppIdPair, appEvent);
                return;
            }

            case 16:
            {
                final ProgressOutputStream progressOutputStream =
                        (ProgressOutputStream) p1;
                final com.facebook.GraphRequestBatch.OnProgressCallback onProgressCallback =
                        (com.facebook.GraphRequestBatch.OnProgressCallback) p0;

                // The progress callback from target comes first and the output stream from
                // argument second.
                com.facebook.ProgressOutputStream.a(onProgressCallback, progressOutputStream);
                return;
            }

            case 15:
            {
                final com.facebook.GraphRequestBatch graphRequestBatch =
                        (com.facebook.GraphRequestBatch) p1;
                java.util.ArrayList arrayList = (java.util.ArrayList) p0;

                // target holds the request list, and argument holds the batch it is passed with.
                com.facebook.GraphRequest.Companion.a(arrayList, graphRequestBatch);
                return;
            }

            case 14:
            {
                final java.lang.String applicationId = (java.lang.String) p1;
                final android.content.Context context = (android.content.Context) p0;

                // The application id comes from argument and the context from target.
                com.facebook.FacebookSdk.d(context, applicationId);
                return;
            }

            case 13:
            {
                final com.facebook.AccessToken.AccessTokenRefreshCallback accessTokenRefreshCallback = (com.facebook.AccessToken.AccessTokenRefreshCallback) p1;
                final AccessTokenManager accessTokenManager = (com.facebook.AccessTokenManager) p0;

                // The token manager from target is called with the refresh callback from argument.
                com.facebook.AccessTokenManager.c(accessTokenManager, accessTokenRefreshCallback);
                return;
            }

            case 12:
            {
                final android.app.Activity activity = (android.app.Activity) p1;
                final android.widget.EditText editText = (android.widget.EditText) p0;

                // The edit text from target is passed before the activity from argument.
                com.cocos.lib.CocosEditBoxActivity.f(editText, activity);
                return;
            }

            // Kinds 11 and 10 both call CancelWorkRunnable: 11 with a database in target and the
            // manager in argument, 10 with the manager in target and a work UUID in argument.
            case 11:
            {
                final androidx.work.impl.WorkDatabase workDatabase =
                        (androidx.work.impl.WorkDatabase) p0;
                final androidx.work.impl.WorkManagerImpl workManagerImpl =
                        (androidx.work.impl.WorkManagerImpl) p1;

                androidx.work.impl.utils.CancelWorkRunnable.f(workDatabase, workManagerImpl);
                return;
            }

            case 10:
            {
                final androidx.work.impl.WorkManagerImpl workManagerImpl =
                        (androidx.work.impl.WorkManagerImpl) p0;
                final java.util.UUID uuid = (java.util.UUID) p1;

                androidx.work.impl.utils.CancelWorkRunnable.d(workManagerImpl, uuid);
                return;
            }

            case 9:
            {
                final androidx.work.impl.constraints.trackers.ConstraintTracker constraintTracker =
                        (androidx.work.impl.constraints.trackers.ConstraintTracker) p1;
                final java.util.List list = (java.util.List) p0;

                // The list from target is passed ahead of the tracker from argument.
                androidx.work.impl.constraints.trackers.ConstraintTracker.a(list, constraintTracker);
                return;
            }

            case 8:
            {
                final androidx.work.impl.background.greedy.TimeLimiter timeLimiter =
                        (androidx.work.impl.background.greedy.TimeLimiter) p0;
                final androidx.work.impl.StartStopToken startStopToken =
                        (androidx.work.impl.StartStopToken) p1;

                // The limiter from target is called with the start and stop token from argument.
                androidx.work.impl.background.greedy.TimeLimiter.a(timeLimiter, startStopToken);
                return;
            }

            case 7:
            {
                final androidx.room.TransactionExecutor transactionExecutor =
                        (androidx.room.TransactionExecutor) p1;
                final java.lang.Runnable runnable = (java.lang.Runnable) p0;

                // The runnable from target is passed with the transaction executor from argument.
                androidx.room.TransactionExecutor.a(runnable, transactionExecutor);
                return;
            }

            case 6:
            {
                final androidx.core.content.res.ResourcesCompat.FontCallback fontCallback =
                        (androidx.core.content.res.ResourcesCompat.FontCallback) p0;
                final android.graphics.Typeface typeface = (android.graphics.Typeface) p1;

                // The font callback from target receives the typeface from argument.
                androidx.core.content.res.ResourcesCompat.FontCallback.a(fontCallback, typeface);
                return;
            }

            case 5:
            {
                final androidx.constraintlayout.motion.widget.ViewTransition viewTransition =
                        (androidx.constraintlayout.motion.widget.ViewTransition) p0;
                final android.view.View[] views = (android.view.View[]) p1;

                // argument must be a View array, not a single View.
                androidx.constraintlayout.motion.widget.ViewTransition.a(viewTransition, views);
                return;
            }

            case 4:
            {
                final android.net.Uri uri = (android.net.Uri) p1;
                final androidx.browser.trusted.TrustedWebActivityServiceConnectionPool connectionPool =
                        (androidx.browser.trusted.TrustedWebActivityServiceConnectionPool) p0;

                // The connection pool from target is paired with the Uri from argument.
                androidx.browser.trusted.TrustedWebActivityServiceConnectionPool.a(connectionPool, uri);
                return;
            }

            case 3:
            {
                final java.lang.String string = (java.lang.String) p1;
                final eventtext.TextEventHandler handler =
                        (eventtext.TextEventHandler) p0;

                // Kinds 3 and 2 hand argument to a handler held in target: a String for the text
                // handler, a HashMap for the map handler.
                eventtext.TextEventHandler.handle(handler, string);
                return;
            }

            case 2:
            {
                final java.util.HashMap hashMap = (java.util.HashMap) p1;
                final eventmap.MapEventHandler handler =
                        (eventmap.MapEventHandler) p0;

                eventmap.MapEventHandler.handle(handler, hashMap);
                return;
            }

            case 1:
            {
                final java.lang.String string = (java.lang.String) p1;
                final java.lang.Integer integer =
                        (java.lang.Integer) p0;

                // The Integer from target goes first and the String from argument second.
                com.unity3d.services.store.core.api.Store.a(integer, string);
                return;
            }

            case 0:
            {
                final int serviceFlag = com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService.a;
                final com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService jobInfoSchedulerService = (com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService) p0;
                final android.app.job.JobParameters jobParameters = (android.app.job.JobParameters) p1;

                // Passing false tells the job scheduler not to reschedule, so target's job is
                // reported finished with the parameters from argument.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            }

            default:
            {
                final com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd pagRewardedAd =
                        (com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd) p0;
                final android.app.Activity activity = (android.app.Activity) p1;

                // Any kind not matched above lands here and needs a PAGRewardedAd in target and an
                // Activity in argument.
                com.ironsource.adapters.pangle.PangleAdapter.g(pagRewardedAd, activity);
                return;
            }
        }

    }
}
