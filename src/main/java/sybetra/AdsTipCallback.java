package sybetra;

import android.content.Context;

import com.gd.platform.dialog.GDAdsSettingDialog;
import com.gd.sdk.IXBEVEL;
import com.gd.sdk.listener.GamedreamerAdsTipWithCompletionListener;

/**
 * The ads-consent dialog's answer from IXBEVEL.gamedreamerAdsTipWithCompletion: saves it and lets
 * the game go on. kind is the index the caller gives this callback (13); it has no other form.
 */
public final class AdsTipCallback implements GDAdsSettingDialog.OnClickListener {
    public final int kind;
    public final Context context;
    public final GamedreamerAdsTipWithCompletionListener listener;

    public AdsTipCallback(int kind, Context context, GamedreamerAdsTipWithCompletionListener listener) {
        this.kind = kind;
        this.context = context;
        this.listener = listener;
    }

    /**
     * The dialog passes whether the player is a child first (its age switch inverted), then the
     * share answer.
     */
    @Override
    public final void onClick(boolean isChild, boolean isShare) {
        IXBEVEL.saveAdsSettingsAndCallBack(context, listener, isChild, isShare);
    }
}
