// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in (local) account.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String id;

    GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
