package app.login;

/**
 * Called once the billing client has connected to the store's billing service, or failed to.
 */
public interface SetupListener {
    void onSetupFinished(BillingResult result);
}
