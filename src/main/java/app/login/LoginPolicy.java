/*
 * Answers whether the app start has to force the login screen; isLoginEnforced returns false for
 * every application, so the login stays optional.
 */
package app.login;

import com.dradatro.android.appcontextprovider.RtApplication;

/**
 * Decides whether the app start must show the login even for a logged-in user. Nothing in this
 * app enforces a login: training works without an account.
 */
public final class LoginPolicy {
    private LoginPolicy() {
    }

    public static boolean isLoginEnforced(RtApplication application) {
        return false;
    }
}
