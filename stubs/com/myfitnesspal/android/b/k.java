// Stand-in for the MyFitnessPal SDK client (not served): authorisation answers "cancelled" at once; activity results are ignored.
package com.myfitnesspal.android.b;

import android.content.Intent;

/** MyFitnessPal API client. */
public final class k {

    /** Outcome of an authorisation. */
    public interface AuthListener {
        void onComplete(String accessToken);

        void onError(Exception error);

        void onCancel();
    }

    public k(String clientId) {
    }

    /** Starts the authorisation for the scope and response type. */
    public void a(Object caller, int requestCode, q scope, m responseType, AuthListener listener) {
        listener.onCancel();
    }

    /** Hands an activity result to a running authorisation. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
