// Stand-in for Google Play services (not served): the signed-in Google user.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public final class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final String email;
    private final String givenName;
    private final String familyName;
    private final Uri photoUrl;

    public GoogleSignInAccount(String id, String idToken, String email, String givenName, String familyName, Uri photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getDisplayName() {
        // Joins the two names here, giving "null null" when both are missing, while Play services
        // returns the profile's display name or null.
        return givenName + " " + familyName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
