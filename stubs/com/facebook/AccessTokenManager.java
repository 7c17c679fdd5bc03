// Stand-in for the Facebook SDK's AccessTokenManager (token refresh; there is no server to refresh against).
package com.facebook;

public final class AccessTokenManager {
    public static void c(AccessTokenManager manager, AccessToken.AccessTokenRefreshCallback callback) {
    }
}
