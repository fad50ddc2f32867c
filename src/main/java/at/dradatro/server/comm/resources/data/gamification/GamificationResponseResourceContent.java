/*
 * Mutable bean for a resource's descriptive data. It holds app targeting strings, category and
 * group labels with an Integer priority and sort order, and a subscription type. Two nested
 * objects carry the per-state image base URLs and the translated texts. Setters store values as
 * given and getters return them unchanged, so any field may be null.
 */
package at.dradatro.server.comm.resources.data.gamification;

/**
 * Describing content of a gamification resource: app, group, sorting, images and texts.
 */
public class GamificationResponseResourceContent {

    /**
     * appBranch, appFeatureSet and appPlatform are free strings; no set of allowed values is
     * enforced here.
     */
    private String appBranch;
    private String appFeatureSet;
    private String appPlatform;
    private String categoryName;
    /**
     * contentKey and contentName are separate strings; neither is derived from the other.
     */
    private String contentKey;
    private String contentName;
    private String groupName;
    /**
     * groupPriority and sortOrder are boxed Integers. Unboxing one that is null, for example when
     * comparing during a sort, throws NullPointerException.
     */
    private Integer groupPriority;
    private String groupType;
    private Integer sortOrder;
    /**
     * subscriptionType is a plain String whose value is not checked.
     */
    private String subscriptionType;
    /**
     * The nested objects are returned as stored references, so edits made through a getter change
     * this content.
     */
    private GamificationResponseResourceStateAssetBaseUrls stateAssetBaseUrls;
    private GamificationResponseResourceTranslations translations;

    public String getAppBranch() {
        return appBranch;
    }

    public void setAppBranch(String appBranch) {
        this.appBranch = appBranch;
    }

    public String getAppFeatureSet() {
        return appFeatureSet;
    }

    public void setAppFeatureSet(String appFeatureSet) {
        this.appFeatureSet = appFeatureSet;
    }

    public String getAppPlatform() {
        return appPlatform;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getContentKey() {
        return contentKey;
    }

    public void setContentKey(String contentKey) {
        this.contentKey = contentKey;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getGroupPriority() {
        return groupPriority;
    }

    public void setGroupPriority(Integer groupPriority) {
        this.groupPriority = groupPriority;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public GamificationResponseResourceStateAssetBaseUrls getStateAssetBaseUrls() {
        return stateAssetBaseUrls;
    }

    public void setStateAssetBaseUrls(GamificationResponseResourceStateAssetBaseUrls stateAssetBaseUrls) {
        this.stateAssetBaseUrls = stateAssetBaseUrls;
    }

    public GamificationResponseResourceTranslations getTranslations() {
        return translations;
    }

    /**
     * Replacing translations swaps the whole object; individual texts are never merged.
     */
    public void setTranslations(GamificationResponseResourceTranslations translations) {
        this.translations = translations;
    }
}
