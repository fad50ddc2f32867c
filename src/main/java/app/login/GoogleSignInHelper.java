/*
 * Sets up one GoogleApiClient for Smart Lock credentials and Google sign-in, and exposes two event
 * streams: credentialEvents for SmartLockResult values and signInEvents for GoogleSignInResult2
 * values. The client is auto-managed, so it connects and disconnects with the activity's
 * lifecycle. requestSignOut only sets a static flag that the next onConnected acts on. The public
 * flags are shared with callbacks such as SignInResultCallback, which read and update them.
 */
package app.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import io.reactivex.subjects.PublishSubject;

public final class GoogleSignInHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Static, so a sign-out asked for before any helper connects is applied by the next instance
     * that does.
     */
    public static boolean signOutPending = false;
    /**
     * Set when Smart Lock can't be used on this device; credential requests are then skipped.
     */
    public static boolean smartLockUnavailable = false;
    public final AppCompatActivity activity;
    /**
     * While set, SignInResultCallback reports an aborted retrieval instead of handling the result.
     */
    boolean cancelled = false;
    public EventSource<SmartLockResult> credentialEvents;
    /**
     * Set once a credential resolution has been started, so SignInResultCallback starts one at
     * most once per helper.
     */
    public boolean resolutionStarted = false;
    public boolean requestingCredential = false;
    public EventSource<GoogleSignInResult2> signInEvents;
    public boolean connected = false;
    public GoogleApiClient apiClient;

    public static void requestSignOut() {
        signOutPending = true;
    }

    public GoogleSignInHelper(AppCompatActivity appCompatActivity) {
        this.activity = appCompatActivity;
        PublishSubject credentialSubject = PublishSubject.create();
        // Backed by PublishSubjects, so subscribers see only events emitted after they subscribe.
        this.credentialEvents = new SerializedEventSource<>(credentialSubject);
        PublishSubject signInSubject = PublishSubject.create();
        this.signInEvents = new SerializedEventSource<>(signInSubject);
        String serverClientId = appCompatActivity.getString(R.string.flavor_google_server_client_id);
        // The birthday read scope here is the one GoogleLoginInteractor's People API query needs.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(serverClientId).requestEmail().requestProfile().requestScopes(new Scope("https://www.googleapis.com/auth/user.birthday.read")).build();
        GoogleApiClient googleApiClient = this.apiClient;
        if (googleApiClient != null) {
            googleApiClient.stopAutoManage(appCompatActivity);
        }
        // enableAutoManage sends connection failures to onConnectionFailed and allows only one
        // auto-managed client per activity.
        this.apiClient = new GoogleApiClient.Builder(appCompatActivity).addConnectionCallbacks(this).enableAutoManage(appCompatActivity, this).addApi(Auth.CREDENTIALS_API).addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions).build();
    }

    @Override
    public final void onConnected(@Nullable Bundle bundle) {
        // Done once: the flag is cleared, so later connections don't disable auto sign-in again.
        if (signOutPending) {
            Auth.CredentialsApi.disableAutoSignIn(this.apiClient);
            signOutPending = false;
        }
    }

    @Override
    public final void onConnectionSuspended(int i) {
        Logger.forTag("GoogleSignInHelper").info("googleApiClient onConnectionSuspended");
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        StringBuilder sb = new StringBuilder();
        sb.append("googleApiClient onConnectionFailed");
        Logger.forTag("GoogleSignInHelper").info(sb.toString());
    }

    /**
     * A null credential is only logged and emits nothing.
     */
    public final void onCredentialRetrieved(Credential credential) {
        if (credential != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("onCredentialRetrieved > handling ");
            sb.append(credential.getAccountType());
            sb.append(" credential: ");
            sb.append(credential.getId());
            Logger.forTag("GoogleSignInHelper").info(sb.toString());
            this.credentialEvents.onNext(new SmartLockResult(SmartLockResult.Type.RETRIEVE_CREDETIAL_SUCCESS, credential.getAccountType(), credential.getId(), credential.getPassword()));
            return;
        }
        Logger.forTag("GoogleSignInHelper").info("credential is null!");
    }
}
