// Stand-in for Google Play services (not served): Smart Lock keeping the last saved credential in the app's preferences; a request hands it back when its kind is asked for, else finds none (status 4, SIGN_IN_REQUIRED). After a sign-out (disableAutoSignIn) it is handed back only through the pick screen (status 6, RESOLUTION_REQUIRED), until the user picks it there.
package com.google.android.gms.auth.api.credentials;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.Arrays;

public final class CredentialsApi {
    private static SharedPreferences store(GoogleApiClient client) {
        return store(client.getContext());
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("standin_smart_lock", Context.MODE_PRIVATE);
    }

    /**
     * Keeps only the last credential and drops its profile picture, and saves at once, where Play
     * services may first answer RESOLUTION_REQUIRED so the user confirms the save.
     */
    public PendingResult<Status> save(GoogleApiClient client, Credential credential) {
        store(client).edit()
                .putString("id", credential.getId())
                .putString("account_type", credential.getAccountType())
                .putString("password", credential.getPassword())
                .putString("name", credential.getName())
                .apply();
        return new PendingResult<>(new Status(Status.SUCCESS, null));
    }

    /**
     * A password credential (no account type) is found when the request supports password logins,
     * another one when the request names its account type.
     */
    public PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request) {
        SharedPreferences store = store(client);
        String id = store.getString("id", null);
        String accountType = store.getString("account_type", null);
        boolean asked = accountType == null ? request.passwordLoginSupported
                : Arrays.asList(request.accountTypes).contains(accountType);
        if (id == null || !asked) {
            return new PendingResult<>(new CredentialRequestResult(new Status(4, "SIGN_IN_REQUIRED"), null));
        }
        Credential credential = new Credential.Builder(id).setAccountType(accountType)
                .setPassword(store.getString("password", null)).setName(store.getString("name", null)).build();
        if (store.getBoolean("signed_out", false)) {
            Intent pick = new Intent(client.getContext(), CredentialPickerActivity.class).putExtra(Credential.EXTRA_KEY, credential);
            return new PendingResult<>(new CredentialRequestResult(new Status(6, "RESOLUTION_REQUIRED", pick), null));
        }
        return new PendingResult<>(new CredentialRequestResult(new Status(Status.SUCCESS, null), credential));
    }

    public PendingResult<Status> disableAutoSignIn(GoogleApiClient client) {
        store(client).edit().putBoolean("signed_out", true).apply();
        return new PendingResult<>(new Status(Status.SUCCESS, null));
    }
}
