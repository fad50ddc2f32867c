/*
 * Lazily created singleton whose clearPending wipes the gold purchase details kept in
 * GoldPurchasePreferences, after logging the trigger that caused it.
 */
package app.login;

import android.content.Context;

/**
 * Keeps purchases made while logged out until a user logs in to claim them.
 */
public final class PurchaseManager {
    private static PurchaseManager instance;

    public static PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    /**
     * Forgets the purchase data recorded for the gold screen visit with this trigger.
     */
    public void clearPending(Context context, String trigger) {
        Logger.forTag("Gold").log("clearing pending purchase data, trigger " + trigger);
        // A fresh preferences object is made on each call, and every field of the visit is reset:
        // the SKU, transaction id, page count, purchase, previous and trigger screens, and the
        // trigger itself.
        GoldPurchasePreferences preferences = new GoldPurchasePreferences();
        preferences.purchasedGoldSku.reset();
        preferences.purchasedGoldTransactionId.reset();
        preferences.purchasedGoldPageCount.reset();
        preferences.purchasedGoldPurchaseScreen.reset();
        preferences.purchasedGoldPreviousScreen.reset();
        preferences.purchasedGoldTriggerScreen.reset();
        preferences.purchasedGoldTrigger.reset();
    }
}
