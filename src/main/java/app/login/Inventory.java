/*
 * Two mutable maps keyed by SKU, both empty at first, which whoever runs the store query fills.
 * The fields are final, so the maps are never replaced.
 */
package app.login;

import java.util.HashMap;
import java.util.Map;

/**
 * What a store query found: the owned purchases and the item details, by SKU.
 */
public final class Inventory {
    public final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();
    public final Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
}
