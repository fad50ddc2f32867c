/*
 * Only logs the refresh outcome together with the purchase service's minutesSincePurchase; it
 * changes no state.
 */
package app.login;

import com.dradatro.android.gold.service.GoldPurchaseService;

/**
 * Receives the end of the user data refresh that follows a verified gold purchase.
 */
public final class UserDataListener implements UserHelper.SyncCallback {
    private final GoldPurchaseService service;

    public UserDataListener(GoldPurchaseService service) {
        this.service = service;
    }

    @Override
    public void onComplete(boolean success) {
        // success is the refresh result passed in by the caller; the log is the only effect.
        Logger.forTag("Gold").debug("user data refreshed after purchase: " + success + " (" + this.service.minutesSincePurchase + " min since gold screen start)");
    }
}
