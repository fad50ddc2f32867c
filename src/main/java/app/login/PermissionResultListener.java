package app.login;

/**
 * Told the outcome of a runtime-permission request made through {@link PermissionManager}; the
 * activity that asked and its fragments get it when they implement this.
 */
public interface PermissionResultListener {
    /** The permission of this request id was granted. */
    void onPermissionResult(int requestId);

    /** The request was answered without granting the permission. */
    void onDialogDismissed();
}
