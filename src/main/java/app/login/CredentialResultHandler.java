/*
 * Handles a stored-credential lookup result for the login screen. A no-internet status shows the
 * offline message. A success either logs in with the credential directly or starts the sign-in
 * flow selected by the account-type string. Any other status is ignored.
 */
package app.login;

final class CredentialResultHandler implements ClickCallback {
    private final LoginActivity host;

    CredentialResultHandler(LoginActivity loginActivity) {
        this.host = loginActivity;
    }

    @Override // app.login.ClickCallback
    public final void accept(Object obj) {
        LoginActivity loginActivity = this.host;
        SmartLockResult result = (SmartLockResult) obj;
        switch (result.status) {
            case RETRIEVE_CREDETIAL_NO_INTERNET:
                loginActivity.presenter.showNoInternet();
                return;
            case RETRIEVE_CREDETIAL_SUCCESS:
                LoginPresenter presenter = loginActivity.presenter;
                // A null account type means a plain stored credential, which goes straight to
                // loginWithCredential. This check must come first because a switch on a null
                // String throws NullPointerException.
                if (result.accountType == null) {
                    presenter.loginWithCredential(result);
                    return;
                }
                switch (result.accountType) {
                    case "https://www.nttdocomo.co.jp":
                        presenter.interactor.loginWithDocomo(loginActivity);
                        return;
                    case "https://www.facebook.com":
                        loginActivity.presenter.loginWithFacebook(loginActivity);
                        return;
                    case "https://accounts.google.com":
                        presenter.signInWithGoogle();
                        return;
                    // An account type that matches none of the exact strings is silently dropped.
                    default:
                        return;
                }
            default:
                return;
        }
    }
}
