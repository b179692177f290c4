// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin): the real library needs
// Google Play services and a Google account on a device. This one signs in the account kept in the
// class path resource signin/google-account.json; see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

/** A signed-in account: the account file's entries plus the id token made for the client. */
public final class GoogleSignInAccount {
    final JSONObject json;

    GoogleSignInAccount(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    public String getIdToken() {
        return json.optString("idToken", null);
    }
}
