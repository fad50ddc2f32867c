// Stand-in for the Google Play store's billing service (not served): prices for the app's gold subscriptions, no purchases and no payment unless a test's own call sets a purchase.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The store a test binds for the app ({@code shadowOf(app).setComponentNameAndServiceForBindService(
 * name, new StandInPlayStore(app))}). It answers every call with response 0 (OK): it knows the gold
 * subscriptions' prices, lists only purchases a test set, and its purchase screen (the buy intent)
 * takes no payment: the app's activity gets RESULT_CANCELED unless the test delivers the answer
 * of {@link #setPurchase}. It holds no signing key, so its signatures never verify.
 */
public final class StandInPlayStore extends IInAppBillingService.Stub {
    /** SKU to price, currency, title. */
    private static final Object[][] CATALOGUE = {
            {"gold_1month", "4,99 €", "EUR", "Gold (1 month)"},
            {"gold_1year", "29,99 €", "EUR", "Gold (1 year)"},
    };
    public static final String SIGNATURE = "standin-unsigned";

    private final Context context;
    private final Map<String, String> purchases = new LinkedHashMap<String, String>();

    public StandInPlayStore(Context context) {
        this.context = context;
    }

    /**
     * Test call: the account now owns sku; returns the purchase screen's answer for it (to hand to
     * the activity's onActivityResult with RESULT_OK).
     */
    public Intent setPurchase(String sku, String orderId, String token) throws JSONException {
        // The store's purchase data carries the developerPayload passed to getBuyIntent; this one
        // always puts "RunAndRun".
        String json = new JSONObject().put("orderId", orderId).put("packageName", this.context.getPackageName())
                .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("developerPayload", "RunAndRun").put("purchaseToken", token).toString();
        this.purchases.put(sku, json);
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", SIGNATURE);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Always OK, where the store answers 3 (billing unavailable) for an API version or type it
        // does not support.
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        ArrayList<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
        for (Object[] item : CATALOGUE) {
            if (asked != null && asked.contains(item[0])) {
                try {
                    details.add(new JSONObject().put("productId", item[0]).put("type", type).put("price", item[1])
                            .put("price_currency_code", item[2]).put("title", item[3]).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /**
     * The store's purchase screen for sku, as a pending intent to start for a result.
     */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
        Bundle answer = new Bundle();
        // OK even for an owned SKU, where the store answers 7 (item already owned).
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(this.context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Type and continuation token are ignored: all purchases come on one page, while the store
        // lists in-app items and subscriptions separately.
        ArrayList<String> skus = new ArrayList<String>(this.purchases.keySet());
        ArrayList<String> data = new ArrayList<String>(this.purchases.values());
        ArrayList<String> signatures = new ArrayList<String>();
        for (int i = 0; i < data.size(); i++) {
            signatures.add(SIGNATURE);
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }
}
