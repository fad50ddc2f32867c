/*
 * Acts as both login and logout. If a session is active, it logs out through AccountManager for
 * Facebook users and then through SessionSyncer. In every case it restarts the app with false and
 * refreshes the login preference's title, summary and order.
 */
package app.login;

import android.preference.Preference;

final class LoginClickListener implements Preference.OnPreferenceClickListener
{
    final SettingsFragment settingsFragment;

    LoginClickListener(SettingsFragment fragment)
    {
        this.settingsFragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        UserSession userSession = UserSession.getInstance();
        if (userSession.isLoggedIn())
        {
            // logout from Facebook if it is a Facebook user
            if (UserSession.isFacebookUser(this.settingsFragment.getActivity()))
            {
                AccountManager accountManager = AccountManager.getInstance(this.settingsFragment.getActivity());
                accountManager.logout();
            }
            new SessionSyncer().logout(this.settingsFragment.getActivity());
        }

        // The restart flag is false here, whereas PromoCodeLoginListener passes true after its own
        // logout.
        ActivityUtil.restartApp(this.settingsFragment.getContext(), false);

        this.settingsFragment.updateLoginPreference();
        return true;
    }
}
