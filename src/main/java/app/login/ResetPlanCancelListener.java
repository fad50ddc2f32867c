/*
 * Negative-button handler for the reset training plan dialog. It closes the dialog only while the
 * activity is attached and not finishing, and swallows IllegalArgumentException from dismiss.
 * Cancelling leaves the training plan untouched.
 */
package app.login;

import android.app.Activity;

final class ResetPlanCancelListener implements AlertDialogHelper.OnDialogNegativeListener
{

    final ResetPlanClickListener clickListener;

    ResetPlanCancelListener(ResetPlanClickListener listener)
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
    }
}
