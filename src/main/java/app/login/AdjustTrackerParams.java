/*
 * Immutable value that holds eight tracker attribution strings, each passed through a null check
 * at construction. toString joins them into an ampersand-separated key=value string. equals and
 * hashCode compare all eight fields, so equal instances hash alike.
 */
package app.login;

public final class AdjustTrackerParams {

    private final String trackerName;
    private final String trackerToken;
    private final String network;
    private final String campaign;
    private final String adGroup;
    private final String creative;
    private final String clickLabel;
    private final String adid;

    /**
     * Each argument goes to NullSafety.checkNotNull with its own name before any field is
     * assigned.
     */
    public AdjustTrackerParams(String trackerName, String trackerToken, String network, String campaign, String adGroup, String creative, String clickLabel, String adid) {
        NullSafety.checkNotNull(trackerName, "trackerName");
        NullSafety.checkNotNull(trackerToken, "trackerToken");
        NullSafety.checkNotNull(network, "network");
        NullSafety.checkNotNull(campaign, "campaign");
        NullSafety.checkNotNull(adGroup, "adGroup");
        NullSafety.checkNotNull(creative, "creative");
        NullSafety.checkNotNull(clickLabel, "clickLabel");
        NullSafety.checkNotNull(adid, "adid");
        this.trackerName = trackerName;
        this.trackerToken = trackerToken;
        this.network = network;
        this.campaign = campaign;
        this.adGroup = adGroup;
        this.creative = creative;
        this.clickLabel = clickLabel;
        this.adid = adid;
    }

    @Override
    public final String toString() {
        // Segments follow constructor parameter order with no encoding of the values. For example,
        // network "n" and campaign "c" give the segment &adjust_network=n&adjust_campaign=c.
        return "adjust_tracker_name=" + this.trackerName + "&adjust_tracker_token=" + this.trackerToken + "&adjust_network=" + this.network + "&adjust_campaign=" + this.campaign + "&adjust_adgroup=" + this.adGroup + "&adjust_creative=" + this.creative + "&adjust_click_label=" + this.clickLabel + "&adjust_adid=" + this.adid;
    }

    @Override
    public final boolean equals(Object o) {
        // The same reference returns true at once. Otherwise the other object must be an
        // AdjustTrackerParams whose eight fields all match under NullSafety.areEqual.
        if (this != o) {
            if (o instanceof AdjustTrackerParams) {
                AdjustTrackerParams adjustTrackerParams = (AdjustTrackerParams) o;
                if (NullSafety.areEqual(this.trackerName, adjustTrackerParams.trackerName) && NullSafety.areEqual(this.trackerToken, adjustTrackerParams.trackerToken) && NullSafety.areEqual(this.network, adjustTrackerParams.network) && NullSafety.areEqual(this.campaign, adjustTrackerParams.campaign) && NullSafety.areEqual(this.adGroup, adjustTrackerParams.adGroup) && NullSafety.areEqual(this.creative, adjustTrackerParams.creative) && NullSafety.areEqual(this.clickLabel, adjustTrackerParams.clickLabel) && NullSafety.areEqual(this.adid, adjustTrackerParams.adid)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, multiplying by 31 after each and counting null as
        // 0. If only adid were non-null, every earlier term is 0 and the result is just
        // adid.hashCode().
        int adidHash = 0;
        int hashCode = (this.trackerName != null ? this.trackerName.hashCode() : 0) * 31;
        int hashCode2 = (hashCode + (this.trackerToken != null ? this.trackerToken.hashCode() : 0)) * 31;
        int hashCode3 = (hashCode2 + (this.network != null ? this.network.hashCode() : 0)) * 31;
        int hashCode4 = (hashCode3 + (this.campaign != null ? this.campaign.hashCode() : 0)) * 31;
        int hashCode5 = (hashCode4 + (this.adGroup != null ? this.adGroup.hashCode() : 0)) * 31;
        int hashCode6 = (hashCode5 + (this.creative != null ? this.creative.hashCode() : 0)) * 31;
        int hashCode7 = (hashCode6 + (this.clickLabel != null ? this.clickLabel.hashCode() : 0)) * 31;
        if (this.adid != null) {
            adidHash = this.adid.hashCode();
        }
        return hashCode7 + adidHash;
    }
}
