// Stand-in for the User Messaging Platform's internal precondition check (renamed zzcs); nothing to check here.
package com.google.android.gms.internal.consent_sdk;

public final class zzcs {
    private zzcs() {
    }

    public static void zza() {
    }
}
