package app.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ImeNextListener implements TextView.OnEditorActionListener {
    private final LoginFragment owner;

    // Start of Constructors
    ImeNextListener(LoginFragment owner) {
        this.owner = owner;
    }
    // End of Constructors

    // Start of Inner Methods
    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        LoginFragment fragment = owner;
        // On the Next action, the presenter focuses the password field unless the reset form is
        // showing; false keeps the default focus move.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            fragment.presenter.onViewResumed();
        }
        return false;
    }
    // End of Inner Methods
}
