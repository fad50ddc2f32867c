/*
 * Callback interface invoked once when a store inventory query completes.
 */
package app.login;

/**
 * Called with the owned purchases and the SKU prices the store answered.
 */
public interface QueryListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
