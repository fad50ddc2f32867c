/*
 * Asks for confirmation before resetting the training plan. It builds a two-button dialog from
 * string resources, with ResetPlanConfirmListener on OK and ResetPlanCancelListener on cancel. The
 * dialog is shown only if creation succeeded and the activity is not finishing. The reset itself
 * happens only in the confirm listener.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.preference.Preference;

import com.dradatro.android.situp.lite.R;

final class ResetPlanClickListener implements Preference.OnPreferenceClickListener
{
    final SettingsFragment settingsFragment;

    ResetPlanClickListener(SettingsFragment fragment)
    {
        this.settingsFragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        AlertDialogHelper.DialogStepListener yesListener = new ResetPlanConfirmListener(this);

        AlertDialogHelper.OnDialogNegativeListener noListener = new ResetPlanCancelListener(this);

        Dialog dialog = DialogFactory.createResDialog(this.settingsFragment.getActivity(), R.string.dialog_reset_training_plan_title, R.string.dialog_reset_training_plan_message,

                R.string.ok, yesListener, R.string.cancel, noListener);

        final Activity activity = this.settingsFragment.getActivity();
        if (dialog != null && !activity.isFinishing())
        {
            dialog.show();
        }

        return true;
    }
}
