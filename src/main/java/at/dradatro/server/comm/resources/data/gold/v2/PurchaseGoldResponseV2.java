/*
 * Wraps the verified purchase in a data object, which is null when the answer carried none.
 */
package at.dradatro.server.comm.resources.data.gold.v2;

/**
 * Answer of the gold purchase verification.
 */
public class PurchaseGoldResponseV2 {
    private PurchaseGoldResponseV2Data data;

    public PurchaseGoldResponseV2Data getData() {
        return data;
    }
}
