// Stand-in for an R8-renamed ironSource SDK internal (named only by the R8 dispatcher files).
package com.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;

public final class B_2 {
    public static void g(B_2 owner, AdapterErrorType errorType, int errorCode, String errorMessage) {
    }
}
