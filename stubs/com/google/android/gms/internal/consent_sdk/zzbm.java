// Stand-in for the User Messaging Platform's internal form-loaded callback (renamed zzbm): the activity and the dismissal listener.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import consent.ConsentFormDismissedListener;

public final class zzbm {
    final Activity activity;
    final ConsentFormDismissedListener dismissedListener;

    public zzbm(Activity activity, ConsentFormDismissedListener dismissedListener) {
        this.activity = activity;
        this.dismissedListener = dismissedListener;
    }
}
