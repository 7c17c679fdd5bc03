// Stand-in for the Facebook SDK's GameRequestDialog: sends nothing; a request to named recipients is reported as sent, and one that needs the friend picker is reported as cancelled, since the local account has no friends to pick.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public final class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {

    public GameRequestDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void answer(GameRequestContent content, FacebookCallback<Result> callback) {
        List<String> recipients = content == null ? null : content.getRecipients();
        if (recipients == null || recipients.isEmpty()) {
            callback.onCancel();
            return;
        }
        callback.onSuccess(new Result(Long.toString(System.currentTimeMillis()), recipients));
    }

    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        private Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
