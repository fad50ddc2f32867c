/*
 * Process-wide gold state. The static instance and both preference fields are public and are not
 * filled in here.
 */
package app.login;

/**
 * Holds the gold state: the "new gold member" flag and the purchase and tracking preferences.
 */
public final class GoldPreferencesManager {
    public static GoldPreferencesManager instance;

    /** True when the last verified purchase made a user gold who was not gold before. */
    public final PreferenceValue<Boolean> goldFlag = new PreferenceValue<>(Boolean.class, "GoldNewMember", false);
    public GoldPurchasePreferences purchasePreferences;
    public TrackingPreferences trackingPreferences;

    public static void setGoldActive(boolean active) {
        // Writes the gold flag kept in UserSession's GoldStatus, not any field of this class.
        UserSession.getInstance().goldStatus.set(active);
    }
}
