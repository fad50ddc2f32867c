/*
 * Reports a tracking event when the training day chooser preference is clicked. Returning false
 * lets the preference go on to start the intent that SettingsFragment set on it.
 */
package app.login;

import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

final class DayChooserClickListener implements Preference.OnPreferenceClickListener
{
    final SettingsFragment settingsFragment;

    DayChooserClickListener(SettingsFragment fragment)
    {
        this.settingsFragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().track(this.settingsFragment.getActivity(), "settings_day_chooser");
        return false;
    }
}
