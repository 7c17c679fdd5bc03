// Stand-in for an R8-renamed ironSource SDK internal (named only by the R8 dispatcher files).
package com.ironsource;

public final class Zb {
    public static B_2 l(Zb owner, C_2 request, I_2 callback) {
        return null;
    }
}
