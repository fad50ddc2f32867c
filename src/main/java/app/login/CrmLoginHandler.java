/*
 * Holds the router and a SubscriptionBag for the login-state subscriptions. No work is done in
 * this class itself.
 */
package app.login;

import android.content.Context;

/**
 * Keeps the push providers' tracking user id in step with the login state; holds the login-state
 * subscription that PushRouter.initialize makes for it.
 */
public final class CrmLoginHandler {
    /**
     * This field is package-private, so code in the package can add to it and clear it.
     */
    final SubscriptionBag disposables = new SubscriptionBag();
    final PushRouter router;

    /**
     * The context is not needed for this work.
     */
    public CrmLoginHandler(Context context, PushRouter router) {
        this.router = router;
    }
}
