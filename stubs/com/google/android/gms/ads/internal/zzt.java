// Stand-in for the Mobile Ads SDK's internal holder of its clock (renamed zzt); only a dead ActionUtil helper uses it.
package com.google.android.gms.ads.internal;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

public final class zzt {
    private zzt() {
    }

    public static Clock zzk() {
        return DefaultClock.getInstance();
    }
}
