/*
 * On click, starts SocialNetworkSettingsActivity from the fragment and then reports the social
 * sharing tracking event. It returns true because it starts the activity itself, so no preference
 * intent is started on top of it.
 */
package app.login;

import android.content.Intent;
import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.activities.SocialNetworkSettingsActivity;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

final class SocialNetworkClickListener implements Preference.OnPreferenceClickListener
{
    final SettingsFragment settingsFragment;

    SocialNetworkClickListener(SettingsFragment fragment)
    {
        this.settingsFragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        Intent socialNetworkIntent = new Intent(this.settingsFragment.getActivity(), SocialNetworkSettingsActivity.class);
        this.settingsFragment.startActivity(socialNetworkIntent);
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().track(this.settingsFragment.getActivity(), "settings_social_sharing");
        return true;
    }
}
