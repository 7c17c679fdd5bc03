// Stand-in for protobuf's CodedOutputStream (shaded in Tink) under its shrunk name: varint sizes.
package com.google.crypto.tink.shaded.protobuf;

public final class o_2 {
    private o_2() {
    }

    /** Bytes a varint takes for the value read as unsigned 32 bits: 7 bits a byte, 1 to 5 bytes. */
    public static int u(int value) {
        int bits = 32 - Integer.numberOfLeadingZeros(value);
        return bits == 0 ? 1 : (bits + 6) / 7;
    }
}
