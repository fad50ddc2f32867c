/*
 * Opens a social profile on click. If the package lookup succeeds, it starts an ACTION_VIEW intent
 * with an app-specific URI; otherwise it opens a web page instead.
 */
package app.login;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class FacebookClickListener implements Preference.OnPreferenceClickListener
{
    final SettingsFragment settingsFragment;

    FacebookClickListener(SettingsFragment fragment)
    {
        this.settingsFragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        try
        {
            // getPackageInfo throws NameNotFoundException when the app is absent; that exception,
            // or any failure from the first startActivity, routes to the web fallback.
            this.settingsFragment.getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            this.settingsFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/1234567890")));
        }
        catch (Exception e)
        {
            this.settingsFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplefitness")));
        }

        return false;
    }
}
