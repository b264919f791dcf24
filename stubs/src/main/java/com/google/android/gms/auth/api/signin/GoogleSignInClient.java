// Stand-in for Google sign-in (a sign-in service, not rebuilt here). No account is stored, so silent sign-in
// fails and the sign-in screen (intent action SIGN_IN_ACTION) must answer; calls are written to
// android.util.Log under "GoogleSignInClient".
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final int SIGN_IN_REQUIRED = 4;

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        Log.i("GoogleSignInClient", "silentSignIn: no stored account");
        return new Task<>(null, new ApiException(SIGN_IN_REQUIRED));
    }

    public Intent getSignInIntent() {
        Log.i("GoogleSignInClient", "getSignInIntent for " + options.idTokenClientId);
        return new Intent(SIGN_IN_ACTION).putExtra("serverClientId", options.idTokenClientId);
    }

    public Task<Void> signOut() {
        Log.i("GoogleSignInClient", "signOut");
        return new Task<>(null, null);
    }
}
