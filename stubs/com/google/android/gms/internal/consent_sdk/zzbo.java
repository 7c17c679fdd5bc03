// Stand-in for UMP's internal consent form loader (renamed zzbo): no form is ever required.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import consent.ConsentError;
import consent.ConsentFormDismissedListener;

public final class zzbo {
    zzbo() {
    }

    /** Loads and shows the consent form if one is required. */
    public void zzb(zzbm onLoaded, OnConsentFormLoadFailureListener onFailure) {
        onLoaded.dismissedListener.onFormDismissed(null);
    }

    /** Shows the privacy options form. */
    public void zze(Activity activity, ConsentFormDismissedListener listener) {
        listener.onFormDismissed(null);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(ConsentError formError);
    }
}
