/*
 * Registration outcomes; RegistrationHelper maps status 460 and -500 to two of them.
 */
package app.login;

public enum RegistrationError {
    NO_INTERNET,
    USER_ALREADY_EXISTS,
    SERVER_ERROR,
    SUCCEEDED
}
