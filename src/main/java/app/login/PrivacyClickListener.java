/*
 * Opens the privacy settings screen, limited to three privacy categories, when its preference is
 * clicked. It does so only while the settings fragment has an activity that is not finishing, and
 * it returns true either way.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

final class PrivacyClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment settingsFragment;

    PrivacyClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsFragment settingsFragment = this.settingsFragment;
        Activity activity = settingsFragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            // These keys travel as the "privacyFilter" extra and pick which categories the privacy
            // screen shows.
            String[] privacyFilterValues = new String[]{"privacy_profile_data", "privacy_sports_data", "privacy_photos"};
            Activity activity2 = settingsFragment.getActivity();
            Intent privacySettingsIntent = new Intent(activity2, PrivacySettingsActivity.class);
            privacySettingsIntent.putExtra("privacyFilter", privacyFilterValues);
            settingsFragment.getActivity().startActivity(privacySettingsIntent);
        }
        return true;
    }
}
