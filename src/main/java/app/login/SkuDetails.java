/*
 * Parses one JSON object string into its fields when constructed. optString gives an empty string
 * for a missing key, so only malformed JSON throws, and absent fields become empty rather than
 * null.
 */
package app.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store item's price and title (one entry of the store's DETAILS_LIST).
 */
public final class SkuDetails {
    public final String sku;
    /** Formatted price with currency, e.g. "4,99 €". */
    public final String price;
    public final String priceCurrency;
    public final String title;

    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        this.sku = o.optString("productId");
        this.price = o.optString("price");
        this.priceCurrency = o.optString("price_currency_code");
        this.title = o.optString("title");
    }
}
