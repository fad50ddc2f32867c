/*
 * Confirms a training plan reset: deactivates the current training in TrainingDatabase, closes the
 * dialog when the activity is still usable, and shows a long toast.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dradatro.android.situp.lite.R;

final class ResetPlanConfirmListener implements AlertDialogHelper.DialogStepListener
{

    final ResetPlanClickListener clickListener;

    ResetPlanConfirmListener(ResetPlanClickListener listener)
    {
        this.clickListener = listener;
    }

    @Override
    public final void onAction(AlertDialogHelper dialogHelper)
    {
        // The activity from getActivity() serves as the context for the database singleton.
        final Context applicationContext = this.clickListener.settingsFragment.getActivity();
        final TrainingDatabase trainingDatabase = TrainingDatabase.getInstance(applicationContext);

        // Deactivation runs before the dismiss, so it happens even if dismissing is skipped or
        // throws IllegalArgumentException.
        trainingDatabase.deactivateTraining();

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

        Context ctx = this.clickListener.settingsFragment.getActivity();
        Toast.makeText(ctx, R.string.toast_reset_training_plan, Toast.LENGTH_LONG).show();
    }
}
