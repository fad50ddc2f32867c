/*
 * Runnable that asks the input method manager to show the soft keyboard for one view of a
 * LoginFragment.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ShowKeyboardRunnable implements Runnable {
    private final LoginFragment fragment;
    private final View view;

    // Start of Constructors
    public ShowKeyboardRunnable(LoginFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
    // End of Constructors

    // Start of Inner Methods
    @Override
    public final void run() {
        LoginFragment fragment = this.fragment;
        View view = this.view;
        Activity activity = fragment.getActivity();

        // getActivity() is null once the fragment is detached. Nothing is shown then, or while the
        // activity is finishing. The flag 0 requests no special show mode.
        if (activity != null && !activity.isFinishing()) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
        }
    }
    // End of Inner Methods
}
