/*
 * Keeps only the purchase id, held as a String rather than a number.
 */
package at.dradatro.server.comm.resources.data.gold.v2;

/**
 * The verified purchase.
 */
public class PurchaseGoldResponseV2Data {
    private String id;

    public String getId() {
        return id;
    }
}
