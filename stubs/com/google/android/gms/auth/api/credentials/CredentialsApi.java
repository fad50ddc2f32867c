// Stand-in for Google Play services (not served): Smart Lock with an empty store: saves succeed, requests find no saved credential (status 4, SIGN_IN_REQUIRED).
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class CredentialsApi {
    public PendingResult<Status> save(GoogleApiClient client, Credential credential) {
        return new PendingResult<>(new Status(Status.SUCCESS, null));
    }

    public PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request) {
        return new PendingResult<>(new CredentialRequestResult(new Status(4, "SIGN_IN_REQUIRED"), null));
    }

    public PendingResult<Status> disableAutoSignIn(GoogleApiClient client) {
        return new PendingResult<>(new Status(Status.SUCCESS, null));
    }
}
