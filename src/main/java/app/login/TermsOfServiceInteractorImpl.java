/*
 * Interactor whose accepted state is fixed when it is created; trackScreen, called from the
 * presenter's constructor, posts a terms_of_service analytics event on the default EventBus.
 */
package app.login;

import com.dradatro.android.login.termsofservice.TermsOfServiceContract;

import org.greenrobot.eventbus.EventBus;

public final class TermsOfServiceInteractorImpl implements TermsOfServiceContract.Interactor {
    /**
     * No method here changes it, so isAccepted returns the constructor value.
     */
    boolean accepted;

    public TermsOfServiceInteractorImpl(boolean accepted) {
        super();
        this.accepted = accepted;
    }

    @Override
    public final void trackScreen() {
        final String s = "terms_of_service";
        final AnalyticsEvent analyticsEvent = new AnalyticsEvent(s);
        final EventBus eventBus = EventBus.getDefault();
        eventBus.post(analyticsEvent);
        // Accessing the holder initializes it, which validates the login config.
        final LoginConfigHolder loginConfigHolder = LoginConfigHolder.INSTANCE;
    }

    @Override
    public final boolean isAccepted() {
        return accepted;
    }
}
