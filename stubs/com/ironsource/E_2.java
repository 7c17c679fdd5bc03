// Stand-in for an R8-renamed ironSource SDK internal interface (implemented by the R8 dispatcher CallbackAdapter).
package com.ironsource;

public interface E_2 {
    B_2 a(C_2 request, I_2 callback);
}
