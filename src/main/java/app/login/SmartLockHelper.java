/*
 * Saves Smart Lock credentials through the task-based CredentialsClient and reports
 * SAVE_CREDENTIAL_SUCCESS or SAVE_CREDENTIAL_FAILED on events. A failure the user can resolve
 * opens the system dialog with requestCode 1853 instead and emits nothing here; its answer goes to
 * the activity's onActivityResult.
 */
package app.login;

import android.content.Context;
import android.content.IntentSender;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SmartLockHelper {
    private CredentialsClient credentialsClient;
    /**
     * A PublishSubject underneath, so only subscribers present when a save finishes get its
     * result.
     */
    public final EventSource<SmartLockResult> events;
    public final int requestCode;
    public final String tag;

    public final void saveCredential(AppCompatActivity appCompatActivity, Credential credential) {
        Task<Void> save = this.credentialsClient.save(credential);
        // Play services runs this listener on the main thread, where the resolution dialog can be
        // started.
        save.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(Task<Void> it) {
                if (it.isSuccessful()) {
                    Logger.forTag(SmartLockHelper.this.tag).info("Credentials saved: OK");
                    SmartLockHelper.this.events.onNext(new SmartLockResult(SmartLockResult.Type.SAVE_CREDENTIAL_SUCCESS));
                    return;
                }
                Exception exception = it.getException();
                if (exception instanceof ResolvableApiException) {
                    try {
                        ((ResolvableApiException) exception).startResolutionForResult(appCompatActivity, SmartLockHelper.this.requestCode);
                        return;
                    } catch (IntentSender.SendIntentException e) {
                        Log.e(SmartLockHelper.this.tag, "Failed to send resolution.", e);
                        SmartLockHelper.this.events.onNext(new SmartLockResult(SmartLockResult.Type.SAVE_CREDENTIAL_FAILED));
                        return;
                    }
                }
                // Any other failure, including a task without an exception, reports
                // SAVE_CREDENTIAL_FAILED.
                SmartLockHelper.this.events.onNext(new SmartLockResult(SmartLockResult.Type.SAVE_CREDENTIAL_FAILED));
            }
        });
    }

    /**
     * requestCode 1853 matches SaveCredentialCallback's, so both save paths resolve under one
     * code.
     */
    public SmartLockHelper(Context context) {
        this.tag = "SmartlockHelper";
        this.requestCode = 1853;
        CredentialsClient client = Credentials.getClient(context);
        this.credentialsClient = client;
        PublishSubject<SmartLockResult> create = PublishSubject.create();
        this.events = (EventSource) create;
    }
}
