/*
 * Negative-button handler for the login-first dialog shown by PromoCodeClickListener. It dismisses
 * the dialog only while the fragment's activity is attached and not finishing, and ignores
 * IllegalArgumentException, which dismiss can raise when the dialog's window is no longer
 * attached.
 */
package app.login;

import android.app.Activity;

final class PromoCodeCancelListener implements AlertDialogHelper.OnDialogNegativeListener
{
    final PromoCodeClickListener clickListener;

    PromoCodeCancelListener(PromoCodeClickListener listener)
    {
        this.clickListener = listener;
    }

    @Override
    public final void onAction(AlertDialogHelper dialogHelper)
    {
        final Activity activity1 = this.clickListener.settingsFragment.getActivity();
        if (activity1 != null && !activity1.isFinishing() && dialogHelper != null)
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
