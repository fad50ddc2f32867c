/*
 * Static holder of one persisted string: the trigger of the last gold purchase.
 */
package app.login;

/**
 * The trigger (the reason the gold screen was shown) of the last gold purchase.
 */
public final class GoldTriggerHolder {
    public static final PreferenceValue<String> trigger = new PreferenceValue<>(String.class, "GoldPurchaseTrigger", null);

    private GoldTriggerHolder() {
    }
}
