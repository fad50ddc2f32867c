/*
 * Receives the outcome of a Facebook login or permission request: success with a string and a
 * long, or failure.
 */
package com.dradatro.android.interfaces;

/**
 * Outcome of a Facebook login or permission request.
 */
public interface FacebookLoginListener {
    /** Logged in; the string is the access token (or login source), the long its user id or expiry. */
    void onLoginSucceeded(String accessToken, long value);

    /**
     * userCancelled separates a user cancelling from a real failure, which comes with the
     * exception.
     */
    void onLoginFailed(boolean userCancelled, Exception exception);
}
