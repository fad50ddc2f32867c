/*
 * Holds a single promo code string; the class offers a setter but no getter.
 */
package at.dradatro.server.comm.resources.data.promotion;

/**
 * Promo code to redeem.
 */
public class RedeemPromoCodeRequest {
    private String promoCode;

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
}
