// Stand-in for Google sign-in (a sign-in service, not rebuilt here). The sign-in screen's result intent carries
// the account as the extras "id", "idToken", "email" and "displayName"; a result without "id"
// holds no account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    private static final int INTERNAL_ERROR = 8;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return new Task<>(null, new ApiException(INTERNAL_ERROR));
        }
        if (data.getStringExtra("id") == null) {
            return new Task<>(null, null);
        }
        return new Task<>(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("idToken"),
                data.getStringExtra("email"), data.getStringExtra("displayName")), null);
    }
}
