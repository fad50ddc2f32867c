/*
 * On click, opens the app's store listing through MarketLauncher with the URL from
 * FacConfiguration and null as the third argument. Returning true marks the click handled.
 */
package app.login;

import android.preference.Preference;

import com.dradatro.android.pushup.commonconfig.FacConfiguration;

final class RateUsClickListener implements Preference.OnPreferenceClickListener
{
    final SettingsFragment settingsFragment;

    RateUsClickListener(SettingsFragment fragment)
    {
        this.settingsFragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        MarketLauncher.launch(this.settingsFragment.getActivity(), ((FacConfiguration) FacConfiguration.getInstance()).getAppMarketUrl(), null);
        return true;
    }
}
