// Stand-in for the Google API client for Android (not served): an access the user has to grant first, with the intent that asks for it.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;

import java.io.IOException;

public class UserRecoverableAuthIOException extends IOException {
    private final Intent intent;

    public UserRecoverableAuthIOException(Intent intent) {
        this.intent = intent;
    }

    public final Intent getIntent() {
        return intent;
    }
}
