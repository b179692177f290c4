// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin): the real library needs
// Google Play services and a Google account on a device. This one signs in the account kept in the
// class path resource signin/google-account.json; see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * The intent of the sign-in screen. The screen would return it with the chosen account, so it
     * carries the account at once; hand it back as the activity result.
     */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN).putExtra(GoogleSignIn.EXTRA_ACCOUNT, GoogleSignIn.accountFor(options));
    }

    /** Succeeds with the stored account only when one is signed in. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.stored();
        return account != null ? Tasks.forResult(account)
                : Tasks.<GoogleSignInAccount>forException(new ApiException(new Status(GoogleSignIn.SIGN_IN_REQUIRED, "Sign in required")));
    }

    /** Forgets the signed-in account. */
    public Task<Void> revokeAccess() {
        GoogleSignIn.store(null);
        return Tasks.forResult(null);
    }
}
