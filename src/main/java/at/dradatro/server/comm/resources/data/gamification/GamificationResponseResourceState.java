/*
 * Mutable bean describing where a resource stands. It holds a current state name, a fulfilled flag
 * with a Float percentage, and a related resource given by a Long id and a type. It also holds the
 * times at which each state was reached and a list of typed values.
 */
package at.dradatro.server.comm.resources.data.gamification;

import java.util.List;

/**
 * State of a gamification resource: current state, fulfilment, when each state was reached and
 * the typed values.
 */
public class GamificationResponseResourceState {

    private String currentState;
    /**
     * fulfilled is a boxed Boolean, so it can be null as well as true or false; unboxing a null
     * throws NullPointerException.
     */
    private Boolean fulfilled;
    /**
     * fulfilledPercentage is a Float with no range check; its scale is whatever the data holds.
     */
    private Float fulfilledPercentage;
    /**
     * relatedResourceId is a Long here, while GamificationResponseResource keeps its own
     * resourceId as an Integer.
     */
    private Long relatedResourceId;
    private String relatedResourceType;
    private GamificationResponseResourceStateReached stateReached;
    private List<GamificationResponseResourceStateValues> values;

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public Boolean getFulfilled() {
        return fulfilled;
    }

    public void setFulfilled(Boolean fulfilled) {
        this.fulfilled = fulfilled;
    }

    public Float getFulfilledPercentage() {
        return fulfilledPercentage;
    }

    public void setFulfilledPercentage(Float fulfilledPercentage) {
        this.fulfilledPercentage = fulfilledPercentage;
    }

    public Long getRelatedResourceId() {
        return relatedResourceId;
    }

    public void setRelatedResourceId(Long relatedResourceId) {
        this.relatedResourceId = relatedResourceId;
    }

    public String getRelatedResourceType() {
        return relatedResourceType;
    }

    public void setRelatedResourceType(String relatedResourceType) {
        this.relatedResourceType = relatedResourceType;
    }

    public GamificationResponseResourceStateReached getStateReached() {
        return stateReached;
    }

    public void setStateReached(GamificationResponseResourceStateReached stateReached) {
        this.stateReached = stateReached;
    }

    /**
     * Returns the stored list, which may be null and is not copied.
     */
    public List<GamificationResponseResourceStateValues> getValues() {
        return values;
    }

    public void setValues(List<GamificationResponseResourceStateValues> values) {
        this.values = values;
    }
}
