/*
 * Reports a tracking event when the notification preference is clicked. Returning false lets the
 * preference go on to its intent, which setupViews sets to either the pro store page or the
 * notification settings screen.
 */
package app.login;

import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

final class ReminderClickListener implements Preference.OnPreferenceClickListener
{
    final  SettingsFragment settingsFragment;

    ReminderClickListener(SettingsFragment fragment)
    {
        this.settingsFragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().track(settingsFragment.getActivity(), "settings_reminder");
        return false;
    }
}
