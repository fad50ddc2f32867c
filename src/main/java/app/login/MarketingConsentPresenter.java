/*
 * Presenter that asks its interactor whether subsequent consent exists, then tells the view to
 * continue or to show the consent dialog.
 */
package app.login;

import android.support.annotation.NonNull;

import com.dradatro.android.marketingconsent.MarketingConsentContract;

public final class MarketingConsentPresenter extends MarketingConsentContract.Presenter {

    MarketingConsentContract.Interactor interactor;

    public MarketingConsentPresenter(@NonNull MarketingConsentContract.Interactor interactor) {
        super();
        this.interactor = interactor;
        // The interactor is initialised as soon as the presenter is built, before any consent
        // check.
        this.interactor.initialize();
    }

    public final void checkSubsequentConsent() {
        Boolean hasConsent = this.interactor.hasSubsequentConsent();
        if (hasConsent.booleanValue()) {
            this.getView().onSubsequentConsent();
        } else {
            this.getView().showConsentDialog();
        }
    }

    @Override
    public final void onInit() {
    }
}
