/*
 * Opens the promo code flow on click. A user without a session, when the promo settings require
 * login, gets a login-first dialog wired to PromoCodeLoginListener and PromoCodeCancelListener.
 * Everyone else gets a PromoCodeDialog whose dismissal is watched by PromoCodeDismissListener.
 * Both paths report the same tracking event and return true.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.situp.lite.R;

final class PromoCodeClickListener implements Preference.OnPreferenceClickListener
{
    final SettingsFragment settingsFragment;
    /**
     * Shared with PromoCodeDismissListener, which asks it after the dialog closes whether the user
     * now has pro.
     */
    final PromotionHelper promotionHelper;
    /**
     * The preference this listener is attached to; PromoCodeDismissListener removes it from the
     * screen once pro is unlocked.
     */
    final Preference promoPreference;

    PromoCodeClickListener(SettingsFragment fragment, PromotionHelper promotionHelper, Preference promoPreference)
    {
        this.settingsFragment = fragment;
        this.promotionHelper = promotionHelper;
        this.promoPreference = promoPreference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        if (!UserSession.getInstance().isLoggedIn())
        {
            // Lazily creates the PromoCodeSettings held in the static ServiceRegistry slot on
            // first use, so requiresLogin can be read below.
            if (ServiceRegistry.primaryService == null)
            {
                ServiceRegistry.primaryService = new PromoCodeSettings();
            }
            if (ServiceRegistry.primaryService.requiresLogin.get())
            {
                AlertDialogHelper.DialogStepListener yesListener = new PromoCodeLoginListener(this);

                AlertDialogHelper.OnDialogNegativeListener noListener = new PromoCodeCancelListener(this);

                Dialog dialog = DialogFactory.createResDialog(this.settingsFragment.getActivity(), R.string.login, R.string.login_first, R.string.login, yesListener, R.string.cancel, noListener);

                Activity activity = this.settingsFragment.getActivity();
                if (dialog != null && !activity.isFinishing())
                {
                    dialog.show();
                }
                ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().track(this.settingsFragment.getActivity(), "promotion_code");

                // Returning here keeps the promo code dialog closed for users without a session
                // when login is required.
                return true;
            }
        }

        // show the promo code dialog
        PromoCodeDialog promoCodeDialog = new PromoCodeDialog(this.settingsFragment.getActivity());

        promoCodeDialog.setOnDismissListener(new PromoCodeDismissListener(this));

        promoCodeDialog.show();
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().track(this.settingsFragment.getActivity(), "promotion_code");

        return true;
    }
}
