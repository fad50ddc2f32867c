package at.dradatro.server.comm.resources.data.promotion;

/**
 * Promo code to redeem.
 */
public class RedeemPromoCodeRequest {
}
