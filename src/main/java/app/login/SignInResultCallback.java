/*
 * Turns the answer to a Smart Lock credential request into credentialEvents for a
 * GoogleSignInHelper. A cancelled request, a retrieved credential and code 7 while offline each
 * emit an event. Code 6 starts the resolution dialog once per helper, and other failures are only
 * logged.
 */
package app.login;

import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class SignInResultCallback implements ResultCallback {
    private final GoogleSignInHelper helper;

    public SignInResultCallback(GoogleSignInHelper googleSignInHelper) {
        this.helper = googleSignInHelper;
    }

    @Override
    public final void onResult(Result result) {
        CredentialRequestResult credentialRequestResult = (CredentialRequestResult) result;
        // Checked first, so a cancelled request reports RETRIEVE_CREDETIAL_ABORTED even when it
        // succeeded.
        if (this.helper.cancelled) {
            this.helper.credentialEvents.onNext(new SmartLockResult(SmartLockResult.Type.RETRIEVE_CREDETIAL_ABORTED));
            return;
        }
        Status status = credentialRequestResult.getStatus();
        if (status.isSuccess()) {
            this.helper.onCredentialRetrieved(credentialRequestResult.getCredential());
        } else if (status.getStatusCode() != 6) {
            String reason = "";
            // Code 7 emits RETRIEVE_CREDETIAL_NO_INTERNET only when no network is connected or
            // connecting; otherwise nothing is emitted or logged.
            if (status.getStatusCode() == 7) {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.helper.activity.getSystemService("connectivity")).getActiveNetworkInfo();
                if (!(activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())) {
                    this.helper.credentialEvents.onNext(new SmartLockResult(SmartLockResult.Type.RETRIEVE_CREDETIAL_NO_INTERNET));
                }
            } else {
                // Any other code is logged, e.g. code 8 as "Unhandled status code: 8 > ".
                if (status.getStatusCode() == 4) {
                    reason = "SIGN IN REQUIRED (Smart Lock does not have saved accounts)";
                }
                StringBuilder sb = new StringBuilder("Unhandled status code: ");
                sb.append(status.getStatusCode());
                sb.append(" > ");
                sb.append(reason);
                Logger.forTag("GoogleSignInHelper").error(sb.toString());
            }
        } else if (!this.helper.resolutionStarted) {
            if (status.hasResolution()) {
                try {
                    status.startResolutionForResult(this.helper.activity, 1852);
                    this.helper.resolutionStarted = true;
                    return;
                } catch (IntentSender.SendIntentException e) {
                    Logger.forTag("GoogleSignInHelper").error(e, "STATUS: Failed to send resolution.");
                    return;
                }
            }
            Logger.forTag("GoogleSignInHelper").warning("Could Not Resolve Error. STATUS: FAIL");
        }
    }
}
