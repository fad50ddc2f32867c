/*
 * Finishes the SsoMultiUserActivity it was built with on any dismissal of the merge-ticket result
 * dialog, whether by button, cancel or code.
 */
package app.login;

import android.content.DialogInterface;

/**
 * Closes the SSO screen once the merge-ticket result dialog is dismissed.
 */
final class MergeTicketDismissListener implements DialogInterface.OnDismissListener {
    private final SsoMultiUserActivity activity;

    MergeTicketDismissListener(SsoMultiUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
