/*
 * Finishes a Google login once the user data upload returns, passing on the login flag it was
 * built with and ignoring the upload's own success.
 */
package app.login;

final class LoginRetryCallback implements UserHelper.SyncCallback {
    private final GoogleLoginInteractor interactor;
    private final boolean registered;

    @Override
    public final void onComplete(boolean success) {
        this.interactor.completeLogin(this.registered);
    }

    LoginRetryCallback(GoogleLoginInteractor interactor, boolean registered) {
        this.interactor = interactor;
        this.registered = registered;
    }
}
