/*
 * Holds five UTM campaign tags and renders them as a query-string fragment. The public
 * constructors always produce all-empty tags, while the private one rejects null through
 * Preconditions. Equality and hash code cover all five fields, so two instances match only when
 * every tag matches.
 */
package app.login;

public final class CampaignTags {
    String source;
    String medium;
    String campaign;
    String content;
    String term;

    /** Creates instance of CampaignTags class with empty tags */
    public CampaignTags() {
        // The byte argument only selects the other constructor, and its value is ignored.
        this((byte) 0);
    }

    /** Creates instance of CampaignTags class with empty tags */
    public CampaignTags(byte unused) {
        this("", "", "", "", "");
    }

    @Override
    public final String toString() {
        // Tags are concatenated as they are, with no URL encoding. Empty tags still give every
        // key, as in utm_source=&utm_medium=...
        return "utm_source="
                + source
                + "&utm_medium="
                + medium
                + "&utm_campaign="
                + campaign
                + "&utm_content="
                + content
                + "&utm_term="
                + term;
    }

    /** Creates instance of CampaignTags class */
    private CampaignTags(String source, String medium, String campaign, String content, String term) {
        super();

        // A null tag is rejected here, so fields set through this constructor are never null.
        Preconditions.checkNotNull(source, "source");
        Preconditions.checkNotNull(medium, "medium");
        Preconditions.checkNotNull(campaign, "campaign");
        Preconditions.checkNotNull(content, "content");
        Preconditions.checkNotNull(term, "term");

        this.source = source;
        this.medium = medium;
        this.campaign = campaign;
        this.content = content;
        this.term = term;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof CampaignTags)) {
            return false;
        }

        CampaignTags that = (CampaignTags) obj;

        return Preconditions.areEqual(this.source, that.source)
                && Preconditions.areEqual(this.medium, that.medium)
                && Preconditions.areEqual(this.campaign, that.campaign)
                && Preconditions.areEqual(this.content, that.content)
                && Preconditions.areEqual(this.term, that.term);
    }

    @Override
    public final int hashCode() {
        // Null fields hash as 0. The 31 multiplier combines the fields in order, so swapping two
        // tags changes the hash.
        int result = source != null ? source.hashCode() : 0;
        result = 31 * result + (medium != null ? medium.hashCode() : 0);
        result = 31 * result + (campaign != null ? campaign.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (term != null ? term.hashCode() : 0);
        return result;
    }
}
