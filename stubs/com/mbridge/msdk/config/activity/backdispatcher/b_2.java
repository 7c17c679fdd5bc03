// Stand-in for an R8-renamed Mintegral SDK internal interface (implemented by the R8 dispatcher CallbackAdapter).
package com.mbridge.msdk.config.activity.backdispatcher;

public interface b_2 {
    void a();
}
