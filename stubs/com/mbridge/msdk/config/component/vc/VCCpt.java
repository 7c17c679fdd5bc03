// Stand-in for a Mintegral SDK internal (named only by the R8 dispatcher files).
package com.mbridge.msdk.config.component.vc;

public final class VCCpt {
    public static void g(VCCpt component) {
    }
}
