/*
 * Counts and duration of one set, each boxed so that an unset value is null.
 */
package at.dradatro.server.comm.resources.data.sportsession;

/**
 * One set of a fitness session: repetitions done, the planned goal and the duration in
 * milliseconds.
 */
public class FitnessSet {

    private Integer repetitions;
    private Integer repetitionsGoal;
    /**
     * Integer milliseconds reach at most Integer.MAX_VALUE, 2147483647 ms, about 24.8 days.
     */
    private Integer duration;

    public Integer getRepetitions() {
        return repetitions;
    }

    public void setRepetitions(Integer repetitions) {
        this.repetitions = repetitions;
    }

    /**
     * The goal has a setter but no getter in this class.
     */
    public void setRepetitionsGoal(Integer repetitionsGoal) {
        this.repetitionsGoal = repetitionsGoal;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
