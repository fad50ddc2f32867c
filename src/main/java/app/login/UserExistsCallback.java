/*
 * Routes the existence check's outcome to the FacebookInteractor. Any successful answer, whatever
 * its status code or body, logs in through login(false). A 404 error calls promptLogin, and every
 * other error status goes to onLoginFailed with a null second argument.
 */
package app.login;

/**
 * Answer to the Facebook login's "does this Facebook user have an account" check: a known user
 * logs in, an unknown one (404) has to accept the terms before being registered, and any other
 * error is a connection error.
 */
final class UserExistsCallback implements ResultCallback2 {
    private final FacebookInteractor interactor;

    UserExistsCallback(FacebookInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onResult(int statusCode, Object response) {
        interactor.login(false);
    }

    @Override
    public void onError(int statusCode, Exception exception, String body) {
        if (statusCode == 404) {
            interactor.promptLogin();
        } else {
            interactor.onLoginFailed(statusCode, null);
        }
    }
}
