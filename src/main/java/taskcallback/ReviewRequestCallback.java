package taskcallback;

import android.app.Activity;

import com.gd.sdk.IXBEVEL;
import com.gd.sdk.listener.GamedreamerCommentListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * The answer to IXBEVEL.gamedreamerAppReview's review request, handed to
 * IXBEVEL.onReviewRequestComplete with the manager, activity and listener of that call. kind is the
 * index the caller gives this callback (8); it has no other form.
 */
public final class ReviewRequestCallback implements OnCompleteListener<ReviewInfo> {
    public final ReviewManager manager;
    public final Activity activity;
    public final int kind;
    public final GamedreamerCommentListener listener;

    public ReviewRequestCallback(ReviewManager manager, Activity activity, int kind, GamedreamerCommentListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        IXBEVEL.onReviewRequestComplete(manager, activity, listener, task);
    }
}
