// Stand-in for Play Billing's internal protobuf size helper (renamed zzby); only a dead ActionUtil helper uses it.
package com.google.android.gms.internal.play_billing;

public final class zzby {
    private zzby() {
    }

    /** Bytes a value takes as an unsigned 32-bit varint. */
    public static int zzw(int value) {
        int bytes = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            bytes++;
        }
        return bytes;
    }
}
