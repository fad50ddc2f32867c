/*
 * Carries one provider-login outcome from the background login actions, through the result stream,
 * to the presenter's switch. The constructor used decides which fields are set, and the others
 * keep their defaults of null or 0.
 */
package app.login;

/**
 * Outcome of a provider login or registration, sent to the login screen's presenter: its type and,
 * by type, the data that goes with it (registration data, a resolution intent, or the login type
 * and e-mail of a conflicting user).
 */
public final class LoginResult {
    public final LoginResultType type;
    /**
     * Declared as Object, so readers cast it by type: onLoginResult casts it to RegistrationData
     * or Intent.
     */
    public Object data;
    /**
     * 0 when the object is built by either of the first two constructors.
     */
    public int loginType;
    public String email;

    public enum LoginResultType {
        USER_CANCELLED,
        NO_INTERNET,
        LOGIN_ERROR_PROVIDER_CONNECTION,
        LOGIN_ERROR_PROVIDER_AUTH,
        LOGIN_ERROR_UNAUTHORIZED,
        LOGIN_ERROR_CONFLICTING_USER,
        REGISTRATION_MISSING_USER_DATA,
        REGISTRATION_FAILED,
        /** The user has to accept the terms first; loginType names the provider login waiting. */
        TERMS_ACCEPTANCE_REQUIRED,
        /** Logged in; data is the answer's registered flag. */
        LOGIN_SUCCESS
    }

    public LoginResult(LoginResultType type) {
        this.type = type;
    }

    public LoginResult(LoginResultType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public LoginResult(LoginResultType type, int loginType, String email) {
        this.type = type;
        this.loginType = loginType;
        this.email = email;
    }
}
