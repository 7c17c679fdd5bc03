// Stand-in for the Mobile Ads SDK's internal protobuf size helper (renamed zziaw); only dead ActionUtil helpers use it.
package com.google.android.gms.internal.ads;

public final class zziaw {
    private zziaw() {
    }

    /** Bytes a value takes as an unsigned 32-bit varint. */
    public static int zzA(int value) {
        int bytes = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            bytes++;
        }
        return bytes;
    }
}
