// Stand-in for the Facebook SDK's LoginButton widget (named only by the R8 dispatcher).
package com.facebook.login.widget;

import com.facebook.internal.FetchedAppSettings;

public final class LoginButton {
    public static void b(LoginButton button, FetchedAppSettings settings) {
    }

    public static void c(String appId, LoginButton button) {
    }
}
