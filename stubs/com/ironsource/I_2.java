// Stand-in for an R8-renamed ironSource SDK internal (named only by the R8 dispatcher files).
package com.ironsource;

public final class I_2 {
}
