/*
 * Static helper that dismisses every dialog fragment the support fragment manager holds for an
 * activity. Plain activities are skipped, since they have no support fragment manager.
 */
package app.login;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Dialogs of the login screen.
 */
public final class LoginDialogs {
    private LoginDialogs() {
    }

    /**
     * Closes every dialog fragment the activity shows.
     */
    public static void dismiss(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // dismissAllowingStateLoss also works after the activity has saved its state, where a
            // plain dismiss would throw.
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }
}
