// Stand-in for the measurement SDK's internal protobuf size helper (renamed zzll); only a dead ActionUtil helper uses it.
package com.google.android.gms.internal.measurement;

public final class zzll {
    private zzll() {
    }

    /** Bytes a value takes as an unsigned 32-bit varint. */
    public static int zzz(int value) {
        int bytes = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            bytes++;
        }
        return bytes;
    }
}
