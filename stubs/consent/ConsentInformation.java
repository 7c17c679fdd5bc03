// Stand-in for UMP's ConsentInformation: consent is obtained at once on every update (no server, no form).
package consent;

import android.app.Activity;

public final class ConsentInformation {
    private static final ConsentInformation INSTANCE = new ConsentInformation();

    private volatile boolean obtained;

    private ConsentInformation() {
    }

    public static ConsentInformation getInstance() {
        return INSTANCE;
    }

    public boolean canRequestAds() {
        return obtained;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentParams params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // This always succeeds at once, with no server call; in UMP the update can fail and report
        // to onFailure.
        obtained = true;
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public void reset() {
        obtained = false;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(ConsentError formError);
    }
}
