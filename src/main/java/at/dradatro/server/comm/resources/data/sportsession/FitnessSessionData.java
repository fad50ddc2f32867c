/*
 * Holds the sets of a fitness session together with two summary counts that callers set
 * separately; nothing here derives the counts from the sets.
 */
package at.dradatro.server.comm.resources.data.sportsession;

import java.util.List;

/**
 * Fitness part of a sport session: the sets, the best set and the reps beyond the goal in the
 * last set.
 */
public class FitnessSessionData {

    private Integer maxRepetitions;
    /**
     * Only a setter exists; the class offers no getter for this count.
     */
    private Integer additionalRepetitionsInLastSet;
    private List<FitnessSet> sets;

    public Integer getMaxRepetitions() {
        return maxRepetitions;
    }

    public void setMaxRepetitions(Integer maxRepetitions) {
        this.maxRepetitions = maxRepetitions;
    }

    public void setAdditionalRepetitionsInLastSet(Integer additionalRepetitionsInLastSet) {
        this.additionalRepetitionsInLastSet = additionalRepetitionsInLastSet;
    }

    public List<FitnessSet> getSets() {
        return sets;
    }

    /**
     * Keeps the list reference as given; adding a set to the caller's list later also adds it
     * here.
     */
    public void setSets(List<FitnessSet> sets) {
        this.sets = sets;
    }
}
