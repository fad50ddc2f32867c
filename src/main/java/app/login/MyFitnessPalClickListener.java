/*
 * Reports a tracking event when the partners preference is clicked. Returning false lets the
 * preference start the intent SettingsFragment set on it, which opens PartnerPreferenceFragment
 * inside SettingsActivity.
 */
package app.login;

import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

final class MyFitnessPalClickListener implements Preference.OnPreferenceClickListener
{
    final SettingsFragment settingsFragment;

    MyFitnessPalClickListener(SettingsFragment fragment)
    {
        this.settingsFragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().track(this.settingsFragment.getActivity(), "settings_myfitnesspal");
        return false;
    }
}
