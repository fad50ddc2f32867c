/*
 * Three independent localised strings. Nothing here chooses between the fulfilled and the
 * non-fulfilled description, so the caller must pick one, and any of the three may be null.
 */
package at.dradatro.server.comm.resources.data.gamification;

/**
 * Localised title and descriptions of a gamification resource.
 */
public class GamificationResponseResourceTranslations {

    private String fulfilledDescription;
    private String nonFulfilledDescription;
    /**
     * title has no fallback; an absent title stays null.
     */
    private String title;

    public String getFulfilledDescription() {
        return fulfilledDescription;
    }

    public void setFulfilledDescription(String fulfilledDescription) {
        this.fulfilledDescription = fulfilledDescription;
    }

    public String getNonFulfilledDescription() {
        return nonFulfilledDescription;
    }

    public void setNonFulfilledDescription(String nonFulfilledDescription) {
        this.nonFulfilledDescription = nonFulfilledDescription;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
