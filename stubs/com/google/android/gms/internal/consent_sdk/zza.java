// Stand-in for the User Messaging Platform's internal component entry (renamed zza): consent information and the form loader.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import consent.ConsentInformation;

public final class zza {
    private static final zza INSTANCE = new zza();

    private final zzbo formLoader = new zzbo();

    private zza() {
    }

    public static zza zza(Context context) {
        return INSTANCE;
    }

    public ConsentInformation zzb() {
        return ConsentInformation.getInstance();
    }

    public zzbo zzc() {
        return formLoader;
    }
}
