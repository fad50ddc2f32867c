/*
 * Read-only result of a promo redemption: nothing in the class assigns its fields, so each getter
 * returns null until the object is filled from outside.
 */
package at.dradatro.server.comm.resources.data.promotion;

/**
 * Result of redeeming a promo code: status, granted features and their expiry.
 */
public class RedeemPromoCodeResponse {
    /**
     * Boxed, so an absent status is null; unboxing it into an int throws NullPointerException.
     */
    private Integer statusCode;
    private AppFeatureSettings features;
    private Long validTo;
    private String customizationToken;
    private Integer campaignId;

    public Integer getStatusCode() {
        return statusCode;
    }

    public AppFeatureSettings getFeatures() {
        return features;
    }

    public Long getValidTo() {
        return validTo;
    }

    public String getCustomizationToken() {
        return customizationToken;
    }

    public Integer getCampaignId() {
        return campaignId;
    }
}
