/*
 * Static cache of the SKU array read from resources; it is empty until init is called.
 */
package app.login;

import android.content.Context;

/**
 * The gold subscriptions (store SKUs) the app offers, from res/values/gold.xml.
 */
public final class GoldConfig {
    private static String[] skus;

    private GoldConfig() {
    }

    public static void init(Context context) {
        // Replaces any earlier array, so calling init again reloads it from resources.
        skus = context.getResources().getStringArray(R.array.gold_skus);
    }

    /**
     * Null until init has run.
     */
    public static String[] getSkus() {
        return skus;
    }
}
