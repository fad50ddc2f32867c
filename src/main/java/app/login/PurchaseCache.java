/*
 * Stores every value in one private SharedPreferences file, under keys built from a prefix plus
 * the SKU, e.g. "iap.order.gold" for SKU "gold". The order id serves both as the ownership flag
 * and as the receipt, so storePurchase, isPurchased, getReceipt and removePurchase all hinge on
 * that one key. The verified-at key alone marks a final server verdict. Writes use apply, so they
 * reach disk asynchronously but reads see them at once.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local record of the store's answers per SKU: price and title, the owned purchase (with the user
 * it was made for) and whether the server has given its final verdict on it.
 */
public final class PurchaseCache {
    /**
     * Nothing in this class assigns the shared instance, so callers must set it before reading it.
     */
    public static PurchaseCache instance;

    public final SharedPreferences prefs;

    public PurchaseCache(Context context) {
        // The application context is used so that the cache never holds on to an activity.
        this.prefs = context.getApplicationContext().getSharedPreferences("purchase_cache", Context.MODE_PRIVATE);
    }

    public void storeSkuDetails(String sku, String price, String priceCurrency, String title) {
        this.prefs.edit().putString("iap.price." + sku, price).putString("iap.price.currency." + sku, priceCurrency)
                .putString("iap.title." + sku, title).apply();
    }

    /**
     * The formatted price the store gave, e.g. "4,99 €", or null before the first query.
     */
    public String getPriceString(String sku) {
        return this.prefs.getString("iap.price." + sku, null);
    }

    /**
     * The stored SKU details carry no micros amount, so this is 0 and readers parse the price
     * string instead.
     */
    public long getPriceMicros(String sku) {
        return 0L;
    }

    /**
     * Stores the owned purchase for the logged-in user. A new order starts unverified; storing the
     * same order again keeps its verification.
     */
    public void storePurchase(String sku, long purchaseTime, int timezoneOffset, String orderId, String developerPayload, String token) {
        SharedPreferences.Editor editor = this.prefs.edit();
        // Verification is cleared when the order id is null or differs from the stored one. For
        // example, storing order "A" again keeps its verdict, while "B" replacing "A" clears it.
        // getPurchase runs before the editor is applied, so it still sees the old order.
        if (orderId == null || !orderId.equals(getPurchase(sku))) {
            editor.remove("iap.verified.at." + sku).remove("iap.verified.ok." + sku);
        }
        // The removal above and all these fields go out in a single apply; the user id is saved as
        // text so it can later be compared through getStoredUserId.
        editor.putLong("iap.purchased.at." + sku, purchaseTime)
                .putInt("iap.purchased.at.timezone.offset." + sku, timezoneOffset)
                .putString("iap.order." + sku, orderId)
                .putString("iap.payload." + sku, developerPayload)
                .putString("iap.token." + sku, token)
                .putString("iap.user." + sku, String.valueOf(UserSession.getInstance().userId.get()))
                .apply();
    }

    /**
     * The order id of the owned purchase, or null.
     */
    public String getPurchase(String sku) {
        return this.prefs.getString("iap.order." + sku, null);
    }

    public boolean isPurchased(String sku) {
        return getPurchase(sku) != null;
    }

    public void removePurchase(String sku) {
        // Every key that storePurchase or recordVerification writes is removed, which also makes
        // isPurchased and isVerified return false.
        this.prefs.edit().remove("iap.purchased.at." + sku).remove("iap.purchased.at.timezone.offset." + sku)
                .remove("iap.order." + sku).remove("iap.payload." + sku).remove("iap.token." + sku)
                .remove("iap.user." + sku).remove("iap.verified.at." + sku).remove("iap.verified.ok." + sku).apply();
    }

    /**
     * The receipt sent for verification: the purchase's order id.
     */
    public String getReceipt(String sku) {
        return getPurchase(sku);
    }

    public String getPurchaseToken(String sku) {
        return this.prefs.getString("iap.token." + sku, null);
    }

    /**
     * The id of the user who was logged in when the purchase was stored ("0" for none).
     */
    public String getStoredUserId(String sku) {
        return this.prefs.getString("iap.user." + sku, null);
    }

    /**
     * Records the server's final verdict (accepted or not) on the stored purchase.
     */
    public void recordVerification(String sku, boolean ok, long time) {
        this.prefs.edit().putLong("iap.verified.at." + sku, time).putBoolean("iap.verified.ok." + sku, ok).apply();
    }

    /**
     * Whether the server has given its final verdict on the stored purchase.
     */
    public boolean isVerified(String sku) {
        // Only the presence of the time key decides, so a rejected purchase (ok false) still
        // counts as verified.
        return this.prefs.contains("iap.verified.at." + sku);
    }
}
