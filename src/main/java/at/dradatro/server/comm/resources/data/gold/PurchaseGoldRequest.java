package at.dradatro.server.comm.resources.data.gold;

/**
 * Gold purchase sent for server verification.
 */
public class PurchaseGoldRequest {
}
