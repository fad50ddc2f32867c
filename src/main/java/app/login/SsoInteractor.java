/*
 * Returns an SsoLoginResult holding UserSession's current isLoggedIn value, so the result is true
 * only when a session already exists.
 */
package app.login;

import android.app.Application;

/**
 * Single sign-on at app start. This app keeps no account shared with other apps to sign in from,
 * so the attempt reports the session as it stands.
 */
public final class SsoInteractor {
    public final SsoLoginResult trySsoLogin(Application application) {
        return new SsoLoginResult(UserSession.get().isLoggedIn());
    }
}
