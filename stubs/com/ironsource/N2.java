// Stand-in for an R8-renamed ironSource SDK internal interface (implemented by the R8 dispatcher CallbackAdapter).
package com.ironsource;

public interface N2 {
    L2_2 a(boolean enabled);
}
