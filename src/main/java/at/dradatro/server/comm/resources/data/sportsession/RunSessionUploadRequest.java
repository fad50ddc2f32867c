/*
 * Write-only body of a session upload: flat totals and timestamps plus two nested objects, the
 * extended training data and the gamification state. Each value goes in through its own setter,
 * and nothing in the class reads it back.
 */
package at.dradatro.server.comm.resources.data.sportsession;

import at.dradatro.server.comm.resources.data.gamification.GamificationData;

/**
 * Body of a session upload: times, totals, sport type, extended data and gamification state.
 */
public class RunSessionUploadRequest {

    private Integer calories;
    private Integer duration;
    /**
     * Start and end are Long while duration and pause are Integer; no method here relates the
     * timestamps to duration or pause.
     */
    private Long startTime;
    private Long endTime;
    private Integer distance;
    private Integer pause;
    private Integer sportTypeId;
    /**
     * Null unless its setter is called, like every other field here.
     */
    private Long oldSessionId;
    private ExtendedSportSessionData extendedData;
    private GamificationData gamification;

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public void setPause(Integer pause) {
        this.pause = pause;
    }

    public void setSportTypeId(Integer sportTypeId) {
        this.sportTypeId = sportTypeId;
    }

    public void setOldSessionId(Long oldSessionId) {
        this.oldSessionId = oldSessionId;
    }

    /**
     * Keeps the caller's reference, so changes made to that object later are visible through this
     * field.
     */
    public void setExtendedData(ExtendedSportSessionData extendedData) {
        this.extendedData = extendedData;
    }

    public void setGamification(GamificationData gamification) {
        this.gamification = gamification;
    }
}
