// Stand-in for an R8-renamed ironSource SDK internal (named only by the R8 dispatcher files).
package com.ironsource;

public final class ua {
    public static L2_2 b(ua owner, boolean enabled) {
        return null;
    }
}
