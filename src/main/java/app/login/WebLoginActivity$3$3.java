package app.login;

final class WebLoginActivity$3$3 implements WebLoginActivity.LoginOutcomeListener {
    final WebLoginActivity$3 parent;

    // Start of Constructors
    WebLoginActivity$3$3(WebLoginActivity$3 webLoginActivity$3) {
        parent = webLoginActivity$3;
    }
    // End of Constructors

    // Start of Inner Methods
    @Override
    public final void onFailure() {
        // Both outcomes clear the in-progress flag before finishing, so the progress callback can
        // hide the spinner again.
        parent.activity.loginInProgress.set(false);
        // Result 2 marks failure, and 1 marks success below.
        parent.activity.setLoginResult(2);
        parent.activity.setLoading(false);
        parent.activity.finish();
    }

    @Override
    public final void onSuccess() {
        parent.activity.loginInProgress.set(false);
        parent.activity.setLoginResult(1);
        parent.activity.setLoading(false);
        parent.activity.finish();
    }
    // End of Inner Methods
}
