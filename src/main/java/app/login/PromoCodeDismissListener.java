/*
 * When the promo code dialog closes, checks whether pro is now unlocked and, if so, removes the
 * promo code preference from the settings screen, the same removal setupViews does at start for
 * pro users.
 */
package app.login;

import android.content.DialogInterface;

final class PromoCodeDismissListener implements DialogInterface.OnDismissListener
{
    final PromoCodeClickListener clickListener;

    PromoCodeDismissListener(PromoCodeClickListener listener)
    {
        this.clickListener = listener;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog)
    {
        // update the preference screen if the user's promo code works
        if (this.clickListener.promotionHelper.isPro())
        {
            PreferenceScreenHelper.wrap(this.clickListener.settingsFragment.preferenceScreen).removePreference(this.clickListener.promoPreference);
        }
    }
}
