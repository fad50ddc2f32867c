/*
 * Shows an about dialog when its preference is clicked. The text is the app name, the version, a
 * localized idea string and a fixed company address, each block separated by blank lines. It is
 * wrapped in a dialog with one OK button that dismisses it, shown unless the host activity is gone
 * or finishing, and followed by a tracking event. Returning true marks the click as handled.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.preference.Preference;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.situp.lite.R;

final class AboutClickListener implements Preference.OnPreferenceClickListener
{

    final SettingsFragment settingsFragment;

    AboutClickListener(SettingsFragment fragment)
    {
        this.settingsFragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {

        StringBuilder about = new StringBuilder();
        // The version comes from the AppVersion singleton built from the preference's context, not
        // the fragment's.
        String versionName = AppVersion.getInstance(preference.getContext()).versionName;
        about.append(ProjectConfiguration.getInstance().getAppname(this.settingsFragment.getActivity())).append(" ").append(versionName).append("\r\n\r\n");

        about.append(this.settingsFragment.getString(R.string.about_idea) + "\r\n\r\n" + "Example Fitness Ltd." + "\n1000 Sample Town / Exampleland" + "\r\n\r\n");

        final FragmentActivity activity = this.settingsFragment.getActivity();
        String title = this.settingsFragment.getString(R.string.about);
        String message = about.toString();
        String button1String = this.settingsFragment.getString(R.string.ok);
        AlertDialogHelper.DialogStepListener button1Listener = new DialogFactory.DismissClickListener();

        // When the fragment is detached, getActivity() is null and the dialog stays null, so the
        // check below short-circuits before isFinishing is called on a null activity.
        Dialog aboutDialog = activity == null ? null : DialogFactory.createDialog(activity, title, message, button1String, button1Listener);
        final Activity activity1 = this.settingsFragment.getActivity();
        if (aboutDialog != null && !activity1.isFinishing())
        {
            aboutDialog.show();
        }
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().track(this.settingsFragment.getActivity(), "settings_about");
        return true;
    }
}
