// Stand-in for the Facebook SDK's AccessToken: the token of the local account made on this device.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken current;

    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String userId, Collection<String> permissions) {
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(
                permissions == null ? new HashSet<String>() : new HashSet<>(permissions));
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * The token is held only in memory for this process; the Facebook SDK also caches it on disk
     * and broadcasts the change.
     */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public interface AccessTokenRefreshCallback {
    }
}
