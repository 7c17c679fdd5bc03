// Stand-in for the Facebook SDK's LoginClient (its listener is implemented by the R8 dispatcher).
package com.facebook.login;

public final class LoginClient {
    public interface OnCompletedListener {
        void onCompleted(Result result);
    }

    public static final class Result {
    }
}
