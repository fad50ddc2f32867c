/*
 * Holds only the callback interface a Twitter login reports to; the class cannot be instantiated.
 */
package app.login;

/**
 * Callbacks of the Twitter connection.
 */
public final class TwitterConnector {

    private TwitterConnector() {
    }

    /** Outcome of a Twitter login. */
    public interface TwitterLoginCallback {
        void onLoginSucceeded(String message);

        void onLoginFailed(boolean cancelled, String message);
    }
}
