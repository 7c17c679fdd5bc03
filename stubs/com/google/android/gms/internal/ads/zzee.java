// Stand-in for the Mobile Ads SDK's internal logger (renamed zzee); only dead ActionUtil helpers use it.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzee {
    private zzee() {
    }

    public static void zzc(String first, String second) {
        Log.i("Ads", first + " " + second);
    }
}
