/*
 * Read-only record of one session that reuses ExtendedSportSessionData for its extra fields. No
 * method assigns anything, so every getter returns null until the object is filled.
 */
package at.dradatro.server.comm.resources.data.sportsession.v2;

import at.dradatro.server.comm.resources.data.sportsession.ExtendedSportSessionData;

/**
 * A sport session as stored on the server; times in milliseconds.
 */
public class RunSessionDetails {

    private Long id;
    /**
     * Boxed timestamp; null and a value are different states, so test it before unboxing.
     */
    private Long deletedAt;
    private Integer sportTypeId;
    /**
     * Named extData here, but typed as the same class the upload request holds as extendedData.
     */
    private ExtendedSportSessionData extData;
    private Integer calories;
    private Long startTime;
    private Long endTime;
    private Integer pause;

    public Long getId() {
        return id;
    }

    public Long getDeletedAt() {
        return deletedAt;
    }

    public Integer getSportTypeId() {
        return sportTypeId;
    }

    public ExtendedSportSessionData getExtData() {
        return extData;
    }

    public Integer getCalories() {
        return calories;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Integer getPause() {
        return pause;
    }
}
