package app.login;

/**
 * Hides the login fragment and the content view together.
 */
final class HideViewRunnable implements Runnable {
    private final LoginActivity host;

    HideViewRunnable(LoginActivity loginActivity) {
        this.host = loginActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LoginActivity loginActivity = this.host;
        loginActivity.loginFragment.hide();
        // 4 is View.INVISIBLE: the view keeps its layout space, unlike GONE.
        loginActivity.binding.contentView.setVisibility(4);
    }
}
