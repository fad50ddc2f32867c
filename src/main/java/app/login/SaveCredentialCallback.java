/*
 * Reports the result of saving a Smart Lock credential on the helper's credentialEvents as
 * SAVE_CREDENTIAL_SUCCESS or SAVE_CREDENTIAL_FAILED. ResolvingResultCallbacks starts failures that
 * have a resolution instead, and their answer reaches the activity's onActivityResult.
 */
package app.login;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Status;

public final class SaveCredentialCallback extends ResolvingResultCallbacks<Status> {
    final GoogleSignInHelper helper;

    @Override
    public final void onUnresolvableFailure(@NonNull Status status) {
        StringBuilder sb = new StringBuilder();
        sb.append("saveCredential > FAILURE:");
        sb.append(status);
        Logger.forTag("GoogleSignInHelper").error(sb.toString());
        this.helper.credentialEvents.onNext(new SmartLockResult(SmartLockResult.Type.SAVE_CREDENTIAL_FAILED));
    }

    public SaveCredentialCallback(GoogleSignInHelper googleSignInHelper, Activity activity) {
        // Request code 1853 is the same one SmartLockHelper uses, so resolutions from both save
        // paths come back under one code.
        super(activity, 1853);
        this.helper = googleSignInHelper;
    }

    @Override
    public final void onSuccess(@NonNull Status status) {
        StringBuilder sb = new StringBuilder();
        sb.append("saveCredential > SUCCESS:");
        sb.append(status);
        Logger.forTag("GoogleSignInHelper").info(sb.toString());
        this.helper.credentialEvents.onNext(new SmartLockResult(SmartLockResult.Type.SAVE_CREDENTIAL_SUCCESS));
    }
}
