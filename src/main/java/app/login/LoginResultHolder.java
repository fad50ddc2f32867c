package app.login;

/**
 * Wraps a single Result value. A null Result is accepted.
 */
public final class LoginResultHolder {

    /**
     * Use this enum in order to describe different types of login results
     */
    public enum LoginResult {
        /**
         * This means the user was successfully logged in
         */
        LOGIN_SUCCESS,
        /**
         * This means that the login ran into a conflicting user.
         */
        CONFLICTING_USER,
        /**
         * This means that the entered credentials are not correct
         */
        LOGIN_FAILED_INVALID_CREDENTIALS,
        /**
         * This means that the login failed because of some other error. You might want to notify the user of the failure.
         */
        LOGIN_FAILED_SYSTEM_ERROR,
        /**
         * This means that the password reset succeeded
         */
        RESET_PASSWORD_SUCCESS,
        /**
         * This means that the password reset failed
         */
        RESET_PASSWORD_FAILURE,
        /**
         * This means that the user had no internet connection
         */
        NO_INTERNET
    }

    /**
     * Package-private and final, so it can be read within app.login but not replaced.
     */
    final LoginResult result;

    public LoginResultHolder(final LoginResult result) {
        this.result = result;
    }
}
