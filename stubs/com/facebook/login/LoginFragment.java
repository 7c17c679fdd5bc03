// Stand-in for the Facebook SDK's LoginFragment (named only by the R8 dispatcher).
package com.facebook.login;

public final class LoginFragment {
    public static void b(LoginFragment fragment, LoginClient.Result result) {
    }
}
