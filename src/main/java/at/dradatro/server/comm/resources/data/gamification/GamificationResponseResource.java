/*
 * Mutable bean for one badge or record: scalar identity and version fields plus nested content and
 * state objects, each with a getter and a setter. Every field is boxed or a reference, so any of
 * them may be null when absent. The getters hand out the stored objects, not copies.
 */
package at.dradatro.server.comm.resources.data.gamification;

/**
 * One badge or record resource of a gamification answer, with its content and state.
 */
public class GamificationResponseResource {

    /**
     * entityId and resourceId are Integer, while the time fields below are Long. Changing a type
     * changes which values fit and how they are read back.
     */
    private Integer entityId;
    private String entityType;
    /**
     * latestContentKey is a String held apart from the contentKey inside content; nothing in this
     * class ties the two together.
     */
    private String latestContentKey;
    private Integer resourceId;
    private Long resourceTimestamp;
    private String resourceType;
    /**
     * resourceVersion is a boxed Integer, so an absent version reads as null rather than zero.
     */
    private Integer resourceVersion;
    private Long resourceVersionCreated;
    private GamificationResponseResourceContent content;
    private GamificationResponseResourceState state;

    public Integer getEntityId() {
        return entityId;
    }

    public void setEntityId(Integer entityId) {
        this.entityId = entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getLatestContentKey() {
        return latestContentKey;
    }

    public void setLatestContentKey(String latestContentKey) {
        this.latestContentKey = latestContentKey;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public Long getResourceTimestamp() {
        return resourceTimestamp;
    }

    public void setResourceTimestamp(Long resourceTimestamp) {
        this.resourceTimestamp = resourceTimestamp;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public Integer getResourceVersion() {
        return resourceVersion;
    }

    public void setResourceVersion(Integer resourceVersion) {
        this.resourceVersion = resourceVersion;
    }

    public Long getResourceVersionCreated() {
        return resourceVersionCreated;
    }

    public void setResourceVersionCreated(Long resourceVersionCreated) {
        this.resourceVersionCreated = resourceVersionCreated;
    }

    public GamificationResponseResourceContent getContent() {
        return content;
    }

    /**
     * Replaces the nested content object outright; passing null drops it.
     */
    public void setContent(GamificationResponseResourceContent content) {
        this.content = content;
    }

    public GamificationResponseResourceState getState() {
        return state;
    }

    /**
     * Replaces the nested state object outright, with no merge of its fields.
     */
    public void setState(GamificationResponseResourceState state) {
        this.state = state;
    }
}
