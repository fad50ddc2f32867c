/*
 * Mutable holder for a session's training plan position and its fitness data, used by both the
 * upload request and the stored session details. Each field has a plain setter;
 * trainingPlanLevelOverallDays has no getter.
 */
package at.dradatro.server.comm.resources.data.sportsession;

/**
 * Extended data of a sport session: the training plan position and the fitness sets.
 */
public class ExtendedSportSessionData {

    /**
     * Key, level and day are independent fields; the class does not check that a day fits within
     * the level's overall days.
     */
    private String trainingPlanKey;
    private Integer trainingPlanLevel;
    private Integer trainingPlanLevelDay;
    private Integer trainingPlanLevelOverallDays;
    /**
     * Nested object that is null when no fitness data was set, so read getFitness() with a null
     * check.
     */
    private FitnessSessionData fitness;

    public String getTrainingPlanKey() {
        return trainingPlanKey;
    }

    public void setTrainingPlanKey(String trainingPlanKey) {
        this.trainingPlanKey = trainingPlanKey;
    }

    public Integer getTrainingPlanLevel() {
        return trainingPlanLevel;
    }

    public void setTrainingPlanLevel(Integer trainingPlanLevel) {
        this.trainingPlanLevel = trainingPlanLevel;
    }

    public Integer getTrainingPlanLevelDay() {
        return trainingPlanLevelDay;
    }

    public void setTrainingPlanLevelDay(Integer trainingPlanLevelDay) {
        this.trainingPlanLevelDay = trainingPlanLevelDay;
    }

    public void setTrainingPlanLevelOverallDays(Integer trainingPlanLevelOverallDays) {
        this.trainingPlanLevelOverallDays = trainingPlanLevelOverallDays;
    }

    public FitnessSessionData getFitness() {
        return fitness;
    }

    /**
     * Stores the reference without copying, so later changes to that object are seen through this
     * field.
     */
    public void setFitness(FitnessSessionData fitness) {
        this.fitness = fitness;
    }
}
