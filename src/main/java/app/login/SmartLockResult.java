/*
 * Carries one status and, for a retrieved credential, the account type, id and password. The
 * one-argument constructor leaves those three null, so a receiver reads them only for the statuses
 * that carry them. status is final; the other fields are public and writable.
 */
package app.login;

/**
 * Outcome of a Smart Lock credential request or save, sent on GoogleSignInHelper's credential
 * stream; a retrieved credential carries its account type, id and password.
 */
public final class SmartLockResult {
    public final Type status;
    public String accountType;
    public String id;
    public String password;

    public enum Type {
        RETRIEVE_CREDETIAL_SUCCESS,
        RETRIEVE_CREDETIAL_NO_INTERNET,
        RETRIEVE_CREDETIAL_ABORTED,
        SAVE_CREDENTIAL_SUCCESS,
        SAVE_CREDENTIAL_FAILED,
        SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED
    }

    public SmartLockResult(Type status) {
        this.status = status;
    }

    public SmartLockResult(Type status, String accountType, String id, String password) {
        this.status = status;
        this.accountType = accountType;
        this.id = id;
        this.password = password;
    }
}
