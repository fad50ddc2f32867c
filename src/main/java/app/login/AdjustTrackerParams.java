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
     * Every field must be non-null; NullSafety checks each one by name.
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

    /**
     * Gives the fields as key=value pairs joined by "&", with values inserted as is, without URL
     * encoding.
     */
    @Override
    public final String toString() {
        return "adjust_tracker_name=" + this.trackerName + "&adjust_tracker_token=" + this.trackerToken + "&adjust_network=" + this.network + "&adjust_campaign=" + this.campaign + "&adjust_adgroup=" + this.adGroup + "&adjust_creative=" + this.creative + "&adjust_click_label=" + this.clickLabel + "&adjust_adid=" + this.adid;
    }

    /**
     * Two instances are equal when all eight fields match; the same instance is equal at once.
     */
    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AdjustTrackerParams) {
                AdjustTrackerParams adjustTrackerParams = (AdjustTrackerParams) o;
                if (NullSafety.areEqual((Object) this.trackerName, (Object) adjustTrackerParams.trackerName) && NullSafety.areEqual((Object) this.trackerToken, (Object) adjustTrackerParams.trackerToken) && NullSafety.areEqual((Object) this.network, (Object) adjustTrackerParams.network) && NullSafety.areEqual((Object) this.campaign, (Object) adjustTrackerParams.campaign) && NullSafety.areEqual((Object) this.adGroup, (Object) adjustTrackerParams.adGroup) && NullSafety.areEqual((Object) this.creative, (Object) adjustTrackerParams.creative) && NullSafety.areEqual((Object) this.clickLabel, (Object) adjustTrackerParams.clickLabel) && NullSafety.areEqual((Object) this.adid, (Object) adjustTrackerParams.adid)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds fields in declaration order with multiplier 31, treating null as 0; this must stay
     * consistent with equals.
     */
    @Override
    public final int hashCode() {
        String str = this.trackerName;
        int i = 0;
        // With only trackerName set to a string of hash h, the result is h multiplied by 31 seven
        // times.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.trackerToken;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.network;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.campaign;
        int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.adGroup;
        int hashCode5 = (hashCode4 + (str5 != null ? str5.hashCode() : 0)) * 31;
        String str6 = this.creative;
        int hashCode6 = (hashCode5 + (str6 != null ? str6.hashCode() : 0)) * 31;
        String str7 = this.clickLabel;
        int hashCode7 = (hashCode6 + (str7 != null ? str7.hashCode() : 0)) * 31;
        String str8 = this.adid;
        if (str8 != null) {
            i = str8.hashCode();
        }
        return hashCode7 + i;
    }
}
