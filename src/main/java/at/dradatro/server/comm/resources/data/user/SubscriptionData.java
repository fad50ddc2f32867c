/*
 * Read-only subscription record with a status string, an active flag, plan and provider names and
 * three Long timestamps. The active flag is stored as given, not computed from validFrom and
 * validTo.
 */
package at.dradatro.server.comm.resources.data.user;

/**
 * One subscription of the user.
 */
public class SubscriptionData {
    private String status;
    private Long paidContractSince;
    private Boolean active;
    private String planName;
    private String paymentProvider;
    private Long validFrom;
    private Long validTo;

    public String getStatus() {
        return status;
    }

    public Long getPaidContractSince() {
        return paidContractSince;
    }

    public Boolean getActive() {
        return active;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPaymentProvider() {
        return paymentProvider;
    }

    public Long getValidFrom() {
        return validFrom;
    }

    public Long getValidTo() {
        return validTo;
    }
}
