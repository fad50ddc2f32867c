/*
 * Groups the stored details of a gold purchase as public PreferenceValue fields, each built from
 * its value class, a string name and a third value: null for the strings, 0 for the page count and
 * false for the purchase flag.
 */
package app.login;

public final class GoldPurchasePreferences {
    public PreferenceValue<String> purchasedGoldSku = new PreferenceValue<>(String.class, "PurchasedGoldSku", null);
    public PreferenceValue<String> purchasedGoldTransactionId = new PreferenceValue<>(String.class, "PurchasedGoldTransactionId", null);
    /**
     * Integer-typed; the literal 0 autoboxes to Integer, matching the class argument.
     */
    public PreferenceValue<Integer> purchasedGoldPageCount = new PreferenceValue<>(Integer.class, "PurchasedGoldPageCount", 0);
    public PreferenceValue<String> purchasedGoldPurchaseScreen = new PreferenceValue<>(String.class, "PurchasedGoldPurchaseScreen", null);
    public PreferenceValue<String> purchasedGoldPreviousScreen = new PreferenceValue<>(String.class, "PurchasedGoldPreviousScreen", null);
    public PreferenceValue<String> purchasedGoldTriggerScreen = new PreferenceValue<>(String.class, "PurchasedGoldTriggerScreen", null);
    public PreferenceValue<String> purchasedGoldTrigger = new PreferenceValue<>(String.class, "PurchasedGoldTrigger", null);
    public PreferenceValue<Boolean> purchasedGoldPurchaseMade = new PreferenceValue<>(Boolean.class, "PurchasedGoldPurchaseMade", false);
}
