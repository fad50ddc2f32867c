/*
 * Positive-button handler for the login-first dialog. It dismisses the dialog when the activity is
 * still usable, ignoring IllegalArgumentException from dismiss, then logs out through
 * SessionSyncer and restarts the app with true. The logout and restart run even when the dismiss
 * was skipped.
 */
package app.login;

import android.app.Activity;

final class PromoCodeLoginListener implements AlertDialogHelper.DialogStepListener
{
    final PromoCodeClickListener clickListener;

    PromoCodeLoginListener(PromoCodeClickListener listener)
    {
        this.clickListener = listener;
    }

    @Override
    public final void onAction(AlertDialogHelper dialogHelper)
    {
        final Activity activity = this.clickListener.settingsFragment.getActivity();
        if (activity != null && !activity.isFinishing() && dialogHelper != null)
        {
            try
            {
                dialogHelper.dialog.dismiss();
            }
            catch (IllegalArgumentException l)
            {
                // nothing.
            }
        }
        new SessionSyncer().logout(this.clickListener.settingsFragment.getActivity());
        ActivityUtil.restartApp(this.clickListener.settingsFragment.getContext(), true);
    }
}
