// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin): the real library needs
// Google Play services and a Google account on a device. This one signs in the account kept in the
// class path resource signin/google-account.json; see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Signs in the one account of signin/google-account.json (id, email, displayName). Its id token is
 * an unsigned JWT ("alg":"none") made for the requested client id: claims iss "local-sign-in",
 * aud (client id), sub (account id), email, name, iat and exp (one hour). The signed-in account
 * is kept in the app's shared preferences "google_sign_in", as the library keeps it on a device.
 */
public final class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    static final String EXTRA_ACCOUNT = "account";
    static final int SIGN_IN_REQUIRED = 4;
    private static final int SIGN_IN_CANCELLED = 12501;
    /** The context of the latest call that passed one: the sign-in intent result comes without. */
    private static Context context;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        remember(context);
        return new GoogleSignInClient(options);
    }

    /** Reads the account the sign-in screen returned and keeps it as the signed-in one. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String json = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (json == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign in cancelled")));
        }
        try {
            GoogleSignInAccount account = new GoogleSignInAccount(json);
            store(json);
            return Tasks.forResult(account);
        } catch (Exception e) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Unreadable account")));
        }
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        remember(context);
        return stored();
    }

    private static synchronized void remember(Context context) {
        GoogleSignIn.context = context.getApplicationContext();
    }

    private static SharedPreferences preferences() {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    static synchronized void store(String json) {
        if (context != null) {
            preferences().edit().putString(EXTRA_ACCOUNT, json).commit();
        }
    }

    static synchronized GoogleSignInAccount stored() {
        String json = context == null ? null : preferences().getString(EXTRA_ACCOUNT, null);
        try {
            return json == null ? null : new GoogleSignInAccount(json);
        } catch (Exception e) {
            return null;
        }
    }

    static String accountFor(GoogleSignInOptions options) {
        try (InputStream in = GoogleSignIn.class.getClassLoader().getResourceAsStream("signin/google-account.json")) {
            JSONObject file = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            JSONObject account = new JSONObject().put("id", file.getString("id")).put("displayName", file.optString("displayName"));
            if (options.email) {
                account.put("email", file.getString("email"));
            }
            if (options.serverClientId != null) {
                long now = System.currentTimeMillis() / 1000;
                JSONObject claims = new JSONObject().put("iss", "local-sign-in").put("aud", options.serverClientId)
                        .put("sub", file.getString("id")).put("email", file.getString("email"))
                        .put("name", file.optString("displayName")).put("iat", now).put("exp", now + 3600);
                account.put("idToken", part(new JSONObject().put("alg", "none").put("typ", "JWT")) + "." + part(claims) + ".");
            }
            return account.toString();
        } catch (Exception e) {
            throw new IllegalStateException("signin/google-account.json unreadable", e);
        }
    }

    private static String part(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
