/*
 * Parses one store purchase JSON record into immutable fields that the billing code reads.
 */
package app.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it (its INAPP_PURCHASE_DATA JSON).
 */
public final class Purchase {
    public enum PurchaseState {
        PURCHASED,
        CANCELED,
        REFUNDED
    }

    public final String sku;
    public final String orderId;
    public final String developerPayload;
    public final String token;
    public final long purchaseTime;
    public final PurchaseState purchaseState;

    /**
     * Store states 0, 1 and 2 are purchased, canceled and refunded.
     */
    public Purchase(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        this.sku = o.optString("productId");
        // A missing order id or payload becomes null rather than an empty string.
        this.orderId = o.optString("orderId", null);
        this.developerPayload = o.optString("developerPayload", null);
        // The token is read from "token" and falls back to "purchaseToken" when that key is
        // absent; it is null if neither is there.
        this.token = o.optString("token", o.optString("purchaseToken", null));
        this.purchaseTime = o.optLong("purchaseTime");
        // The numeric state indexes the enum in declaration order, so a missing state reads as 0,
        // which is PURCHASED.
        this.purchaseState = PurchaseState.values()[o.optInt("purchaseState", 0)];
    }
}
