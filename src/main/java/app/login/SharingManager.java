package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * The Twitter connection used for sharing: connected while a session (the stored auth keys) is
 * present. The app has no Twitter client to log in with, so a login reports failure to
 * {@link #loginCallback}.
 */
public final class SharingManager {

    public final SessionPreferences preferences;
    /** The stored session; null while not connected. */
    public SessionPreferences session;
    public TwitterConnector.TwitterLoginCallback loginCallback;
    /** The callback of a screen that has not set its own: it only logs the outcome. */
    public final TwitterConnector.TwitterLoginCallback defaultCallback = new TwitterConnector.TwitterLoginCallback() {
        @Override
        public void onLoginSucceeded(String message) {
            Logger.forTag("SharingManager").info("Twitter login succeeded");
        }

        @Override
        public void onLoginFailed(boolean cancelled, String message) {
            Logger.forTag("SharingManager").info("Twitter login failed: " + message);
        }
    };
    /** Dialogs of a running login; null while none is shown. */
    public Dialog loginDialog;
    public Dialog progressDialog;

    SharingManager(Context context) {
        this.preferences = new SessionPreferences(context);
        if (this.preferences.preferences.getString("auth_key", null) != null) {
            this.session = this.preferences;
        }
    }

    public boolean isConnected() {
        return this.session != null;
    }

    public void login(Activity activity) {
        if (this.loginCallback != null) {
            this.loginCallback.onLoginFailed(false, "no Twitter client available");
        }
    }
}
