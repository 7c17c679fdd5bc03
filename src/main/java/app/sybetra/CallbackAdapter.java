/*
 * Adapts one target object to many callback interfaces: each callback method casts target to the
 * type it needs and forwards the call, and where one interface has several uses, the kind number
 * chosen at construction picks the branch. Each execute branch runs its SQL against the event
 * store inside one transaction, which commits only when every statement succeeds, and returns a
 * count, a metrics object or null. A target of the wrong type for the method or kind that is
 * called fails with ClassCastException at the cast.
 */
package app.sybetra;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.impl.WorkDatabase;

import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.facebook.login.widget.ProfilePictureView;
import com.gd.platform.activity.GDBaseLoginActivity;
import com.gd.platform.activity.GdAccountCancellationPhoneActivity;
import com.gd.platform.dialog.GDDialogWith1Btn;
import com.gd.platform.dialog.GDPhoneAreaPop;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.service.AdsTipsIntentService;
import com.gd.sdk.IXBEVEL;
import com.gd.sdk.listener.GamedreamerCommentListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.D_2;
import com.google.firebase.messaging.F_2;
import com.google.firebase.messaging.t_2;
import com.ironsource.B_2;
import com.ironsource.C_2;
import com.ironsource.E_2;
import com.ironsource.I_2;
import com.ironsource.L2_2;
import com.ironsource.N2;
import com.ironsource.Zb;
import com.ironsource.o6;
import com.ironsource.ua;
import com.linecorp.linesdk.dialog.internal.GetTargetUserTask;
import com.linecorp.linesdk.dialog.internal.TargetListWithSearchView;
import com.mbridge.msdk.config.component.vc.VCCpt;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;
import com.unity3d.services.core.webview.WebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import mapping.CursorMapper;
import metrics.ClientMetrics;
import metrics.DropReason;
import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;
import persistence.EventDatabase;
import pipeline.StageResult;
import synchronization.CriticalSection;
import transport.DeliveryContext;
import transport.RowReader;

public final class CallbackAdapter implements CriticalSection, SuccessContinuation, EventListener.Factory, Interpolator, InputConnectionCompat.OnCommitContentListener, SupportSQLiteOpenHelper.Factory, LoginClient.OnCompletedListener, ImageRequest.Callback, AdsTipsIntentService.AdsResultReceiver.Receiver, GDPhoneAreaPop.OnSelectListener, GDDialogWith1Btn.GDBtnClickListener, OnCompleteListener, AccessibilityViewCommand, CanvasCompat.CanvasOperation, Continuation, E_2, N2, GetTargetUserTask.NextAction, com.mbridge.msdk.config.activity.backdispatcher.b_2, OnApplyWindowInsetsListener {

    /**
     * Selects the branch in the methods that switch on it; methods with a single behaviour ignore
     * it. Values not listed in a switch fall to its default branch.
     */
    public final int kind;
    /**
     * The object every callback forwards to; its required type depends on which method is called
     * and, for the switching methods, on kind.
     */
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Turns a registration result bundle into a token: registration_id is returned first, then
     * unregistered; otherwise the error value chooses the IOException message, with RST mapped to
     * INSTANCE_ID_RESET and a missing error logged as an unexpected response.
     */
    @Override
    public final Object then(Task task) {
        try {
            // getResult rethrows an IOException from the task as it is, so that exception reaches
            // the caller unwrapped through the catch below.
            final Bundle bundle = (Bundle) task.getResult(IOException.class);
            if (bundle == null) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            } else {
                String registrationId = bundle.getString("registration_id");
                if (registrationId == null) {
                    registrationId = bundle.getString("unregistered");
                    if (registrationId == null) {

                        final String accidentError = bundle.getString("error");
                        if (!"RST".equals(accidentError)) {
                            if (accidentError != null) {
                                throw new IOException(accidentError);
                            } else {
                                Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                                throw new IOException("SERVICE_NOT_AVAILABLE");
                            }
                        } else {
                            throw new IOException("INSTANCE_ID_RESET");
                        }
                    } else {
                        return registrationId;
                    }
                } else {
                    return registrationId;
                }
            }
        } catch (Throwable th) {
            // Every throwable, checked or not, is rethrown unchanged, so the continuation's task
            // fails with the original exception.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final float getInterpolation(float v) {
        // Requires target to be a String; the interpolated value comes from Transition.d applied
        // to that string and the input fraction.
        final java.lang.String animationExpression = (java.lang.String) target;

        return Transition.d(animationExpression, v);
    }

    @Override
    public final java.lang.Object execute() {
        java.lang.Object p0 = this.target;

        switch (this.kind) {
            case 0: {
                EventDatabase store = (EventDatabase) p0;
                int metricsMarker = ClientMetrics.MARKER;
                t_2 builder = new t_2(1, false);
                // The builder's fields are reset before it is handed to the cursor mapper together
                // with the empty map.
                builder.c_3 = null;
                builder.d_3 = new ArrayList();
                builder.e = null;
                builder.b = "";
                HashMap hashMap = new HashMap();
                final SQLiteDatabase db = store.getDatabase();
                db.beginTransaction();
                ClientMetrics metrics;
                try {
                    // Reads every dropped-event row (source, reason, count) inside the
                    // transaction; the mapper's result is what case 0 returns.
                    metrics = (ClientMetrics) EventDatabase.withCursor(db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new CursorMapper(store, hashMap, 3, builder));
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return metrics;
            }

            case 1: {
                EventDatabase store = (EventDatabase) p0;
                // Events older than now minus the configured maximum age expire; for example, a
                // clock of 10,000,000 ms and a max age of 3,600,000 ms give cutoff 6,400,000.
                long cutoff = store.clock.getTime() - store.config.maxEventAgeMs;
                final SQLiteDatabase db = store.getDatabase();
                db.beginTransaction();
                int delete;
                try {
                    String[] strArr = {String.valueOf(cutoff)};
                    // Counting per transport must happen before the delete below, because once the
                    // rows are gone the drops can no longer be attributed to a transport.
                    Cursor cursor = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", strArr);
                    try {
                        while (cursor.moveToNext()) {
                            int anInt = cursor.getInt(0);
                            String string = cursor.getString(1);
                            // Each transport's count is recorded as dropped, with reason
                            // MESSAGE_TOO_OLD.
                            store.recordLogEventDropped(anInt, DropReason.MESSAGE_TOO_OLD, string);
                        }
                    } finally {
                        cursor.close();
                    }
                    // Reuses the same argument array, so the delete applies the same cutoff as the
                    // count query; the number of deleted rows is returned.
                    delete = db.delete("events", "timestamp_ms < ?", strArr);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return delete;
            }

            case 2: {
                EventDatabase store = (EventDatabase) ((UploadCoordinator) p0).metricsRepository;
                final SQLiteDatabase db = store.getDatabase();
                db.beginTransaction();
                try {
                    // Clearing the drop counters and stamping the upload time share one
                    // transaction, so either both take effect or neither does.
                    SQLiteStatement compileStatement = db.compileStatement("DELETE FROM log_event_dropped");
                    compileStatement.execute();
                    SQLiteStatement compileStatement2 = db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime());
                    compileStatement2.execute();
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return null;
            }

            default: {
                PendingWorkScheduler pendingWork = (PendingWorkScheduler) p0;
                final SQLiteDatabase db = ((EventDatabase) pendingWork.store).getDatabase();
                db.beginTransaction();
                List<DeliveryContext> contexts;
                try {
                    // Finds each transport context that still has at least one stored event;
                    // distinct keeps one row per context even when the context owns many events.
                    contexts = (List<DeliveryContext>) EventDatabase.withCursor(db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new RowReader(3));
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // Scheduling runs only after the transaction has ended, and each context is
                // scheduled starting at attempt 1.
                for (DeliveryContext listEntry : contexts) {
                    pendingWork.workScheduler.schedule(listEntry, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        final View viewP0 = view;
        final WindowInsetsCompat windowInsetsCompatP1 = windowInsetsCompat;

        // Kind 28 passes the insets to target as an AndroidWebViewContainer; every other kind
        // treats target as the services WebView.
        switch (this.kind) {
            case 28: {
                return AndroidWebViewContainer.b((AndroidWebViewContainer) this.target, viewP0, windowInsetsCompatP1);
            }

            default: {
                return WebView.a((WebView) this.target, viewP0, windowInsetsCompatP1);
            }
        }
    }

    @Override
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        // target must be the View whose input connection receives the committed content.
        return InputConnectionCompat.a((View) target, inputContentInfoCompat, i, bundle);
    }

    @Override
    public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return ((WorkDatabase.Companion) null).a((Context) target, configuration);
    }

    @Override
    public final void onCompleted(LoginClient.Result result) {
        LoginFragment.b((LoginFragment) target, result);
    }

    @Override
    public final void onCompleted(ImageResponse imageResponse) {
        ProfilePictureView.a((ProfilePictureView) target, imageResponse);
    }

    @Override
    public final void onReceiveResult(int i, Bundle bundle) {
        ((GDBaseLoginActivity) target).saveAdsSettings(i, bundle);
    }

    @Override
    public final void onSelect(GDPhoneAreaCodeInfo gDPhoneAreaCodeInfo) {
        ((GdAccountCancellationPhoneActivity) target).selectPhoneArea(gDPhoneAreaCodeInfo);
    }

    @Override
    public final void onYesClick() {
        ((GDDialogWith1Btn) target).cancel();
    }

    @Override
    public final void onComplete(Task task) {
        final Task taskP0 = task;

        // Kind 14 reports an app review result, 19 passes target as an Intent, 20 completes the b
        // field of target with null, and any other kind cancels target as a ScheduledFuture.
        switch (this.kind) {
            case 14: {
                IXBEVEL.onAppReviewTaskFinished((GamedreamerCommentListener) this.target, taskP0);
                return;
            }

            case 19: {
                D_2.a((Intent) this.target);
                return;
            }

            case 20: {
                ((F_2) target).b.trySetResult(null);
                return;
            }

            default: {
                ((ScheduledFuture) this.target).cancel(false);
                return;
            }
        }
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) target, view, commandArguments);
    }

    @Override
    public final void run(Canvas canvas) {

        // Kind 16 draws for a MaskableFrameLayout; any other kind draws for a NavigationView.
        switch (this.kind) {
            case 16: {
                MaskableFrameLayout.b((MaskableFrameLayout) this.target, canvas);
                return;
            }

            default: {
                NavigationView.a((NavigationView) this.target, canvas);
                return;
            }
        }
    }

    @Override
    public final void run(List list) {
        ((TargetListWithSearchView) target).addTargetUsers(list);
    }

    @Override
    public final void a() {
        VCCpt.g((VCCpt) target);
    }

    @Override
    public final EventListener create(Call call) {
        return Util.b((EventListener) target, call);
    }

    @Override
    public final Task then(Object o) {
        // Ignores the incoming value and returns an already completed task holding target, which
        // must be a StageResult.
        return Tasks.forResult((StageResult) target);
    }

    @Override
    public L2_2 a(boolean enabled) {
        return ua.b((ua) target, enabled);
    }

    @Override
    public B_2 a(final C_2 request, final I_2 callback) {
        // Forwards the request and callback to a static method of target's class: kind 22 expects
        // L2_2, 23 expects Zb, and any other kind expects o6.
        switch (this.kind) {
            case 22: {
                return L2_2.l((L2_2) this.target, request, callback);
            }

            case 23: {
                return Zb.l((Zb) this.target, request, callback);
            }

            default: {
                return o6.b((o6) this.target, request, callback);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast performs no check and the original throwable propagates;
        // the RuntimeException return type only lets callers put throw in front of the call.
        throw (T) thrown;
    }
}
