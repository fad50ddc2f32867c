/*
 * Callback interface that the billing flow invokes once with its outcome.
 */
package app.login;

/**
 * Called when a purchase flow ends; the purchase is null when nothing was bought.
 */
public interface PurchaseListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
