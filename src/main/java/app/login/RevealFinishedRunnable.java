package app.login;

/**
 * End action of the login-form reveal: puts the focus into the form's e-mail field.
 */
final class RevealFinishedRunnable implements Runnable {
    private final LoginActivity host;

    RevealFinishedRunnable(LoginActivity loginActivity) {
        this.host = loginActivity;
    }

    @Override
    public final void run() {
        LoginFragment fragment = host.loginFragment;
        if (fragment != null && fragment.binding != null) {
            fragment.binding.emailField.requestFocus();
        }
    }
}
