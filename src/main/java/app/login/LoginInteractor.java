/*
 * Keeps the state of provider logins for the login screen and starts them through the state
 * holder. A started login records its type, and for type 6 also its registration data, so
 * continueLogin can start it again later and then clear it. saveState and restoreState carry the
 * type and the data through a Bundle when the activity is recreated. The state holder itself is
 * not saved and must be set again after recreation.
 */
package app.login;

import android.app.Activity;
import android.os.Bundle;

/**
 * The login screen's provider logins. It remembers which provider login (by login type: 2
 * Facebook, 5 docomo, 6 Google) is waiting to be continued, e.g. after the user accepted the
 * terms, and keeps that across a recreated activity.
 */
public final class LoginInteractor {
    /** Login type of the provider login waiting to be continued, 0 when none. */
    int pendingLoginType;
    /** The Google sign-in data of a pending Google login. */
    RegistrationData2 pendingGoogleData;
    /** The provider logins, set by the presenter. */
    LoginStateHolder stateHolder;

    public void saveState(Bundle outState) {
        // putSerializable accepts the data because RegistrationData2 is Serializable; with no
        // pending login this stores 0 and null.
        outState.putInt("pending_login_type", pendingLoginType);
        outState.putSerializable("pending_google_data", pendingGoogleData);
    }

    public void restoreState(Bundle state) {
        // A missing key reads back as 0, meaning no pending login.
        pendingLoginType = state.getInt("pending_login_type");
        pendingGoogleData = (RegistrationData2) state.getSerializable("pending_google_data");
    }

    public boolean hasPendingLogin() {
        return pendingLoginType != 0;
    }

    /**
     * Opens the docomo web login; its answer comes back to the activity under request code 101.
     */
    public void loginWithDocomo(Activity activity) {
        // The type is recorded before the web login opens, so the login can be continued once its
        // answer comes back.
        pendingLoginType = 5;
        stateHolder.docomoLogin.startLoginWebView(activity);
    }

    /**
     * Keeps the Google account the user signed in with for the server login.
     */
    public void loginWithGoogle(RegistrationData2 registrationData) {
        pendingLoginType = 6;
        pendingGoogleData = registrationData;
        stateHolder.secondaryProviderLogin.pendingData = registrationData;
        // subscribe has no handlers, so the outcome of the login is not observed here.
        stateHolder.login(6, false).subscribe();
    }

    /**
     * Continues the pending provider login and clears it.
     */
    public void continueLogin() {
        if (pendingLoginType == 6 && pendingGoogleData != null) {
            // restoreState brings back pendingGoogleData but not the holder's field, so the data
            // is copied back before the login runs again.
            stateHolder.secondaryProviderLogin.pendingData = pendingGoogleData;
        }
        // Callers can check hasPendingLogin first; with nothing pending, login is called with type
        // 0.
        stateHolder.login(pendingLoginType, false).subscribe();
        // Clearing after submitting means a second call does not repeat this login.
        pendingLoginType = 0;
        pendingGoogleData = null;
    }
}
