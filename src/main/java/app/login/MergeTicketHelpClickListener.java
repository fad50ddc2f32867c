/*
 * Help button of the failed merge-ticket dialog: opens the sso_multi_user_help_url string in a
 * viewing app. which is not checked, so any button this listener is attached to does the same, and
 * the dialog stays as it is.
 */
package app.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Help" of the failed merge-ticket dialog: opens the support page.
 */
final class MergeTicketHelpClickListener implements DialogInterface.OnClickListener {
    private final SsoMultiUserActivity activity;

    MergeTicketHelpClickListener(SsoMultiUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.sso_multi_user_help_url))));
    }
}
