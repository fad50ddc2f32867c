/*
 * Immutable holder pairing a purchase flow's request code and product type with the listener that
 * receives its result.
 */
package app.login;

/**
 * The purchase flow in progress: its request code, item type and the listener for its result.
 */
public final class PurchaseRequest {
    public final int requestCode;
    public final ProductType productType;
    public final PurchaseListener listener;

    public PurchaseRequest(int requestCode, ProductType productType, PurchaseListener listener) {
        this.requestCode = requestCode;
        this.productType = productType;
        this.listener = listener;
    }
}
