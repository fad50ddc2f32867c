package app.login;

/**
 * Finishes the login once the user data upload reports back, whatever its outcome.
 */
final class LoginRetryCallback implements UserHelper.SyncCallback {
    private final GoogleLoginInteractor interactor;
    private final boolean retry;

    @Override
    public final void onComplete(boolean z) {
        // Passes the flag given at construction, not the upload result.
        this.interactor.completeLogin(this.retry);
    }

    LoginRetryCallback(GoogleLoginInteractor interactor, boolean z) {
        this.interactor = interactor;
        this.retry = z;
    }
}
