/*
 * Result of a Google sign-in attempt: a type, plus registration data on success or a message
 * otherwise. Each constructor sets the type and at most one of the other two, leaving the rest
 * null.
 */
package app.login;

public final class GoogleSignInResult2 {
    public RegistrationData2 data;
    public String message;
    public ResultType type;

    public enum ResultType {
        NO_INTERNET,
        GOOGLE_SIGN_IN_ERROR,
        GOOGLE_SIGN_IN_SUCCESS,
        REQUEST_AUTHORIZATION,
        USER_CANCELLED
    }

    public GoogleSignInResult2(ResultType resultType) {
        this.type = resultType;
    }

    public GoogleSignInResult2(ResultType resultType, RegistrationData2 registrationData2) {
        this.type = resultType;
        this.data = registrationData2;
    }

    public GoogleSignInResult2(ResultType resultType, String msg) {
        this.type = resultType;
        this.message = msg;
    }
}
