// Stand-in for an obfuscated builder (t_2) of datatransport's client metrics; used by dead code only.
package com.google.firebase.messaging;

import java.util.List;

import metrics.ClientMetrics;

public final class t_2 {
    public String b;
    public Object c_3;
    public List d_3;
    public Object e;

    public t_2(int kind, boolean flag) {
    }

    public ClientMetrics build() {
        return new ClientMetrics(b, d_3);
    }
}
