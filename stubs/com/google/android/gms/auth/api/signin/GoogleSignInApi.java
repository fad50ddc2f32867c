// Stand-in for Google Play services (not served): the sign-in screen is an intent whose answer carries the stand-in
// user's id, e-mail and names as extras ("id", "email", "givenName", "familyName"; or "error" for a failure); the id token
// is one the stand-in server accepts for provider "google".
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.dradatro.standin.StandInServer;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra("id")) {
            String error = data == null ? null : data.getStringExtra("error");
            return new GoogleSignInResult(null, new Status(error == null ? 12501 : 8, error));
        }
        String id = data.getStringExtra("id");
        // The photo URL is always null here, while Play services fills it when the profile was
        // asked for and has one.
        GoogleSignInAccount account = new GoogleSignInAccount(id, StandInServer.providerToken("google", id),
                data.getStringExtra("email"), data.getStringExtra("givenName"), data.getStringExtra("familyName"), null);
        return new GoogleSignInResult(account, new Status(Status.SUCCESS, null));
    }
}
