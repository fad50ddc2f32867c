// Stand-in for the MyFitnessPal SDK client (not served): the authorisation is a dialog over the calling fragment
// (its request code is wider than a support fragment may start an activity for) whose answer goes to the fragment's
// onActivityResult under that request code: Allow gives an access token, Deny the error "access_denied", Back a
// cancel. That result, handed back to a(requestCode, resultCode, data), completes the authorisation.
package com.myfitnesspal.android.b;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.UUID;

/** MyFitnessPal API client. */
public final class k {

    /** Outcome of an authorisation. */
    public interface AuthListener {
        void onComplete(String accessToken);

        void onError(Exception error);

        void onCancel();
    }

    private final String clientId;
    private int requestCode;
    private AuthListener listener;

    public k(String clientId) {
        this.clientId = clientId;
    }

    /** Starts the authorisation for the scope and response type. */
    public void a(Object caller, final int requestCode, q scope, m responseType, AuthListener listener) {
        this.requestCode = requestCode;
        this.listener = listener;
        final Fragment fragment = (Fragment) caller;
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent data = new Intent();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    data.putExtra("access_token", UUID.randomUUID().toString());
                } else {
                    data.putExtra("error", "access_denied");
                }
                fragment.onActivityResult(requestCode, which == DialogInterface.BUTTON_POSITIVE ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            }
        };
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle("MyFitnessPal")
                .setMessage("Allow " + clientId + " " + responseType + " access to your " + scope + "?")
                .setPositiveButton("Allow", answer)
                .setNegativeButton("Deny", answer)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
                    }
                })
                .show();
    }

    /** Hands an activity result to a running authorisation. */
    public void a(int requestCode, int resultCode, Intent data) {
        AuthListener listener = this.listener;
        if (requestCode != this.requestCode || listener == null) {
            return;
        }
        this.listener = null;
        if (data != null && data.hasExtra("error")) {
            listener.onError(new Exception(data.getStringExtra("error")));
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
            listener.onComplete(data.getStringExtra("access_token"));
        } else {
            listener.onCancel();
        }
    }
}
