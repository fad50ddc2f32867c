/*
 * Shows the open source licenses dialog on click. Three extra license types are registered with
 * LicenseResolver before the dialog is built from the shared LicenseNotices notices, so notices
 * naming those licenses can be resolved.
 */
package app.login;

import android.preference.Preference;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.common.facebook.FacebookLicense;

import de.psdev.licensesdialog.LicenseResolver;
import de.psdev.licensesdialog.LicensesDialog;

final class LicenseClickListener implements Preference.OnPreferenceClickListener
{
    final SettingsFragment settingsFragment;

    LicenseClickListener(SettingsFragment fragment)
    {
        this.settingsFragment = fragment;
    }

    @Override

    public final boolean onPreferenceClick(Preference preference)
    {
        FragmentActivity activity = this.settingsFragment.getActivity();

        // Registration runs on every click, so the same license types are registered again each
        // time the dialog opens.
        LicenseResolver.registerLicense(new FacebookLicense());
        LicenseResolver.registerLicense(new GlideLicense());
        LicenseResolver.registerLicense(new NordicSemiconductorLicense());
        new LicensesDialog.Builder(activity).setNotices(LicenseNotices.Holder.notices).build().show();

        return false;
    }
}
