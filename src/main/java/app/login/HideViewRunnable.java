/*
 * Hides the login fragment and makes the activity's content view invisible, both through the host
 * LoginActivity's fields.
 */
package app.login;

import android.view.View;

final class HideViewRunnable implements Runnable {
    private final LoginActivity host;

    HideViewRunnable(LoginActivity loginActivity) {
        this.host = loginActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LoginActivity loginActivity = this.host;
        loginActivity.loginFragment.hide();
        // INVISIBLE keeps the view's layout space, unlike GONE.
        loginActivity.binding.contentView.setVisibility(View.INVISIBLE);
    }
}
