/*
 * Contract for supplying a BillingHelper, named here as an ad view.
 */
package app.login;

public interface AdViewProvider {

    BillingHelper getAdView();
}
