/*
 * Lazily created tracker that writes gold events to the "Gold" log tag.
 */
package app.login;

import android.content.Context;

/**
 * Reports gold screen visits, triggers and purchases to the app's log.
 */
public final class GoldTracker {
    public static GoldTracker instance;

    public TrackingPreferences trackingPreferences;
    public GoldPurchasePreferences purchasePreferences;

    /**
     * Creates the tracker on first call and returns it afterwards; instance is public, so it can
     * also be set from outside.
     */
    public static GoldTracker getInstance() {
        if (instance == null) {
            instance = new GoldTracker();
        }
        return instance;
    }

    /**
     * Ends the visit to the gold screens: its start time is cleared.
     */
    public void stopSession() {
        // Creates the preferences if none were assigned, so the log line and the reset below never
        // read a null field.
        if (this.trackingPreferences == null) {
            this.trackingPreferences = new TrackingPreferences();
        }
        Logger.forTag("Gold").log("gold session stopped after " + this.trackingPreferences.currentGoldPageCount.get() + " pages");
        this.trackingPreferences.startTime.reset();
    }

    public void trackPurchase(Context context, String purchaseToken, float price, String sku, String transactionId) {
        // Passes null for the server id, which the log then shows as "null".
        trackPurchase(context, purchaseToken, price, sku, transactionId, null);
    }

    /**
     * serverTransactionId is the server's id of the verified purchase, when it sent one.
     */
    public void trackPurchase(Context context, String purchaseToken, float price, String sku, String transactionId, String serverTransactionId) {
        // The purchase token is not part of the log line.
        Logger.forTag("Gold").log("purchase " + sku + " for " + price + ", transaction " + transactionId + ", server transaction " + serverTransactionId);
    }

    public void trackScreen(Context context, String screen, String previousScreen) {
        Logger.forTag("Gold").log("screen " + screen + " from " + previousScreen);
    }

    public void trackTrigger(Context context, String trigger) {
        Logger.forTag("Gold").log("trigger " + trigger);
    }
}
