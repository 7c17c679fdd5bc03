// Stand-in for the measurement SDK's internal argument check (renamed zzh); only a dead ActionUtil helper uses it.
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class zzh {
    private zzh() {
    }

    /** Fails unless the named operation got exactly the expected number of arguments. */
    public static void zza(String operation, int expected, List<?> arguments) {
        if (arguments.size() != expected) {
            throw new IllegalArgumentException(operation + ": expected " + expected + " arguments, got " + arguments.size());
        }
    }
}
