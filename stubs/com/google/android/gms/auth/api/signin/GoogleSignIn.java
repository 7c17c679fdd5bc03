// Stand-in for Google Sign-In's GoogleSignIn: a local account signed in without network, or a cancelled sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** Google Sign-In's status code for a sign-in the user cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT_ID);
        if (id == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign-in cancelled")));
        }
        return Tasks.forResult(new GoogleSignInAccount(id));
    }
}
