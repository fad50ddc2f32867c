/*
 * Final flag set once in the constructor; true means the user is logged in.
 */
package app.login;

/**
 * Outcome of a single sign-on attempt at app start.
 */
public final class SsoLoginResult {
    public final boolean loggedIn;

    public SsoLoginResult(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
