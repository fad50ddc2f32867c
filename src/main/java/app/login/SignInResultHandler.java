/*
 * Routes a sign-in result to the login presenter by result type. Cancellation, no internet and
 * errors, which carry their message, each get a presenter call. Success passes the registration
 * data to the interactor's login. Other types do nothing.
 */
package app.login;

final class SignInResultHandler implements ClickCallback {
    private final LoginActivity host;

    SignInResultHandler(LoginActivity loginActivity) {
        this.host = loginActivity;
    }

    @Override // app.login.ClickCallback
    public final void accept(Object obj) {
        LoginActivity loginActivity = this.host;
        GoogleSignInResult2 result = (GoogleSignInResult2) obj;
        switch (result.type) {
            case USER_CANCELLED:
                loginActivity.presenter.onUserCancelled();
                return;
            case NO_INTERNET:
                loginActivity.presenter.showNoInternet();
                return;
            case GOOGLE_SIGN_IN_ERROR:
                loginActivity.presenter.showSignInError(result.message);
                return;
            // Only the success path reaches the interactor, and it passes the result's
            // registration data on unchanged.
            case GOOGLE_SIGN_IN_SUCCESS:
                LoginPresenter presenter = loginActivity.presenter;
                RegistrationData2 registrationData = result.data;
                presenter.interactor.loginWithGoogle(registrationData);
                return;
            default:
                return;
        }
    }
}
