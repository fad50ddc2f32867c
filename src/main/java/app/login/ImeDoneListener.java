/*
 * Editor action listener that submits the login when the keyboard's Done action fires, reading the
 * current email and password fields of the owning LoginFragment.
 */
package app.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ImeDoneListener implements TextView.OnEditorActionListener {
    private final LoginFragment owner;

    // Start of Constructors
    ImeDoneListener(LoginFragment owner) {
        this.owner = owner;
    }
    // End of Constructors

    // Start of Inner Methods
    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        LoginFragment fragment = owner;

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.presenter.login(fragment.binding.emailField.getText().toString(),
                    fragment.binding.passwordField.getText().toString());
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
    // End of Inner Methods
}
