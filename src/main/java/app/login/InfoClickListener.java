/*
 * Opens the terms-of-service screen when its settings preference is clicked, returning true so the
 * click counts as handled.
 */
package app.login;

import android.preference.Preference;

final class InfoClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment settingsFragment;

    InfoClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        TermsOfServiceActivity.start(this.settingsFragment.getContext());
        return true;
    }
}
